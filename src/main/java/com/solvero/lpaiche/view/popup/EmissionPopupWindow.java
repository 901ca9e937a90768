/*
 * Popup that lists emission standards from ConfigHelper as CheckBoxItem rows, with the first entry
 * kept exclusive of all the others. Each row's tag holds its entry's filter value. onCheckChanged
 * writes every tap into the CarFilter, corrects the row states and reloads the match count. The
 * rows are built once in initView and then set from the filter's current emissions.
 */
package com.solvero.lpaiche.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.solvero.api.ErrorCode;
import com.solvero.util.ConfigHelper;
import com.solvero.util.Logger;
import com.solvero.lpaiche.R;
import com.solvero.lpaiche.util.ToastUtil;
import com.solvero.lpaiche.view.CheckBoxItem;
import com.solvero.lpaiche.view.choseTabViews.BaseChoseTabView;
import com.solvero.cache.CarFilter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 排放标准筛选框
 */
public class EmissionPopupWindow extends BasePopupWindow implements CheckBoxItem.OnCheckBoxClickListener {

    private Button confirmButton,cancelButton,resetButton;
    private List<CheckBoxItem> items;
    private View outsideView;
    private Set<String> selectedTags;
    /**
     * Pairs of display label (first) and filter value (second); index 0 is the exclusive entry,
     * and items holds one row per entry in the same order.
     */
    private List<Pair<String, String>> emissionList;

    public EmissionPopupWindow(Context context, View parentView, CarFilter builder, int listType) {
        super(context, parentView, builder, listType);

        // initData must run first, because initView reads emissionList and fills items.
        initData();
        initView();
    }

    /**
     * True when no row is checked; onCheckChanged then falls back to the first entry so that a tap
     * cannot leave every row unchecked.
     */
    private boolean allUnchecked() {
        for(CheckBoxItem item : items) {
            if(item.isChecked()) return false;
        }
        return true;
    }

    @Override
    protected void initData() {
        emissionList = ConfigHelper.getEmissionList();
        if(emissionList == null) {
            Logger.uiLogger.info("emission 为空");
            dataAvailable = false;
            return;
        }
        items = new ArrayList<CheckBoxItem>();
    }

    @Override
    public void onCheckChanged(CheckBoxItem item, boolean isChecked) {
        // The tapped value is toggled in the filter first, then the rows are corrected. With four
        // rows and only item 0 checked, checking item 1 leaves items 2 and 3 unchecked, so item 0
        // is unchecked and its value removed. Checking items 2 and 3 afterward makes items 1 to 3
        // all checked, so they collapse back to item 0 alone.
        final String emission = (String)item.getTag();
        builder.toggleEmission(emission, isChecked);
        if(allUnchecked()) {
            items.get(0).setChecked(true);
            builder.selectEmission(emissionList.get(0).second);
        }
        if(isChecked) {
            // Checking the first entry clears every other row and replaces the filter's emissions
            // with its value alone.
            if(emissionList.get(0).second.equals(emission)) {
                for(int i=1; i<items.size(); i++) {
                    items.get(i).setChecked(false);
                }
                builder.selectEmission(emissionList.get(0).second);
            } else {
                boolean allChecked = true;
                for(int i=1; i<items.size(); i++) {
                    if(!items.get(i).isChecked()) allChecked = false;
                }
                if(allChecked) {
                    items.get(0).setChecked(true);
                    for(int i=1; i<items.size(); i++) {
                        items.get(i).setChecked(false);
                    }
                    builder.selectEmission(emissionList.get(0).second);
                } else if(items.get(0).isChecked()) {
                    items.get(0).setChecked(false);
                    builder.toggleEmission(emissionList.get(0).second, false);
                }
            }
        }
        // The confirm count is refreshed after every tap.
        loadData();
    }

    @Override
    protected void updateConfirmText(String content) {
        confirmButton.setText(String.format("确定(%s)", content));
    }

    @Override
    protected void initView() {
        if(dataAvailable) {
            contentView = LayoutInflater.from(context).inflate(R.layout.pop_emission, null);
            LinearLayout container = (LinearLayout)contentView.findViewById(R.id.ll_pop_container);
            confirmButton = (Button)contentView.findViewById(R.id.btn_chose);
            cancelButton = (Button)contentView.findViewById(R.id.btn_cancel);
            resetButton = (Button)contentView.findViewById(R.id.btn_reset);
            outsideView = contentView.findViewById(R.id.view_pop_outside);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            CheckBoxItem item;

            // Each entry becomes one row, with its label as the text and its filter value as the
            // tag that onCheckChanged and restoreSelection read back.
            for(int i=0; i<emissionList.size(); i++) {
                Pair<String, String> emission = emissionList.get(i);
                item = new CheckBoxItem(context);
                item.setLayoutParams(layoutParams);
                item.setText(emission.first);
                item.setTag(emission.second);
                container.addView(item);
                items.add(item);
            }

            setContentView(contentView);
            setWidth(width);
            setHeight(height);
            setFocusable(true);
            setOutsideTouchable(true);
            setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            setAnimationStyle(R.style.VerticalPopStyle);

            // Listeners are attached before restoreSelection, which is harmless because setChecked
            // does not notify them.
            initListeners();
            restoreSelection();
        } else {
            ToastUtil.showShort(ErrorCode.CONNECTERROR.message);
        }
    }

    @Override
    protected void initListeners() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseChoseTabView)parentView).reset();
            }
        });
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset checks only the first row and makes its value the whole emission
                // selection.
                for(int i=0; i<items.size(); i++) {
                    items.get(i).setChecked(i==0);
                }
                builder.selectEmission(emissionList.get(0).second);
                loadData();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // confirmed is set before reset so that, if reset leads to dismissal, onDismiss
                // keeps the new selection instead of reverting it.
                confirmed = true;
                ((BaseChoseTabView)parentView).reset();
                EmissionPopupWindow.this.onConfirm();
            }
        });
        // A tap on the outside area of the content is handled the same way as cancel.
        outsideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseChoseTabView)parentView).reset();
            }
        });
        for(CheckBoxItem item : items) {
            item.setOnChoseCheckBoxClickListener(this);
        }
    }

    @Override
    protected void restoreSelection() {
        // A copy of the current emissions, kept so revertSelection can put them back when the popup
        // is dismissed without confirming.
        selectedTags = new HashSet<String>();
        selectedTags.addAll(builder.getEmissions());
        if(selectedTags != null) {
            // An empty filter, or one that holds the first entry's value, checks only the first
            // row; otherwise every later row whose tag is in the copy is checked.
            if(selectedTags.isEmpty()) {
                items.get(0).setChecked(true);
                return;
            }
            if(selectedTags.contains(emissionList.get(0).second)) {
                for(int i=0; i<items.size(); i++) {
                    items.get(0).setChecked(true);
                }
            } else {
                CheckBoxItem item;
                for(int i=1; i<items.size(); i++) {
                    item = items.get(i);
                    String tag = (String) item.getTag();
                    if(selectedTags.contains(tag)) {
                        item.setChecked(true);
                    }
                }
            }
        }
    }

    @Override
    protected void revertSelection() {
        builder.setEmissions(selectedTags);
    }
}
