/*
 * Base API callback that intercepts the ALREADY_LOGIN error. Instead of the usual toast, it shows
 * a blocking dialog saying the account was signed in on another device. Pressing its button
 * finishes every activity in ActivityStack and opens LoginActivity. All other errors go to
 * showError, which subclasses may override.
 */
package com.solvero.lpaiche.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.solvero.api.ApiCallback;
import com.solvero.api.ErrorCode;
import com.solvero.lpaiche.activity.LoginActivity;

public abstract class SingleLoginHandler<E> implements ApiCallback<E> {

	/**
	 * Static so that it is shared by all handler instances, which keeps several failing requests
	 * from stacking several dialogs.
	 */
	private static AlertDialog dialog;

	private Context context;

	public SingleLoginHandler(Context context) {
		this.context = context;
	}

	/**
	 * 显示冲突dialog
	 */
	private void showConflictDialog() {
		// A new dialog is built only when none exists or the last one is no longer showing.
		if (dialog == null || !dialog.isShowing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context, ResourceHelper.getDialogTheme());
			builder.setTitle("温馨提示");
			builder.setMessage("您的账号已经在其他设备上登陆");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					ActivityStack.finishAll();
					Intent intent = new Intent(context, LoginActivity.class);
					context.startActivity(intent);
				}
			});
			dialog = builder.show();
			dialog.setCanceledOnTouchOutside(false);
			// Neither outside touches nor the back key can dismiss it, so the button is the only
			// way out.
			dialog.setCancelable(false);// 防止按回退键返回
		}
	}

	/**
	 * 判断是否是已登录
	 * 
	 * @param errorCode
	 * @return
	 */
	private boolean isAlreadyLogin(ErrorCode errorCode) {
		boolean result;
		if (ErrorCode.ALREADY_LOGIN == errorCode) {
			showConflictDialog();
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	@Override
	public void onError(ErrorCode errorCode) {
		if (!isAlreadyLogin(errorCode)) {
			showError(errorCode);
		}
	}

	/**
	 * 显示错误信息，可重写该方法
	 * 
	 * @param errorCode
	 */
	public void showError(ErrorCode errorCode) {
		// 默认的错误处理
		ToastUtil.showLong(errorCode.message);
	}
}
