/*
 * Initialises xUtils, which the x.app() calls in CacheManager need, then JPush with debug output
 * off and a push silence period from 22:30 to 8:30.
 */
package com.solvero.lpaiche;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.solvero.util.Logger;

import org.xutils.x;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.appLogger.warn("应用启动 onCreate");
        x.Ext.init(this);
        x.Ext.setDebug(false);
        JPushInterface.init(this);
        JPushInterface.setDebugMode(false);
        JPushInterface.setSilenceTime(this, 22,30,8,30);
    }
}
