/*
 * clearAllCache empties the internal cache folder, and the external one only when storage reports
 * mounted, through the recursive deleteDir.
 */
package com.calvofen.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Clears the app's cache, internal and, where mounted, external.
 */
public class DataCleanManager {
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    private static void deleteDir(File dir) {
        // A null dir, a plain file or an unreadable folder gives null children and ends the
        // recursion. The top folder itself is kept; only its contents go.
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Each child is emptied before its own delete because a folder must be empty to be
                // deleted. A failed delete is ignored.
                deleteDir(child);
                child.delete();
            }
        }
    }
}
