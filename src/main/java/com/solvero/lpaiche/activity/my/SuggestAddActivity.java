/*
 * Form for sending a complaint or a suggestion. A dialog picks the FeedbackType, the text box
 * gives the description, and confirm posts a SuggestModel through
 * DealerRepositoryImpl.submitSuggest. initData sets COMPLAIN as the type before any pick. The
 * submitting flag blocks repeat sends until a callback clears it. On success the screen closes,
 * and SuggestActivity reloads on resume.
 */
package com.solvero.lpaiche.activity.my;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solvero.api.ErrorCode;
import com.solvero.util.DeviceInfo;
import com.solvero.lpaiche.R;
import com.solvero.lpaiche.activity.BaseActivity;
import com.solvero.lpaiche.util.ResourceHelper;
import com.solvero.lpaiche.util.SingleLoginHandler;
import com.solvero.lpaiche.util.ToastUtil;
import com.solvero.model.net.SuggestModel;
import com.solvero.model.status.FeedbackType;
import com.solvero.net.impl.DealerRepositoryImpl;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * com.solvero.lpaiche.activity.my
 * 新增投诉建议
 */
@ContentView(R.layout.activity_suggest_add)
public class SuggestAddActivity extends BaseActivity {

	@ViewInject(R.id.et_add_suggest_content) private EditText contentEdit;
	@ViewInject(R.id.tv_add_suggest_chose) private TextView typeText;

	/**
	 * Type sent with the feedback; it stays COMPLAIN until the user picks otherwise in the dialog.
	 */
	private FeedbackType suggestType;

	/**
	 * Set while a request is in flight and cleared by both callbacks, so confirm works again after
	 * a failure.
	 */
	private boolean submitting;


	public static void start(Context context) {
		context.startActivity(new Intent(context, SuggestAddActivity.class));
	}

	@Event(R.id.tv_bace)
	private void onBackBtnClicked(View view) {
		finish();
	}

	@Event(R.id.tv_add_suggest_chose)
	private void onChoseBtnClicked(View view) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this, ResourceHelper.getDialogTheme());
		// Item order matters: index 0 is COMPLAIN and index 1 is SUGGEST, matching the which
		// checks below.
		dialog.setItems(new String[]{FeedbackType.COMPLAIN.label, FeedbackType.SUGGEST.label},
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							suggestType = FeedbackType.COMPLAIN;
							typeText.setText(String.format("%s  ", FeedbackType.COMPLAIN.label));
						} else if (which == 1) {
							suggestType = FeedbackType.SUGGEST;
							typeText.setText(String.format("%s  ", FeedbackType.SUGGEST.label));
						}
					}
				});
		dialog.show();
	}

	@Event(R.id.tv_add_suggest_confirm)
	private void onConfirmBtnClicked(View view) {
		if (DeviceInfo.isNetworkConnected()) {
			// Taps while a request is pending are ignored, so one press sends one feedback.
			if (!submitting) {
				submitting = true;
				SuggestModel suggest = new SuggestModel();
				suggest.setType(suggestType);
				// Leading and trailing whitespace is trimmed from the description before sending.
				suggest.setDesc(contentEdit.getText().toString().trim());
				DealerRepositoryImpl.getInstance().submitSuggest(suggest,
						new SingleLoginHandler<Void>(this) {
							@Override
							public void onSuccess(Void result) {
								submitting = false;
								ToastUtil.showShort("\u63d0\u4ea4\u6210\u529f");
								SuggestAddActivity.this.finish();
							}

							@Override
							public void showError(ErrorCode errorCode) {
								super.showError(errorCode);
								submitting = false;
							}
						});
			}
		} else {
			ToastUtil.showShort(ErrorCode.INTERNETERROR.message);
		}
	}

	@Override
	protected void initData() {
		// Gives a default so that a submit without opening the dialog still carries a type.
		suggestType = FeedbackType.COMPLAIN;
	}

	@Override
	protected void initListeners() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Clicks are handled through the @Event methods, so initListeners has nothing to bind.
		initData();
	}
}
