/*
 * Measures and deletes the app's stored data: the internal cache directory, the external cache
 * directory when external storage is mounted, the databases directory under /data/data/<package>,
 * and any extra paths a caller passes. getApplicationDataSize adds up the byte counts of these
 * areas and turns the total into a megabyte string. clearAllCache walks the same areas and deletes
 * their files. Both rely on x.app() returning the Application, so xUtils must already be
 * initialised, as MyApplication.onCreate does. Measuring and deleting share the same recursive
 * walk over a File tree, in getFileSize and deleteFile.
 */
package com.solvero.cache;

import android.os.Environment;

import com.solvero.util.Logger;

import java.io.File;
import java.math.BigDecimal;

import org.xutils.x;

public class CacheManager {

    /**
     * 将字节数换算成 M，保留小数点后两位
     */
    private static String formatSize(double size) {

        // Bytes become megabytes by dividing twice by 1024, so 1572864 bytes gives 1.5. Going
        // through Double.toString hands BigDecimal the short decimal text rather than the exact
        // binary value of the double.
        String value = Double.toString(size / 1024.0 / 1024.0);

        BigDecimal bd = new BigDecimal(value);

        // Half-up rounding to two places turns 1.5 into "1.50" and 2.345 into "2.35".
        String str = bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();

        // Any total under 0.005 MB, for example 3000 bytes (about 0.0029), rounds to "0.00" and is
        // shown as "0M" instead of "0.00M".
        if ("0.00".equals(str)) {
            str = "0M";
        } else {
            str += "M";
        }

        return str;
    }

    /**
     * 清除本地缓存 /data/data/<包名>/cache
     */
    private static void clearInternalCache() {

        deleteFile(x.app().getCacheDir());
    }

    /**
     * 清除数据库目录 /data/data/<包名>/databases
     */
    private static void clearDatabases() {
        deleteFile(new File("/data/data/" + x.app().getPackageName() + "/databases"));
    }

    /**
     * 清除外部缓存(/storage/sdcard/Android/data/<包名>/cache)
     */
    private static void clearExternalCache() {
        // The external cache is touched only when the storage state is MEDIA_MOUNTED; in any other
        // state it is skipped, matching getExternalCacheSize, which then counts 0.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteFile(x.app().getExternalCacheDir());
        }
    }

    /**
     * 清除自定义路径下的文件，使用需小心，请不要误删。而且只支持目录下的文件删除
     */
    private static void deleteFilePath(String filePath) {
        deleteFile(new File(filePath));
    }

    /**
     * 提供文件或文件夹删除支持
     */
    private static void deleteFile(File file) {

        // A null or missing file returns at once, so clearing a path that does not exist does
        // nothing.
        if (file == null || !file.exists()) {

            return;
        }

        // Directories are walked recursively and only regular files are deleted, so the directory
        // tree itself stays in place.
        if (file.isDirectory()) {

            File[] files = file.listFiles();

            for (File f : files) {

                deleteFile(f);
            }

        } else if (file.isFile()) {

            file.delete();
        }
    }

    /**
     * 清空所有的应用缓存 清空本地缓存和外部缓存数据，也会清空用户设置的自定义缓存路径的数据
     *
     * @param customFilePaths 自定义文件路径
     */
    public static void clearAllCache(String... customFilePaths) {

        // Areas are cleared in the order internal cache, external cache, databases, then the
        // custom paths in argument order.
        clearInternalCache();

        clearExternalCache();

        clearDatabases();

        if (customFilePaths != null) {

            // A null array skips custom paths, and null entries are skipped as when measuring.
            for (String customFilePath : customFilePaths) {

                if (customFilePath != null) {

                    deleteFilePath(customFilePath);
                }
            }
        }
    }

    /**
     * 获取内部缓存情况
     */
    private static long getInternalCacheSize() {
        Logger.appLogger.info("getInternalCacheSize:" + x.app().getCacheDir().getAbsolutePath());

        return getFileSize(x.app().getCacheDir());
    }

    /**
     * 获取外部缓存数据(Android/data/<包名>/cache)大小
     */
    public static long getExternalCacheSize() {

        long size = 0L;

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Logger.appLogger.info("getExternalCacheSize:" + x.app().getExternalCacheDir().getAbsolutePath());

            size = getFileSize(x.app().getExternalCacheDir());
        }

        return size;
    }

    /**
     * 可获取自定义文件所占用的大小 customFileSize(size)
     **/
    private static long getCustomCacheSize(String customFilePath) {
        Logger.appLogger.info("getCustomCacheSize:" + customFilePath);

        return getFileSize(new File(customFilePath));
    }

    /**
     * 可获取数据库文件所占用的大小 databasesSize(size)
     **/
    public static long getDatabasesSize() {
        Logger.appLogger.info("getDatabasesSize:" + new File("/data/data/" + x.app().getPackageName() + "/databases").getAbsolutePath());

        return getFileSize(new File("/data/data/" + x.app().getPackageName() + "/databases"));
    }

    /**
     * 获取指定文件或文件夹大小
     */
    private static long getFileSize(File file) {
        // A null or missing file counts as 0 bytes, so absent areas add nothing to the total.
        long size = 0;
        if (file == null || !file.exists()) {
            return size;
        }

        // A directory contributes only the summed lengths of the regular files beneath it at any
        // depth.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File f : files) {

                size += getFileSize(f);
            }
        } else if (file.isFile()) {
            size += file.length();
        }
        return size;
    }

    /**
     * 获取当前缓存总大小
     */
    public static String getApplicationDataSize(String... customFilePaths) {

        // Sizes are summed as raw bytes and formatted only once at the end, so rounding happens a
        // single time on the total.
        long sizes = 0L;

        sizes += getInternalCacheSize();

        sizes += getExternalCacheSize();

        sizes += getDatabasesSize();

        if (customFilePaths != null) {

            for (String customFilePath : customFilePaths) {

                if (customFilePath != null) {

                    sizes += getCustomCacheSize(customFilePath);
                }
            }
        }

        // The raw byte total is logged before it is rounded to megabytes.
        Logger.appLogger.info("getApplicationDataSize:" + sizes);

        return formatSize(sizes);
    }
}
