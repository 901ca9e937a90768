/*
 * Reads device and app facts through the application context from x.app(): the telephony device
 * id, the installed version name, whether a network is active, and the screen size in pixels. Each
 * method queries the system afresh, and nothing is cached.
 */
package com.solvero.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import org.xutils.x;

public class DeviceInfo {


    public static String getDeviceId() {
        TelephonyManager tm = (TelephonyManager) x
                .app().getSystemService(Context.TELEPHONY_SERVICE);
        // TelephonyManager.getDeviceId needs the phone-state permission, and it may return null
        // when no id is available.
        String imei = tm.getDeviceId();

        return imei;
    }

    public static String getVersionName() {
        PackageManager pm = x.app().getPackageManager();
        // Stays null if the package lookup fails, so callers must handle a null version.
        String version = null;
        try {
            PackageInfo info = pm.getPackageInfo(x.app().getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }
    // 判断网络状况
    // 有网络返回ture
    // 无网络返回false
    public static boolean isNetworkConnected(){
        ConnectivityManager manager = (ConnectivityManager)
                x.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // A null NetworkInfo means no active network, and a network that is still connecting
        // counts as connected here.
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }



    public static int getScreenWidth(){
        Resources resources = x.app().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // Width in pixels from the current display metrics, so it follows the current orientation.
        return dm.widthPixels;
    }

    public static int getScreenHeight(){
        Resources resources = x.app().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // Height in pixels, likewise taken for the current orientation.
        return dm.heightPixels;
    }
}
