package se.teldelio.android.util;

import java.io.File;
import java.util.Locale;

public final class FileUtils {

    private FileUtils() {
    }

    public static boolean pathExists(String path) {
        return new File(path).exists();
    }

    /**
     * Bytes in a file, or in every file below a directory. A missing path counts as 0.
     */
    public static long toSize(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += toSize(child);
        }
        return size;
    }

    /**
     * Decimal units: 999 gives "999 B" and 1500000 gives "1.5 MB".
     */
    public static String humanReadableByteCountSI(long bytes) {
        if (bytes < 1000) {
            return bytes + " B";
        }
        int exp = (int) (Math.log(bytes) / Math.log(1000));
        return String.format(Locale.US, "%.1f %cB", bytes / Math.pow(1000, exp), "kMGTPE".charAt(exp - 1));
    }
}
