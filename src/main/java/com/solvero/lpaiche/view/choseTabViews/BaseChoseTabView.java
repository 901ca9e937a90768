/*
 * A tab header for a filter bar. Subclasses supply two arrow icons and a popup, and this class
 * switches between an open look and an idle look on each click. Subclass constructors call
 * setIcons, which runs initView to inflate the layout and bind the title, arrow and underline, so
 * the view fields are set only after that call. setData stores the filter and tab index that
 * createPopup hands on. onClick builds the popup lazily, and reset hides and drops it, so the next
 * open builds a fresh one.
 */
package com.solvero.lpaiche.view.choseTabViews;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvero.lpaiche.R;
import com.solvero.lpaiche.view.popup.BasePopupWindow;
import com.solvero.cache.CarFilter;

import java.io.Serializable;

public abstract class BaseChoseTabView extends LinearLayout implements View.OnClickListener, Serializable {

    protected BasePopupWindow popup;
    protected TextView titleView;
    protected View underLine;
    protected ImageView arrowView;
    protected boolean selected;
    /**
     * Two drawable ids: element 0 is shown by onClick while open, and element 1 by initView and
     * reset.
     */
    protected int[] icons;
    protected CarFilter source;
    protected int index;

    protected AttributeSet attributes;

    public BaseChoseTabView(Context context) {
        this(context, null);
    }

    public BaseChoseTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attributes = attrs;
    }


    /**
     * @param source 筛选类
     * @param index  tab索引
     */
    public void setData(CarFilter source, int index) {
        // A popup built before this call gets a null source and index 0, the field defaults.
        this.source = source;
        this.index = index;
    }

    protected abstract void createPopup();

    protected void initView() {
        View.inflate(getContext(), R.layout.custom_chose_tab_item, this);

        titleView = (TextView) findViewById(R.id.tv_tab_title);
        // Reads the title straight from the app namespace attribute; a tab built in code has none.
        if (attributes != null) {
            titleView.setText(attributes.getAttributeValue("http://schemas.android.com/apk/res-auto", "choseTabTitle"));
        }


        arrowView = (ImageView) findViewById(R.id.iv_tab_arrow);
        // Throws if icons is still null, which is why setIcons assigns the array before calling
        // initView.
        arrowView.setImageResource(icons[1]);

        underLine = findViewById(R.id.under_line);

        if (selected) {
            underLine.setVisibility(VISIBLE);

        } else {
            underLine.setVisibility(INVISIBLE);
        }

        setOnClickListener(this);
    }

    public void reset() {
        selected = false;
        underLine.setVisibility(INVISIBLE);
        titleView.setTextColor(Color.BLACK);
        arrowView.setImageResource(icons[1]);
        if (popup != null) {
            popup.hidePopup();
            // Clearing the reference makes the next onClick call createPopup again.
            popup = null;
        }
    }

    @Override
    public void onClick(View v) {
        selected = !selected;

        if (popup == null) {
            createPopup();
        }
        // A subclass whose createPopup leaves popup null makes every click throw here, after
        // selected has already been flipped.
        if (popup == null) {
            throw new RuntimeException("未绑定相应的PopupWindow");
        }
        if (selected) {
            underLine.setVisibility(VISIBLE);
            titleView.setTextColor(getResources().getColor(R.color.blue));
            arrowView.setImageResource(icons[0]);
            popup.showPopup();
        } else {
            reset();
        }
    }

    protected void setIcons(int[] icons) {
        this.icons = icons;
        initView();
    }
}
