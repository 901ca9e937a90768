/*
 * Screen that only routes: the back control closes it, and two rows open the customer manager and
 * suggestion screens through their static start helpers. It loads no data, and both init hooks are
 * empty.
 */
package com.solvero.lpaiche.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solvero.lpaiche.R;
import com.solvero.lpaiche.activity.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.activity_customer_center)
public class CustomerCenterActivity extends BaseActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, CustomerCenterActivity.class));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }

    @Event(R.id.iv_back)
    private void onBackBtnClicked(View view) {
        finish();
    }

    @Event(R.id.ll_customer_manager)//客服经理
    private void onManagerBtnClicked(View view) {
        CustomerManagerActivity.start(this);
    }

    @Event(R.id.ll_customer_suggest)//客服建议意见
    private void onSuggestBtnClicked(View view) {
        SuggestActivity.start(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
