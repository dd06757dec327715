/*
 * Names and versions the local database file through one shared instance. That instance is built
 * on first use from the static defaults, unless setInstance replaced it first. The file name joins
 * name, version and language, so each version and each language gets its own file.
 */
package se.teldelio.android.data.local;

@SuppressWarnings("WeakerAccess")
public class Config {

  public static final String DB_NAME = "nk_database";
  public static final String DB_SUFFIX = ".db";
  public static final Integer DB_VERSION = 138;


  /**
   * Read only when getInstance first builds the instance. Changes after that have no effect unless
   * setInstance is called.
   */
  public static String DB_LANGUAGE = "";
  private static Config instance = null;

  public static Config getInstance() {
    if (instance == null) {
      instance = new Config(DB_NAME, DB_SUFFIX, DB_VERSION, DB_LANGUAGE);
    }

    return instance;
  }

  /**
   * Replaces the shared instance outright, and later getInstance calls return this one.
   */
  public static Config setInstance(String dbName, String dbSuffix, int dbVersion, String dbLanguage) {
    return instance = new Config(dbName, dbSuffix, dbVersion, dbLanguage);
  }

  private final int version;
  private final String language;
  private final String name;
  private final String suffix;

  private Config(String name, String suffix, int version, String language) {
    this.name = name;
    this.suffix = suffix;
    this.version = version;
    this.language = language;
  }

  /**
   * With the default name, suffix and version and the language "en", this gives
   * nk_database_138_en.db.
   */
  public String getFullName() {
    return name + "_" + version + "_" + language + suffix;
  }

  public int getVersion() {
    return version;
  }

  public String getLanguage() {
    return language;
  }

  /**
   * All four fields must be non-null, since equals and hashCode call methods on them.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    Config config = (Config) o;

    if (version != config.version) return false;
    if (!name.equals(config.name)) return false;
    if (!suffix.equals(config.suffix)) return false;
    return language.equals(config.language);

  }

  @Override
  public int hashCode() {
    int result = name.hashCode();
    result = 31 * result + suffix.hashCode();
    result = 31 * result + getVersion();
    result = 31 * result + language.hashCode();
    return result;
  }
}
