/*
 * Shows one message's title, time and body, fetched from MessageRepository by the id passed in the
 * launching Intent. launch stores the id under "message_id" and onCreate reads it back before
 * loading. If the fetch fails, the error is shown and the screen closes.
 */
package com.solvero.lpaiche.activity.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solvero.api.ErrorCode;
import com.solvero.lpaiche.R;
import com.solvero.lpaiche.activity.BaseActivity;
import com.solvero.lpaiche.util.SingleLoginHandler;
import com.solvero.model.net.MessageModel;
import com.solvero.net.impl.MessageRepository;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_message_detail)
public class MessageDetailActivity extends BaseActivity {

	private String messageId;

	@ViewInject(R.id.tv_message_title)
	private TextView titleView;

	@ViewInject(R.id.tv_message_time)
	private TextView timeView;
	
	@ViewInject(R.id.tv_message_detail)
	private TextView detailView;
	
	/**
	 * The extra key here must match the one read in onCreate.
	 */
	public static void launch(Context context,String id){
		Intent intent = new Intent(context,MessageDetailActivity.class);
		intent.putExtra("message_id", id);
		context.startActivity(intent);
	}

	private void loadDetail() {
		MessageRepository.getInstance().getMessageDetail(messageId, new SingleLoginHandler<MessageModel>(this) {
			@Override
			public void onSuccess(MessageModel message) {
				titleView.setText(message.getTitle());
				timeView.setText(message.getTime());
				detailView.setText(message.getDetail());
			}

			@Override
			public void showError(ErrorCode errorCode) {
				super.showError(errorCode);
				// After a failed load the screen is closed instead of being left with empty
				// fields.
				finish();
			}

		});
	}
	@Event(R.id.iv_back)
	private void onBackBtnClicked(View view){
		finish();
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initListeners() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		messageId = getIntent().getStringExtra("message_id");
		loadDetail();
	}

}
