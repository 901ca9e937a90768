/*
 * Price tab that opens a PricePopup on click, using the shared arrow icons and the filter and
 * index passed to setData.
 */
package com.solvero.lpaiche.view.choseTabViews;

import android.content.Context;
import android.util.AttributeSet;

import com.solvero.lpaiche.R;
import com.solvero.lpaiche.view.popup.PricePopup;

public class ChoseTabPriceView extends BaseChoseTabView {


    public ChoseTabPriceView(Context context) {
        this(context, null);
    }


    public ChoseTabPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int[] icons = {R.mipmap.arrow_top,R.mipmap.arrow_bottom};
        // Inflates the layout; the base class needs it before reset or onClick touch its views.
        setIcons(icons);
    }

    @Override
    protected void createPopup() {
        popup = new PricePopup(getContext(), this, source, index);
    }


}
