/*
 * Holds one guide, built either through the no-arg constructor, which leaves the snake_case fields
 * for the payload's deserializer to fill, or from a row of the guide table. In a row, the config
 * and organizations columns hold JSON text that SerializerUtils turns back into a Config and a
 * list of Organization. The class has only getters, so a Guide does not change after it is built.
 */
package se.teldelio.android.retrofit.model;

import android.database.Cursor;

import java.util.List;

import se.teldelio.android.util.SerializerUtils;

/**
 * A guide, filled from the payload or from the current row of the guide table. slug must be
 * non-null; name and both image urls may be null.
 */
public class Guide {

    /**
     * When built from a cursor, this is the row's _id column.
     */
    private int id;
    private String slug;
    private String name;
    private String image_url;
    private String background_image_url;
    private double latitude;
    private double longitude;
    private Config config;
    private List<Organization> organizations;

    public Guide() {
    }

    /**
     * Reads only the cursor's current row, so the caller must move the cursor onto a row first.
     * Each column is looked up by its name, and the two JSON columns are decoded here rather than
     * on first use.
     */
    public Guide(Cursor cursor) {
        this.id = cursor.getInt(cursor.getColumnIndex("_id"));
        this.slug = cursor.getString(cursor.getColumnIndex("slug"));
        this.name = cursor.getString(cursor.getColumnIndex("name"));
        this.image_url = cursor.getString(cursor.getColumnIndex("image_url"));
        this.background_image_url = cursor.getString(cursor.getColumnIndex("background_image_url"));
        this.latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
        this.longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
        this.config = SerializerUtils.deserializeConfig(cursor.getString(cursor.getColumnIndex("config")));
        this.organizations = SerializerUtils.deserializeOrganizations(cursor.getString(cursor.getColumnIndex("organizations")));
    }

    public int getId() {
        return id;
    }

    public String getSlug() {
        return slug;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return image_url;
    }

    public String getBackgroundImageUrl() {
        return background_image_url;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public Config getConfig() {
        return config;
    }

    public List<Organization> getOrganizations() {
        return organizations;
    }

    /**
     * Per-guide settings from the payload, stored as JSON in the config column.
     */
    public static class Config {
    }
}
