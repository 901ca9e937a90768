/*
 * Filter tab with a funnel icon that opens a FilterPopupWindow, built on first open from the
 * filter and index given to setData.
 */
package com.solvero.lpaiche.view.choseTabViews;

import android.content.Context;
import android.util.AttributeSet;

import com.solvero.lpaiche.R;
import com.solvero.lpaiche.view.popup.FilterPopupWindow;

public class ChoseTabFilterView extends BaseChoseTabView {


    public ChoseTabFilterView(Context context) {
        this(context, null);
    }


    public ChoseTabFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 0 is the selected icon and index 1 the idle one.
        int[] icons = {R.mipmap.funnel_checked, R.mipmap.funnel_unchecked};
        // Inflates the tab layout; without this call the base view fields stay null and reset or
        // onClick would fail.
        setIcons(icons);
    }

    @Override
    protected void createPopup() {
        popup = new FilterPopupWindow(getContext(), this, source, index);
    }
}
