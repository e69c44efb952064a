/*
 * Measures and empties three cache locations: the internal cache dir, the external cache dir and
 * Constants.Cache_Dir, where the blurred avatar and the downloaded files are written. Both public
 * methods walk the same list from dirs, so a location added there is both counted and cleared.
 */
package com.lanvelio.headline.utils;

import android.content.Context;

import com.lanvelio.headline.common.data.Constants;

import java.io.File;
import java.util.Locale;

/**
 * Cache size and clearing: the internal and external cache dirs and Constants.Cache_Dir
 */
public class DataCleanManager {

    private static File[] dirs(Context c) {
        // getExternalCacheDir returns null when external storage is unavailable; size and
        // deleteContents both treat null as empty.
        return new File[]{c.getCacheDir(), c.getExternalCacheDir(), new File(Constants.Cache_Dir)};
    }

    // an empty cache is exactly "0K"
    public static String getTotalCacheSize(Context c) throws Exception {
        long size = 0;
        for (File dir : dirs(c)) {
            size += size(dir);
        }
        if (size == 0) {
            return "0K";
        }
        String[] units = {"B", "KB", "MB", "GB"};
        double v = size;
        int i = 0;
        // Divides by 1024 until the value is below 1024 or the unit is GB, e.g. 1536 bytes gives
        // 1.50KB; sizes under 1024 leave i at 0 and print whole bytes, like 500B.
        while (v >= 1024 && i < units.length - 1) {
            v /= 1024;
            i++;
        }
        return i == 0 ? size + "B" : String.format(Locale.US, "%.2f%s", v, units[i]);
    }

    public static void clearAllCache(Context c) {
        for (File dir : dirs(c)) {
            deleteContents(dir);
        }
    }

    private static long size(File f) {
        if (f == null || !f.exists()) {
            return 0;
        }
        // listFiles gives null for a plain file, so its length counts; a directory adds up its
        // children recursively.
        File[] children = f.listFiles();
        if (children == null) {
            return f.length();
        }
        long size = 0;
        for (File child : children) {
            size += size(child);
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children are emptied before each one is deleted, because File.delete fails on a
            // non-empty directory; the three top dirs themselves stay.
            deleteContents(child);
            child.delete();
        }
    }
}
