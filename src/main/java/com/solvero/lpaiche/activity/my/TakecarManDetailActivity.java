/*
 * Shows one HandlerCarPersonModel received as the Serializable "model" extra and opens
 * TakecarManEditActivity to change it. The edit screen is started for result with request code 1,
 * and onActivityResult either closes this screen or redraws it through showPerson. The edit button
 * appears only when getIs_contact_person is 0.
 */
package com.solvero.lpaiche.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvero.lpaiche.R;
import com.solvero.lpaiche.activity.BaseActivity;
import com.solvero.model.net.HandlerCarPersonModel;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * com.solvero.lpaiche.activity.my
 * 提车人详情
 */
@ContentView(R.layout.activity_takecar_man_detail)
public class TakecarManDetailActivity extends BaseActivity {

	@ViewInject(R.id.iv_back) private ImageView backButton;
	@ViewInject(R.id.iv_take_man_edit) private ImageView editButton;
	@ViewInject(R.id.tv_take_man_name) private TextView nameText;
	@ViewInject(R.id.tv_take_man_sex) private TextView sexText;
	@ViewInject(R.id.tv_take_man_mobile) private TextView mobileText;
	@ViewInject(R.id.tv_take_man_id) private TextView idText;
	@ViewInject(R.id.tv_take_man_count) private TextView countText;
	@ViewInject(R.id.tv_take_man_state) private TextView stateText;

	/**
	 * Current model; replaced after each edit so the next edit starts from the latest values.
	 */
	private HandlerCarPersonModel person;


	public static void start(Context context, HandlerCarPersonModel person) {
		Intent intent = new Intent(context, TakecarManDetailActivity.class);
		// Same "model" key that initData reads back.
		intent.putExtra("model", person);
		context.startActivity(intent);
	}

	private void showPerson(HandlerCarPersonModel handler, boolean fromNetwork) {
		nameText.setText(handler.getReal_name());
		sexText.setText(handler.getSex().label);
		mobileText.setText(handler.getMobile());
		idText.setText(handler.getIdcard());
		// Converted to a String because setText with an int would be taken as a resource id.
		countText.setText(String.valueOf(handler.getTake_num()));
		stateText.setText(handler.getStatus().label);
		// A value of 0 shows the edit button and 1 hides it; any other value leaves the visibility
		// as it was.
		if (handler.getIs_contact_person() == 0)
			editButton.setVisibility(View.VISIBLE);
		else if (handler.getIs_contact_person() == 1)
			editButton.setVisibility(View.GONE);
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			person = (HandlerCarPersonModel) intent.getSerializableExtra("model");
			showPerson(person, false);
		}
	}

	@Override
	protected void initListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		editButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TakecarManDetailActivity.this, TakecarManEditActivity.class);
				intent.putExtra("model", person);
				// Request code 1 is the only one onActivityResult handles.
				startActivityForResult(intent, 1);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// data is null when the edit screen sets no result, and then person and the view stay
		// unchanged.
		if (requestCode == 1 && data != null) {
			boolean isDeleted = data.getBooleanExtra("isDeleted", false);
			// A deleted person closes this screen; otherwise the edited model returned under
			// "model" is shown and passed to the next edit.
			if (isDeleted) finish();
			else {
				person = (HandlerCarPersonModel) data.getSerializableExtra("model");
				showPerson(person, true);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		initListeners();
	}
}
