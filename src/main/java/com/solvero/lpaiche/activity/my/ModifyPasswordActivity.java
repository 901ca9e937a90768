/*
 * Password change form with three fields: current, new and repeated new. Text watchers on the
 * second and third fields show the confirm control only while both hold non-blank text. Tapping
 * confirm while online shows a progress overlay and sends all three strings to the dealer
 * repository. Success shows a toast, hides the overlay and closes the screen; an error hides the
 * overlay. onCreate wires only the listeners, since no data is loaded.
 */
package com.solvero.lpaiche.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solvero.api.ErrorCode;
import com.solvero.util.DeviceInfo;
import com.solvero.lpaiche.R;
import com.solvero.lpaiche.activity.BaseActivity;
import com.solvero.lpaiche.util.SingleLoginHandler;
import com.solvero.lpaiche.util.ToastUtil;
import com.solvero.net.impl.DealerRepositoryImpl;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_modify_password)
public class ModifyPasswordActivity extends BaseActivity {
    @ViewInject(R.id.iv_back)
    private ImageView backButton;
    @ViewInject(R.id.iv_pwd_confirm)
    private ImageView confirmButton;
    @ViewInject(R.id.et_pwd_now)
    private EditText currentPwdEdit;
    @ViewInject(R.id.et_pwd_new)
    private EditText newPwdEdit;
    @ViewInject(R.id.et_pwd_new2)
    private EditText confirmPwdEdit;
    @ViewInject(R.id.rl_progress_dialog)
    private RelativeLayout progressLayout;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ModifyPasswordActivity.class));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (DeviceInfo.isNetworkConnected()) {
                    progressLayout.setVisibility(View.VISIBLE);
                    // The three texts are sent as typed, without trimming, and this screen does
                    // not compare the two new passwords itself.
                    DealerRepositoryImpl.getInstance()
                            .updatePassword(currentPwdEdit.getText().toString(), newPwdEdit.getText().toString(), confirmPwdEdit.getText().toString(), new SingleLoginHandler<Void>(ModifyPasswordActivity.this) {

                                @Override
                                public void onSuccess(Void v) {
                                    ToastUtil.showShort("密码修改成功，请使用新密码登录！");
                                    progressLayout.setVisibility(View.GONE);
                                    finish();
                                }

                                @Override
                                public void showError(ErrorCode code) {
                                    super.showError(code);
                                    progressLayout.setVisibility(View.GONE);
                                }
                            });
                } else {
                    ToastUtil.showShort(ErrorCode.INTERNETERROR.message);
                }
            }
        });

        // There is one watcher per field, but each checks both fields, so typing in either one
        // updates the control.
        newPwdEdit.addTextChangedListener(new PasswordTextWatcher());
        // The current-password field has no watcher, so it can be empty while confirm is visible.
        confirmPwdEdit.addTextChangedListener(new PasswordTextWatcher());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initListeners();
    }

    /**
     * Inner, non-static class so that it can read the activity's edit fields and confirm control.
     */
    class PasswordTextWatcher implements TextWatcher{

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        public void afterTextChanged(Editable s) {
            // If the edited field is empty, the control is hidden at once; otherwise both fields
            // must still have text after trimming. For example, a new password of "abc" with a
            // repeated field of "   " keeps it hidden, since the spaces trim to nothing.
            if (s != null && s.length() > 0) {
                if (newPwdEdit.getText().toString().trim().length() > 0 && confirmPwdEdit.getText().toString().trim().length() > 0) {
                    confirmButton.setVisibility(View.VISIBLE);
                } else
                    confirmButton.setVisibility(View.GONE);
            } else
                confirmButton.setVisibility(View.GONE);
        }
    }
}
