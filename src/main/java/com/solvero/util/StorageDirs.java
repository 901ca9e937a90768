/*
 * Finds, and creates on demand, an app folder on external storage plus db and photo folders inside
 * it. File objects are cached in static fields, but each getter rechecks existence, so a deleted
 * folder is recreated on the next call. A getter returns null when its folder cannot be created.
 */
package com.solvero.util;

import android.os.Environment;

import java.io.File;

/**
 * 用来定位sd卡相关目录的
 * 
 */
public class StorageDirs {

    /**
     * Fixed when the class loads, from the external storage root at that moment.
     */
    private static final String rootPath = Environment.getExternalStorageDirectory().toString() + File.separator + "lpaiche";

    private static File rootDir;
    private static File photoDir;
    private static File dbDir;

    public static File getDbDir() {
        File dir = null;
        if (dbDir != null && dbDir.exists()) {
            dir = dbDir;
        } else {
            File root = getRootDir();
            // Without a root folder no subfolder is made and null is returned.
            if (root != null) {
                dbDir = new File(root, "db");
                // If mkdirs fails the field still holds the path but null is returned, and the
                // next call tries again.
                if (!dbDir.exists()) {
                    if (dbDir.mkdirs()) {
                        dir = dbDir;
                    }
                } else {
                    dir = dbDir;
                }
            }
        }
        return dir;
    }

    public static File getPhotoDir() {
        File dir = null;
        if (photoDir != null && photoDir.exists()) {
            dir = photoDir;
        } else {
            File root = getRootDir();
            if (root != null) {
                photoDir = new File(root, "photo");
                if (!photoDir.exists()) {
                    if (photoDir.mkdirs()) {
                        dir = photoDir;
                    }
                } else {
                    dir = photoDir;
                }
            }
        }
        return dir;
    }

    /**
     * 应用存储的根目录
     */
    public static File getRootDir() {
        File dir = null;
        if (rootDir != null && rootDir.exists()) {
            dir = rootDir;
        } else {
            rootDir = new File(rootPath);
            if (!rootDir.exists()) {
                if (rootDir.mkdirs()) {
                    dir = rootDir;
                }
            } else {
                dir = rootDir;
            }
        }
        return dir;
    }

}
