/*
 * Popup with two option groups, year ranges and condition levels, each read from ConfigHelper as
 * label/value pairs. Entry 0 of each list is shown by yearAllView or conditionAllView from the
 * layout, and the other entries become grid items. The two kinds are kept exclusive: choosing the
 * entry-0 view clears the items, and activating an item clears that view. Every change is written
 * straight into the CarFilter and followed by loadData to refresh the match count.
 * restoreSelection copies both selections when the popup is built, and revertSelection writes them
 * back.
 */
package com.solvero.lpaiche.view.popup;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvero.api.ErrorCode;
import com.solvero.util.ConfigHelper;
import com.solvero.util.Logger;
import com.solvero.lpaiche.R;
import com.solvero.lpaiche.util.ToastUtil;
import com.solvero.lpaiche.view.choseTabViews.BaseChoseTabView;
import com.solvero.cache.CarFilter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 筛选框
 */
public class FilterPopupWindow extends BasePopupWindow {

    /**
     * Shared click handlers for the grid items of each group, created in initData.
     */
    private View.OnClickListener yearItemClick, conditionItemClick;
    private List<Pair<String, String>> yearList, conditionList;
    private LinearLayout.LayoutParams itemLayoutParams, firstItemLayoutParams;
    private LayoutInflater inflater;
    /**
     * Grid item containers for entries 1 onward, so yearItems index i matches yearList index i+1;
     * each container's activated state is its selection state.
     */
    private List<View> yearItems, conditionItems;
    private TextView yearAllView, conditionAllView;
    private Set<String> selectedYears, selectedConditions;
    private Button confirmButton,resetButton,cancelButton;

    private int itemMargin;

    public FilterPopupWindow(Context context, View parentView, CarFilter builder, int listType) {
        super(context, parentView, builder, listType);

        // initData must come before initView, which uses the lists, item collections and click
        // handlers that initData creates.
        initData();
        initView();
    }


    // type 0: 年限, 1: 车况等级
    private void addItems(GridLayout gridLayout, List<Pair<String, String>> values, int type) {
        LinearLayout layout;
        TextView itemView;
        // Starts at 1 because entry 0 is shown by a separate view in initView.
        for(int i=1; i<values.size(); i++) {
            layout = (LinearLayout)inflater.inflate(R.layout.chose_filter_container, null);
            layout.setClickable(true);
            gridLayout.addView(layout);
            if(type == 0) {
                yearItems.add(layout);
                layout.setOnClickListener(yearItemClick);
            } else if(type == 1) {
                conditionItems.add(layout);
                layout.setOnClickListener(conditionItemClick);
            }
            // The label goes on the inner TextView and the filter value in its tag; the click
            // handlers and restoreSelection read the tag back from the container's tv_item child.
            itemView = (TextView)layout.findViewById(R.id.tv_item);
            itemView.setLayoutParams(itemLayoutParams);
            itemView.setPadding(itemMargin, itemMargin, itemMargin, itemMargin);
            itemView.setText(values.get(i).first);
            itemView.setTag(values.get(i).second);
        }
    }

    // 判断该组所有选项的选中状态是否一致
    private boolean allItemsSameState(int type) {
        // True when every item matches the first item's state, whether all on or all off; any
        // other type returns true. The group must hold at least one item, since index 0 is read.
        boolean state = true;
        switch(type) {
            case 0:
                boolean firstState = yearItems.get(0).isActivated();
                for(int i=1; i<yearItems.size(); i++) {
                    if(firstState!=yearItems.get(i).isActivated()) {
                        state = false;
                        break;
                    }
                }
                break;

            case 1:
                firstState = conditionItems.get(0).isActivated();
                for(int i=1; i<conditionItems.size(); i++) {
                    if(firstState!=conditionItems.get(i).isActivated()) {
                        state = false;
                        break;
                    }
                }
                break;
        }
        return state;
    }

    private void initSizes() {
        Resources resources = context.getResources();
        itemMargin = resources.getDimensionPixelSize(R.dimen.pop_filter_item_margin);
        int screenWidth = resources.getDisplayMetrics().widthPixels;
        int horizontalMargin = resources.getDimensionPixelSize(R.dimen.horizontal_margin);
        // Divides the width left after the margins into four item widths. For example, a screen of
        // 1080 with horizontalMargin 30 and itemMargin 10 gives (1080 - 60 - 60) / 4 = 240 px.
        int itemWidth = (screenWidth - (2 * horizontalMargin) - 6*itemMargin)/4;
        // This local height is the button height, and it shadows the popup height field.
        int height = resources.getDimensionPixelSize(R.dimen.pop_btn_height);
        itemLayoutParams = new LinearLayout.LayoutParams(itemWidth, height);
        itemLayoutParams.setMargins(itemMargin, itemMargin, itemMargin, itemMargin);
        firstItemLayoutParams = new LinearLayout.LayoutParams(itemWidth, height);
        // Used for the two entry-0 views, with horizontalMargin on the left in place of
        // itemMargin.
        firstItemLayoutParams.setMargins(horizontalMargin, itemMargin, itemMargin, itemMargin);
    }

    @Override
    protected void initData() {
        yearList = ConfigHelper.getYearIntervals();
        conditionList = ConfigHelper.getConditionLevels();

        if(yearList == null || conditionList == null) {
            Logger.uiLogger.info("年限或车况等级 为空");
            dataAvailable = false;
            return;
        }
        yearItems = new ArrayList<View>();
        conditionItems = new ArrayList<View>();
        yearItemClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped item is flipped and toggled in the filter first. Take three items all
                // off with yearAllView active: tapping A turns A on, so yearAllView is turned off
                // and entry 0's value is removed. Tapping A again leaves all items off, so
                // yearAllView comes back and the filter selects entry 0 alone. With A on, tapping
                // B and then C turns all three on, which also collapses to entry 0.
                boolean activate = !v.isActivated();
                v.setActivated(activate);
                String year = String.valueOf(v.findViewById(R.id.tv_item).getTag());
                builder.toggleYear(year, activate);
                if(!yearAllView.isActivated() && allItemsSameState(0)) {
                    yearAllView.setActivated(true);
                    for(View itemView : yearItems) {
                        itemView.setActivated(false);
                    }
                    builder.selectYear(yearList.get(0).second);
                } else if(activate) {
                    yearAllView.setActivated(false);
                    builder.toggleYear(yearList.get(0).second, false);
                }
                loadData();
            }
        };
        conditionItemClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rules as the year handler, applied to the condition group.
                boolean activate = !v.isActivated();
                v.setActivated(activate);
                String condition = String.valueOf(v.findViewById(R.id.tv_item).getTag());
                builder.toggleCondition(condition, activate);
                if(!conditionAllView.isActivated() && allItemsSameState(1)) {
                    conditionAllView.setActivated(true);
                    for(View itemView : conditionItems) {
                        itemView.setActivated(false);
                    }
                    builder.selectCondition(conditionList.get(0).second);
                } else if(activate) {
                    conditionAllView.setActivated(false);
                    builder.toggleCondition(conditionList.get(0).second, false);
                }
                loadData();
            }
        };
    }

    @Override
    protected void updateConfirmText(String content) {
        confirmButton.setText(String.format("确定(%s)", content));
    }

    @Override
    protected void initView() {
        if(dataAvailable) {
            inflater = LayoutInflater.from(context);
            contentView = inflater.inflate(R.layout.pop_filter, null);
            confirmButton = (Button)contentView.findViewById(R.id.btn_chose);
            cancelButton = (Button)contentView.findViewById(R.id.btn_cancel);
            resetButton = (Button)contentView.findViewById(R.id.btn_reset);

            yearAllView = (TextView)contentView.findViewById(R.id.tv_pop_filter_year_all);
            conditionAllView = (TextView)contentView.findViewById(R.id.tv_pop_filter_condition_all);

            // initSizes must run before the layout params are set and before addItems uses
            // itemLayoutParams and itemMargin.
            initSizes();
            yearAllView.setLayoutParams(firstItemLayoutParams);
            conditionAllView.setLayoutParams(firstItemLayoutParams);

            // The entry-0 views carry entry 0's label and value, set the same way addItems tags
            // the grid items.
            yearAllView.setText(yearList.get(0).first);
            yearAllView.setTag(yearList.get(0).second);
            conditionAllView.setText(conditionList.get(0).first);
            conditionAllView.setTag(conditionList.get(0).second);

            GridLayout yearsLayout = (GridLayout)contentView.findViewById(R.id.gl_pop_years);
            GridLayout conditionsLayout = (GridLayout)contentView.findViewById(R.id.gl_pop_conditions);
            addItems(yearsLayout, yearList, 0);
            addItems(conditionsLayout, conditionList, 1);

            setContentView(contentView);
            setWidth(width);
            setHeight(height);
            setFocusable(true);
            setOutsideTouchable(true);
            setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            setAnimationStyle(R.style.VerticalPopStyle);

            // Listeners are set before restoreSelection; restoring sets activated states directly
            // and fires no click handler.
            initListeners();
            restoreSelection();
        } else {
            ToastUtil.showShort(ErrorCode.CONNECTERROR.message);
        }
    }

    @Override
    protected void initListeners() {
        yearAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping an already active yearAllView changes nothing but still reloads the
                // count; tapping it while inactive selects entry 0 alone and clears every year
                // item.
                boolean activate = !v.isActivated();
                if(activate) {
                    v.setActivated(true);
                    builder.selectYear(yearList.get(0).second);
                    for(View itemView : yearItems) {
                        itemView.setActivated(false);
                    }
                }
                loadData();
            }
        });
        conditionAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same behaviour applies to the condition group.
                boolean activate = !v.isActivated();
                if(activate) {
                    v.setActivated(true);
                    builder.selectCondition(conditionList.get(0).second);
                    for(View itemView : conditionItems) {
                        itemView.setActivated(false);
                    }
                }
                loadData();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseChoseTabView)parentView).reset();
            }
        });
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset returns both groups to their entry-0 view and reloads the count once.
                yearAllView.setActivated(true);
                for(View itemView : yearItems) {
                    itemView.setActivated(false);
                }
                builder.selectYear(yearList.get(0).second);
                conditionAllView.setActivated(true);
                for(View itemView : conditionItems) {
                    itemView.setActivated(false);
                }
                builder.selectCondition(conditionList.get(0).second);
                loadData();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // confirmed is set before reset so that, if reset leads to dismissal, onDismiss
                // keeps the edited filter.
                confirmed = true;
                ((BaseChoseTabView)parentView).reset();
                onConfirm();
            }
        });
    }

    @Override
    protected void restoreSelection() {
        // Copies taken when the popup opens; revertSelection writes them back if the popup is closed
        // without confirming.
        selectedYears = new HashSet<String>();
        selectedYears.addAll(builder.getYears());
        if (selectedYears != null) {
            // An empty copy, or one containing entry 0's value, activates yearAllView; otherwise
            // each year item whose tag is in the copy is activated.
            if(selectedYears.isEmpty()) {
                yearAllView.setActivated(true);
            } else if (selectedYears.contains(yearList.get(0).second)) {
                yearAllView.setActivated(true);
            } else {
                for(View v : yearItems) {
                    String year = String.valueOf(v.findViewById(R.id.tv_item).getTag());
                    if(selectedYears.contains(year)) {
                        v.setActivated(true);
                    }
                }
            }
        }

        selectedConditions = new HashSet<String>();
        selectedConditions.addAll(builder.getConditions());
        if (selectedConditions != null) {
            // Conditions are restored by the same rules as years.
            if (selectedConditions.isEmpty()) {
                conditionAllView.setActivated(true);
            }else if (selectedConditions.contains(conditionList.get(0).second)) {
                conditionAllView.setActivated(true);
            } else {
                for(View v : conditionItems) {
                    String condition = String.valueOf(v.findViewById(R.id.tv_item).getTag());
                    if(selectedConditions.contains(condition)) {
                        v.setActivated(true);
                    }
                }
            }
        }
    }

    @Override
    protected void revertSelection() {
        builder.setYears(selectedYears);
        builder.setConditions(selectedConditions);
    }
}
