/*
 * Form for adding a HandlerCarPersonModel. Name, ID number and mobile come from text fields, sex
 * comes from a two-item dialog, and the add button sends the filled model through
 * DealerRepositoryImpl.addHandlerCarPerson. onCreate calls initData before initListeners, so
 * person exists before the add button can be used. The submitting flag blocks repeat sends until a
 * callback clears it, and on success the screen closes and TakecarManActivity reloads on resume.
 */
package com.solvero.lpaiche.activity.my;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.solvero.net.impl.DealerRepositoryImpl;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * com.solvero.lpaiche.activity.my
 * 新增提车人
 */
@ContentView(R.layout.activity_takecar_man_add)
public class TakecarManAddActivity extends BaseActivity {

	@ViewInject(R.id.iv_back) private ImageView backButton;
	@ViewInject(R.id.iv_take_man_add) private ImageView addButton;
	@ViewInject(R.id.et_take_man_name) private EditText nameEdit;
	@ViewInject(R.id.tv_take_man_sex) private TextView sexText;
	@ViewInject(R.id.et_take_man_mobile) private EditText mobileEdit;
	@ViewInject(R.id.et_take_man_id) private EditText idEdit;

	/**
	 * Null until a choice is made in the dialog, and passed to the model as it is.
	 */
	private Gender sex;
	/**
	 * One model reused for every submit attempt; its fields are overwritten from the views each
	 * time.
	 */
	private HandlerCarPersonModel person;

	private boolean submitting;


	public static void start(Context context) {
		context.startActivity(new Intent(context, TakecarManAddActivity.class));
	}

	@Override
	protected void initData() {
		person = new HandlerCarPersonModel();
	}

	@Override
	protected void initListeners() {
		sexText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(TakecarManAddActivity.this,
						ResourceHelper.getDialogTheme());
				// Item order matters: index 0 is MALE and index 1 is FEMALE, matching the which
				// checks below.
				builder.setItems(new String[]{Gender.MALE.label, Gender.FEMALE.label}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) sex = Gender.MALE;
						else if (which == 1) sex = Gender.FEMALE;
						sexText.setText(sex.label);
					}
				});
				builder.show();
			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (DeviceInfo.isNetworkConnected()) {
					// Taps while a request is pending are ignored, so one press adds one person.
					if (!submitting) {
						submitting = true;
						// Field text is sent untrimmed.
						person.setReal_name(nameEdit.getText().toString());
						person.setIdcard(idEdit.getText().toString());
						person.setMobile(mobileEdit.getText().toString());
						person.setSex(sex);
						DealerRepositoryImpl.getInstance().addHandlerCarPerson(person,
								new SingleLoginHandler<Void>(TakecarManAddActivity.this) {
									@Override
									public void onSuccess(Void result) {
										ToastUtil.showShort("\u6dfb\u52a0\u6210\u529f");
										submitting = false;
										TakecarManAddActivity.this.finish();
									}

									@Override
									public void showError(ErrorCode errorCode) {
										super.showError(errorCode);
										// Clearing the flag on error lets the user correct the
										// form and press add again.
										submitting = false;
									}
								});
					}
				} else {
					ToastUtil.showShort(ErrorCode.INTERNETERROR.message);
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		initListeners();
	}
}
