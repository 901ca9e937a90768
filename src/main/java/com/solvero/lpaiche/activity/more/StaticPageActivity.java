/*
 * Shows a fixed layout with no data loading or listeners.
 */
package com.solvero.lpaiche.activity.more;

import android.os.Bundle;

import com.solvero.lpaiche.R;
import com.solvero.lpaiche.activity.BaseActivity;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_static_page)
public class StaticPageActivity extends BaseActivity {

	@Override
	protected void initData() {
		
	}

	@Override
	protected void initListeners() {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
