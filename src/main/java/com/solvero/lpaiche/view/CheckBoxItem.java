/*
 * A tappable row with a title that flips a checked flag on each tap, shows the flag as the
 * container's activated state and reports the change to one registered listener. setChecked
 * changes the state without notifying that listener.
 */
package com.solvero.lpaiche.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvero.lpaiche.R;

/**
 * 自定义CheckBox
 */
public class CheckBoxItem extends LinearLayout implements View.OnClickListener{

    private LinearLayout container;
    private TextView titleView;
    private boolean checked;
    private OnCheckBoxClickListener listener;

    public CheckBoxItem(Context context) {
        this(context, null);
    }

    public CheckBoxItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public boolean isChecked() {
        return checked;
    }

    private void initView() {
        inflate(getContext(), R.layout.custom_checkbox, this);
        titleView = (TextView) findViewById(R.id.tv_checkbox_title);
        container = (LinearLayout) findViewById(R.id.ll_cb_container);
        container.setClickable(true);
        container.setOnClickListener(this);
        titleView.setOnClickListener(this);
    }

    /**
     * Both the container and the title send taps here, so a tap on either flips the state once.
     */
    @Override
    public void onClick(View v) {
        this.checked = !checked;
        container.setActivated(checked);
        if(listener!=null) listener.onCheckChanged(this, checked);
    }

    /**
     * Popups use this to correct rows from code; because it skips the listener, it cannot re-enter
     * onCheckChanged.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        container.setActivated(this.checked);
    }

    public void setOnChoseCheckBoxClickListener(OnCheckBoxClickListener listener) {
        this.listener = listener;
    }

    /**
     * A title made only of digits is ignored, and the previous text stays.
     */
    public void setText(String content) {
        if(!TextUtils.isDigitsOnly(content)) {
            titleView.setText(content);
        }
    }

    public interface OnCheckBoxClickListener {
        void onCheckChanged(CheckBoxItem item, boolean isChecked);
    }

}
