package com.solvero.lpaiche.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.solvero.cache.CarFilter;
import com.solvero.lpaiche.R;
import com.solvero.lpaiche.view.choseTabViews.BaseChoseTabView;

/**
 * Filter bar holding the brand, price, emission and filter tabs of a car list.
 */
public class ChoseTabView extends LinearLayout {

    private BaseChoseTabView[] tabs;

    public ChoseTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.custom_chose_tab_view, this);
        tabs = new BaseChoseTabView[]{
                (BaseChoseTabView) findViewById(R.id.ctv_tab_model),
                (BaseChoseTabView) findViewById(R.id.ctv_tab_price),
                (BaseChoseTabView) findViewById(R.id.ctv_tab_emission),
                (BaseChoseTabView) findViewById(R.id.ctv_tab_filter)};
    }

    /**
     * @param filter   the request the tabs write their selections into
     * @param listType 1 = history price list, 2 = auction list
     */
    public void setup(CarFilter filter, int listType) {
        for (BaseChoseTabView tab : tabs) {
            tab.setData(filter, listType);
        }
    }
}
