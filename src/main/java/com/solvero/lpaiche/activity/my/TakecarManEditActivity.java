/*
 * Lets the user edit or delete one pickup person received as the serializable "model" extra.
 * initData fills the form from that source model and starts a separate edited copy. The gender
 * dialog and the status checkbox keep the sex and status fields current. Confirm copies the form
 * into the edited copy and sends an update; delete sends the source person's id. Each action, on
 * success, returns RESULT_OK with an isDeleted flag, and an edit also returns the edited model.
 */
package com.solvero.lpaiche.activity.my;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.solvero.api.ErrorCode;
import com.solvero.util.DeviceInfo;
import com.solvero.lpaiche.R;
import com.solvero.lpaiche.activity.BaseActivity;
import com.solvero.lpaiche.util.ResourceHelper;
import com.solvero.lpaiche.util.SingleLoginHandler;
import com.solvero.lpaiche.util.ToastUtil;
import com.solvero.model.net.HandlerCarPersonModel;
import com.solvero.model.status.Gender;
import com.solvero.model.status.SwitchState;
import com.solvero.net.impl.DealerRepositoryImpl;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 编辑提车人
 */
@ContentView(R.layout.activity_takecar_man_edit)
public class TakecarManEditActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    @ViewInject(R.id.et_take_man_name)
    private EditText nameEdit;//提车人姓名
    @ViewInject(R.id.tv_take_man_sex)
    private TextView sexText;//提车人性别
    @ViewInject(R.id.et_take_man_mobile)
    private EditText mobileEdit;//提车人手机号
    @ViewInject(R.id.et_take_man_id)
    private EditText idEdit;//提车人身份证
    @ViewInject(R.id.cb_take_man_state)
    private CheckBox statusCheckBox;//提车人状态

    private HandlerCarPersonModel sourceModel;//数据原型
    /**
     * Built fresh in initData with man_id and sex copied over, and take_num and is_contact_person,
     * which the detail screen shows from the returned model. Every field the update call sends is
     * filled from the form on confirm, so nothing stale from sourceModel reaches it.
     */
    private HandlerCarPersonModel editedModel;//编辑后的提车人对象
    private Gender sex;//性别
    private SwitchState status;//编辑后的状态

    @Event(R.id.iv_back)
    private void onBackBtnClicked(View view) {
        finish();
    }

    /**
     * Nothing is sent when there is no network. finish and setResult run only inside onSuccess, so
     * the screen stays open until the server accepts the change.
     */
    @Event(R.id.btn_take_man_confirm)
    private void onConfirmBtnClicked(View view) {
        if (DeviceInfo.isNetworkConnected()) {
            editedModel.setReal_name(nameEdit.getText().toString());
            // sex holds either the gender picked in the dialog or the source gender set in
            // initData.
            editedModel.setSex(sex);
            editedModel.setMobile(mobileEdit.getText().toString());
            editedModel.setIdcard(idEdit.getText().toString());
            // status follows the checkbox through onCheckedChanged, or keeps the source status if
            // the box was never toggled.
            editedModel.setStatus(status);
            DealerRepositoryImpl.getInstance().updateHandlerCarPerson(editedModel, new SingleLoginHandler<Void>(this) {
                @Override
                public void onSuccess(Void info) {
                    ToastUtil.showShort("修改成功");
                    Intent intent = new Intent();
                    intent.putExtra("isDeleted", false);
                    // Returned under the same "model" key that initData reads, with isDeleted
                    // false.
                    intent.putExtra("model", editedModel);
                    TakecarManEditActivity.this.setResult(RESULT_OK, intent);
                    TakecarManEditActivity.this.finish();
                }
            });
        } else {
            ToastUtil.showShort(ErrorCode.INTERNETERROR.message);
        }
    }

    /**
     * The dialog text and the request both use sourceModel, so a name edited in the form does not
     * change what is shown or deleted.
     */
    @Event(R.id.btn_take_man_delete)
    private void onDeleteBtnClicked(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, ResourceHelper.getDialogTheme());
        builder.setTitle("删除提示:");
        builder.setMessage("您将要删除提车人" + sourceModel.getReal_name() + "?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (DeviceInfo.isNetworkConnected()) {
                    DealerRepositoryImpl.getInstance().deleteHandlerCarPerson(sourceModel.getMan_id(), new SingleLoginHandler<Void>(TakecarManEditActivity.this) {
                        @Override
                        public void onSuccess(Void aVoid) {
                            ToastUtil.showShort("删除成功");
                            Intent intent = new Intent();
                            // A deletion returns only the flag, with no model extra.
                            intent.putExtra("isDeleted", true);
                            TakecarManEditActivity.this.setResult(RESULT_OK, intent);
                            TakecarManEditActivity.this.finish();
                        }
                    });
                } else {
                    ToastUtil.showShort(ErrorCode.INTERNETERROR.message);
                }
            }
        });
        builder.setNegativeButton("取消", null);
        AlertDialog dialog = builder.show();
        // Only the two buttons or the back key can close this dialog; touching outside does not.
        dialog.setCanceledOnTouchOutside(false);
    }

    @Event(R.id.rl_take_man_sex)
    private void onSexBtnClicked(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, ResourceHelper.getDialogTheme());
        builder.setItems(new String[]{Gender.MALE.label, Gender.FEMALE.label}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Indices follow the item array order, 0 for male and 1 for female; any other
                // index leaves sex unchanged.
                if (which == 0) {
                    sex = Gender.MALE;
                } else if (which == 1) {
                    sex = Gender.FEMALE;
                }
                sexText.setText(sex.label);
            }
        });
        builder.show();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            sourceModel = (HandlerCarPersonModel) intent.getSerializableExtra("model");
            nameEdit.setText(sourceModel.getReal_name());
            idEdit.setText(sourceModel.getIdcard());
            mobileEdit.setText(sourceModel.getMobile());
            // The listener is not attached yet when this runs, so onCheckedChanged does not fire
            // here, and status is copied from the source below.
            statusCheckBox.setChecked(sourceModel.getStatus() == SwitchState.ENABLED);
            sexText.setText(sourceModel.getSex().label);
            sex = sourceModel.getSex();
            status = sourceModel.getStatus();
            editedModel = new HandlerCarPersonModel();
            editedModel.setMan_id(sourceModel.getMan_id());
            editedModel.setSex(sourceModel.getSex());
            editedModel.setTake_num(sourceModel.getTake_num());
            editedModel.setIs_contact_person(sourceModel.getIs_contact_person());
        }
    }

    @Override
    protected void initListeners() {
        statusCheckBox.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Ticked maps to ENABLED and unticked maps to DISABLE.
        if (isChecked) {
            status = SwitchState.ENABLED;
        } else {
            status = SwitchState.DISABLE;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs before initListeners so that filling the form does not trigger the
        // checkbox callback.
        initData();
        initListeners();
    }
}
