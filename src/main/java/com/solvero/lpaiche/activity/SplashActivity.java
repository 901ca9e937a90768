/*
 * Launch screen that stays up for at least two seconds and then picks the next screen. onCreate
 * records the start time and asks for software info when online; a forced update shows a blocking
 * download-or-quit dialog, while any other result, an error or having no network goes on to
 * dispatchNextScreen. That method chooses the guide, login or home screen and posts the choice to
 * the handler, delayed by whatever is left of the two seconds. The handler acts only while
 * ActivityStack still holds this screen.
 */
package com.solvero.lpaiche.activity;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import com.solvero.api.ApiCallback;
import com.solvero.api.ErrorCode;
import com.solvero.util.DeviceInfo;
import com.solvero.util.PrefsStore;
import com.solvero.lpaiche.R;
import com.solvero.lpaiche.util.ActivityStack;
import com.solvero.lpaiche.util.ResourceHelper;
import com.solvero.lpaiche.util.ToastUtil;
import com.solvero.model.net.SoftwareInfoModel;
import com.solvero.net.impl.SettingsRepository;

public class SplashActivity extends BaseActivity {
    /**
     * Code 10000 opens the guide, 10001 the login screen and 10002 the home screen. A message that
     * arrives after this activity was destroyed, and so removed from ActivityStack, does nothing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (ActivityStack.containsClass(SplashActivity.this)) {
                switch (msg.what) {
                    case 10000:
                        openGuide();
                        break;
                    case 10001:
                        openLogin();
                        break;
                    case 10002:
                        openHome();
                        break;
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Set in initData when the activity is created; getRemainingDelay measures the elapsed time
     * from it.
     */
    private long startTime;

    private void openGuide() {
        Intent intent = new Intent(SplashActivity.this, GuideActivity.class);
        startActivity(intent);
        // Each open method finishes the splash screen so that back does not return to it.
        finish();
    }

    private void openLogin() {
        Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    private void openHome() {
        Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
        startActivity(intent);
        finish();
    }

    private void checkUpdate() {
        // Offline, the version check is skipped entirely, and an error from the check is treated
        // the same as having no update.
        if (DeviceInfo.isNetworkConnected()) {
            SettingsRepository.getInstance().getSoftwareInfo(new ApiCallback<SoftwareInfoModel>() {
                @Override
                public void onError(ErrorCode error) {
                    dispatchNextScreen();
                }

                @Override
                public void onSuccess(final SoftwareInfoModel info) {
                    if (info.isForce()) {
                        // The same blocking prompt as on the login screen: it cannot be dismissed,
                        // and both buttons end in ActivityStack.finishAll, so no next screen is
                        // dispatched on this path.
                        AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this, ResourceHelper.getDialogTheme());
                        builder.setTitle("升级提示");
                        builder.setMessage("当前版本已停止服务，点击‘确定’按钮下载安装新版本");
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                ActivityStack.finishAll();
                            }
                        });
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                DownloadManager downloadManager = (DownloadManager) SplashActivity.this.getSystemService(DOWNLOAD_SERVICE);
                                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(info.getUrl()));
                                request.setDestinationInExternalPublicDir("Download", "lpaiche.apk");
                                request.setTitle("来拍车");
                                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                request.setMimeType("application/vnd.android.package-archive");
                                request.allowScanningByMediaScanner();
                                request.setVisibleInDownloadsUi(true);
                                long id = downloadManager.enqueue(request);
                                PrefsStore.getInstance().setDownloadId(id);
                                ActivityStack.finishAll();
                                ToastUtil.showLong("新版本下载中...");
                            }
                        });
                        AlertDialog dialog = builder.show();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                    } else {
                        dispatchNextScreen();
                    }
                }
            });
        } else {
            dispatchNextScreen();
        }

    }

    private void dispatchNextScreen() {
        boolean isFirstLaunch = false;
        String lastLaunch = PrefsStore.getInstance().getLaunchedVersion();
        String currentVersion = DeviceInfo.getVersionName();
        // The version is saved as launched before the guide opens, so the guide appears once per
        // version name even if the user leaves it early. If no version was saved, equals returns
        // false and it counts as a first launch; a null current version never does.
        if (currentVersion != null && !currentVersion.equals(lastLaunch)) {
            PrefsStore.getInstance().setLaunchedVersion(currentVersion);
            isFirstLaunch = true;
        }

        if (isFirstLaunch) {// 当前版本首次启动，跳转到引导页
            handler.sendEmptyMessageDelayed(10000, getRemainingDelay());
        } else if (!DeviceInfo.isNetworkConnected()) {//无网络，进入登录界面
            handler.sendEmptyMessageDelayed(10001, getRemainingDelay());
        } else {//网络可用
            // The check reports whether a login is needed; an error also sends the user to the
            // login screen.
            SettingsRepository.getInstance().checkLogin(new ApiCallback<Boolean>() {
                @Override
                public void onError(ErrorCode error) {
                    handler.sendEmptyMessageDelayed(10001, getRemainingDelay());
                }

                @Override
                public void onSuccess(Boolean needsLogin) {
                    if (needsLogin) {
                        handler.sendEmptyMessageDelayed(10001, getRemainingDelay());
                    } else {
                        handler.sendEmptyMessageDelayed(10002, getRemainingDelay());
                    }
                }
            });
        }
    }

    /**
     * Tops the splash time up to two seconds from startTime: after 700 ms it returns 1300, and
     * after 2500 ms it returns 0, never a negative value.
     */
    private long getRemainingDelay() {
        long duration = System.currentTimeMillis() - startTime;
        if (duration < 2000) {
            return 2000 - duration;
        }
        return 0;
    }

    @Override
    protected void initData() {
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        com.a.a.a_2.a(true);
        super.onCreate(savedInstanceState);
        // The fullscreen flags are set before the layout is attached; this class sets its layout
        // here with setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        // initData runs before checkUpdate so that startTime is set before any delay is computed;
        // initListeners is empty for this screen and is not called.
        initData();

        checkUpdate();
    }
}
