/*
 * Common base for the app's screens. It adds each activity to ActivityStack when created and
 * removes it when destroyed, so stack-wide calls such as finishAll and containsClass see only
 * screens that have not been destroyed. Pause and resume are passed on to JPush, and every
 * lifecycle step is logged at warn level. The two abstract hooks are never called here; subclasses
 * run them from their own onCreate.
 */
package com.solvero.lpaiche.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.jpush.android.api.JPushInterface;

import com.solvero.util.Logger;
import com.solvero.lpaiche.util.ActivityStack;

import org.xutils.x;

abstract public class BaseActivity extends FragmentActivity {

    protected abstract void initData();

    protected abstract void initListeners();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);

        ActivityStack.add(this);

        Logger.defaultLogger.warn("onCreate");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removing here is what makes ActivityStack.containsClass false for a destroyed splash
        // screen, so any of its delayed messages still queued are ignored.
        ActivityStack.remove(this);

        Logger.defaultLogger.warn("onDestroy");
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.a.a.b_2.a(this);
        JPushInterface.onPause(this);

        Logger.defaultLogger.warn("onPause");
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        Logger.defaultLogger.warn("onRestart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.a.a.b_2.b(this);
        JPushInterface.onResume(this);

        Logger.defaultLogger.warn("onResume");
    }


    @Override
    protected void onStart() {
        super.onStart();

        Logger.defaultLogger.warn("onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();

        Logger.defaultLogger.warn("onStop");
    }

}
