/*
 * Signs the user in and sends them on to the home screen. Tapping login checks the network and
 * that both fields are filled, then chains asynchronous calls: server time sync, login, software
 * version check and config update, each started from the previous call's success callback. A
 * full-screen progress overlay appears at the first call and is hidden on every error, on a
 * forced-update prompt, or when the home screen opens. A forced update stops the app behind a
 * dialog that cannot be dismissed and either downloads the new package or closes every screen.
 * Focus and text listeners keep each row's highlight and clear button in step with the input.
 */
package com.solvero.lpaiche.activity;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvero.api.ApiCallback;
import com.solvero.api.ErrorCode;
import com.solvero.util.ConfigHelper;
import com.solvero.util.DeviceInfo;
import com.solvero.util.PrefsStore;
import com.solvero.lpaiche.R;
import com.solvero.lpaiche.util.ActivityStack;
import com.solvero.lpaiche.util.ResourceHelper;
import com.solvero.lpaiche.util.SingleLoginHandler;
import com.solvero.lpaiche.util.ToastUtil;
import com.solvero.model.net.SoftwareInfoModel;
import com.solvero.net.impl.LoginRepository;
import com.solvero.net.impl.SettingsRepository;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity implements View.OnFocusChangeListener {

    @ViewInject(R.id.ll_login_username_container)
    private LinearLayout usernameContainer;

    @ViewInject(R.id.et_login_username)
    private EditText usernameInput;

    @ViewInject(R.id.iv_clear_username)
    private ImageView clearUsernameButton;

    @ViewInject(R.id.iv_clear_password)
    private ImageView clearPasswordButton;

    @ViewInject(R.id.ll_login_password_container)
    private LinearLayout passwordContainer;

    @ViewInject(R.id.et_login_password)
    private EditText passwordInput;

    @ViewInject(R.id.rl_progress_dialog)
    private RelativeLayout progressDialog;

    @ViewInject(R.id.bt_call)
    private TextView callButton;

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call; the
     * fallback number here must match the one in initData, which shows it on the button.
     */
    private void callService() {
        String phone = ConfigHelper.getServiceTel();
        if (TextUtils.isEmpty(phone)) {
            phone = "400-1234-567";
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    /**
     * The network check comes first, so an offline user sees the network message even when the
     * fields are empty. Input is trimmed before the checks, so a field holding only spaces counts
     * as empty.
     */
    private void validateAndLogin() {
        if (!DeviceInfo.isNetworkConnected()) {
            ToastUtil.showLong(ErrorCode.INTERNETERROR.message);
            return;
        }
        String username = usernameInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            ToastUtil.showLong("用户名为空");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showLong("密码为空");
            return;
        }

        syncServerTimeAndLogin();
    }

    private void syncServerTimeAndLogin() {
        // The overlay goes up before the first request; every failure branch from here on has to
        // hide it again, because only the back key otherwise dismisses it.
        progressDialog.setVisibility(View.VISIBLE);
        SettingsRepository.getInstance().syncServerTime(new ApiCallback<Void>() {
            @Override
            public void onError(ErrorCode error) {
                ToastUtil.showLong(error.message);
                progressDialog.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(Void aVoid) {
                // Login runs only once the sync succeeds; a sync failure ends the chain with a
                // toast and the overlay hidden.
                doLogin();
            }
        });
    }

    private void doLogin() {
        // The fields are read again here rather than passed along from validateAndLogin, so what
        // gets sent is their content once the sync has finished.
        String username = usernameInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        LoginRepository.getInstance().login(username, password, new ApiCallback<Void>() {
            @Override
            public void onError(ErrorCode error) {
                ToastUtil.showLong(error.message);
                progressDialog.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(Void aVoid) {
                checkVersion();
            }
        });
    }

    private void checkVersion() {
        SettingsRepository.getInstance().getSoftwareInfo(new ApiCallback<SoftwareInfoModel>() {
            @Override
            public void onError(ErrorCode error) {
                // IS_TOP_VERSION arrives as an error but means no update is needed, so it goes on
                // to the home screen just like a non-forced result.
                if (error == ErrorCode.IS_TOP_VERSION) {
                    enterHome();
                } else {
                    ToastUtil.showLong(error.message);
                    progressDialog.setVisibility(View.GONE);
                }

            }

            @Override
            public void onSuccess(final SoftwareInfoModel info) {
                // Only a forced update stops the flow; any other software info goes straight to
                // enterHome with no prompt.
                if (info.isForce()) {
                    progressDialog.setVisibility(View.GONE);

                    AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this, ResourceHelper.getDialogTheme());
                    builder.setTitle("升级提示");
                    builder.setMessage("当前版本已停止服务，点击‘确定’按钮下载安装新版本");
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Cancelling finishes every screen in ActivityStack, leaving no screen
                            // of this version open.
                            ActivityStack.finishAll();
                        }
                    });
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(info.getUrl()));
                            // The package is saved to the public Download directory as lpaiche.apk
                            // and listed in the downloads UI, with a notification shown when it
                            // completes.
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
                    // With both flags set, outside taps and the back key do nothing, so one of the
                    // two buttons has to be chosen.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                } else {
                    enterHome();
                }
            }
        });
    }

    private void enterHome() {
        // The overlay stays up through the config update and is hidden either on success just
        // before navigating, or in showError after the base handler has run.
        SettingsRepository.getInstance().updateConfig(new SingleLoginHandler<Void>(this) {
            @Override
            public void onSuccess(Void aVoid) {
                progressDialog.setVisibility(View.GONE);
                // The username is stored as typed, without trimming, and initData reads it back to
                // prefill the field on the next visit.
                PrefsStore.getInstance().setSavedUsername(usernameInput.getText().toString());
                com.a.a.b_2.c(ConfigHelper.getUid());
                Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                startActivity(intent);

                // Finishing removes the login screen, so pressing back on the home screen does not
                // return here.
                finish();
            }

            @Override
            public void showError(ErrorCode error) {
                super.showError(error);
                progressDialog.setVisibility(View.GONE);
            }
        });
    }


    @Event(value = R.id.ll_login_username_container)
    private void onUsernameContainerClicked(View v) {
        usernameInput.requestFocus();
    }

    @Event(value = R.id.iv_clear_username)
    private void onClearUsernameBtnClicked(View v) {
        usernameInput.setText("");
    }

    @Event(value = R.id.ll_login_password_container)
    private void onPasswordContainerClicked(View v) {
        passwordInput.requestFocus();
    }

    @Event(value = R.id.iv_clear_password)
    private void onClearPasswordBtnClicked(View v) {
        passwordInput.setText("");
    }

    @Event(value = R.id.bt_login)
    private void onLoginBtnClicked(View v) {
        validateAndLogin();
    }

    @Event(value = R.id.ll_call_root)
    private void onCallBtnClicked(View v) {
        callService();
    }

    @Override
    protected void initData() {
        String username = PrefsStore.getInstance().getSavedUsername();
        usernameInput.setText(username);

        String phone = ConfigHelper.getServiceTel();
        if (TextUtils.isEmpty(phone)) {
            phone = "400-1234-567";
        }
        callButton.setText(phone);
    }

    @Override
    protected void initListeners() {
        usernameInput.setOnFocusChangeListener(this);
        passwordInput.setOnFocusChangeListener(this);
        usernameInput.addTextChangedListener(new ClearButtonWatcher(clearUsernameButton));
        passwordInput.addTextChangedListener(new ClearButtonWatcher(clearPasswordButton));
        // Returning true consumes every touch that lands on the overlay while it is visible, so
        // the buttons beneath cannot start a second login during a request.
        progressDialog.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both hooks run after super.onCreate has returned, since they use the annotated view
        // fields.
        initData();
        initListeners();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focus sets the row's activated state, and the clear button shows only while the field
        // has focus and holds text: focusing a field that holds "ab" shows it, and leaving the
        // field hides it.
        switch (v.getId()) {
            case R.id.et_login_username:
                usernameContainer.setActivated(hasFocus);

                if (hasFocus && usernameInput.getText() != null && usernameInput.getText().length() > 0) {
                    clearUsernameButton.setVisibility(View.VISIBLE);
                } else {
                    clearUsernameButton.setVisibility(View.GONE);
                }
                break;
            case R.id.et_login_password:
                passwordContainer.setActivated(hasFocus);

                if (hasFocus && passwordInput.getText() != null && passwordInput.getText().length() > 0) {
                    clearPasswordButton.setVisibility(View.VISIBLE);
                } else {
                    clearPasswordButton.setVisibility(View.GONE);
                }
                break;
        }
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back while the overlay is up only hides it; the request in flight is not cancelled,
            // so its callbacks still run and can still open the home screen.
            if (progressDialog.getVisibility() == View.VISIBLE) {
                progressDialog.setVisibility(View.GONE);
                return true;
            } else {
                return super.onKeyUp(keyCode, event);
            }
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * Unlike onFocusChange, this watcher shows the button whenever the text is non-empty, whatever
     * the focus; clearing the field with the button hides it again through this same callback.
     */
    class ClearButtonWatcher implements TextWatcher {

        private ImageView clearButton;

        public ClearButtonWatcher(ImageView clearButton) {
            this.clearButton = clearButton;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s == null || s.length() == 0) {
                clearButton.setVisibility(View.GONE);
            } else {
                clearButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
