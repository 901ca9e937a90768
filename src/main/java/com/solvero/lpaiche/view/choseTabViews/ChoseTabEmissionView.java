/*
 * Filter tab that opens an EmissionPopupWindow with the tab's filter and index, using the top
 * arrow while open and the bottom arrow while idle.
 */
package com.solvero.lpaiche.view.choseTabViews;

import android.content.Context;
import android.util.AttributeSet;

import com.solvero.lpaiche.R;
import com.solvero.lpaiche.view.popup.EmissionPopupWindow;

public class ChoseTabEmissionView extends BaseChoseTabView {


    public ChoseTabEmissionView(Context context) {
        this(context, null);
    }

    public ChoseTabEmissionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int[] icons = {R.mipmap.arrow_top,R.mipmap.arrow_bottom};
        // Runs after super, so initView inflates the layout at this point.
        setIcons(icons);


    }


    @Override
    protected void createPopup() {
        popup = new EmissionPopupWindow(getContext(),this,source,index);
    }

}
