/*
 * Shows car brands as an expandable list, one group per label from getGroup(), and lets the user
 * pick one model or clear the choice through an "all brands" header row. The parent view, cast to
 * ChoseTabModelView, is the shared state: the brand list and the model and series positions are
 * read from it and written back to it. The constructor runs initData before initView, and initView
 * builds the popup only while dataAvailable is still true; otherwise it shows a connection-error
 * toast. A pick writes the model into the filter and starts ChoseSeriesActivity with this popup,
 * and an unconfirmed dismiss puts back what the popup opened with.
 */
package com.solvero.lpaiche.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvero.api.ErrorCode;
import com.solvero.lpaiche.R;
import com.solvero.lpaiche.adapter.BrandListAdapter;
import com.solvero.lpaiche.activity.ChoseSeriesActivity;
import com.solvero.lpaiche.util.ResourceHelper;
import com.solvero.lpaiche.util.ToastUtil;
import com.solvero.lpaiche.view.choseTabViews.ChoseTabModelView;
import com.solvero.lpaiche.view.choseTabViews.BaseChoseTabView;
import com.solvero.model.net.CarListModel;
import com.solvero.cache.CarFilter;
import com.solvero.util.Logger;
import com.solvero.util.RequestBuilder;

import java.io.Serializable;
import java.util.List;

/**
 * Popup listing car brands grouped by initial, with a fast index bar on the side.
 */
public class ChoseBrandPopup extends BasePopupWindow implements View.OnClickListener, View.OnTouchListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, Serializable {

    /**
     * The parent view after the cast in initData; a parent of any other type makes that cast throw
     * ClassCastException.
     */
    private ChoseTabModelView modelView;
    /**
     * True unless the parent held (-1, -1) as the model position when the popup was built.
     */
    private boolean hasDefaultValue;
    private TextView allBrandView;
    private ExpandableListView brandListView;
    private LinearLayout indicatorLayout;
    private BrandListAdapter brandAdapter;

    private List<CarListModel> brandList;
    /**
     * Model position captured by restoreSelection; revertSelection writes it back to the parent
     * view.
     */
    private Pair<Integer,Integer> modelPositions;

    /**
     * Series position and id as they stood just before a different model was clicked, exposed
     * through the getters below.
     */
    private Pair<Integer,Integer> seriesPositions;
    private String seriesId;
    /**
     * Set when a model other than the remembered one is clicked; the header click clears it.
     */
    private boolean brandChanged;

    private String selectedModelId;

    /**
     * Model position read from the parent in initData; (-1, -1) means no model was chosen.
     */
    private int modelGroupPosition, modelChildPosition;

    public ChoseBrandPopup(Context context, View parent, CarFilter builder, int listType) {
        super(context, parent, builder, listType);
        initData();
        initView();
    }

    /**
     * Must run before onChildClick sets the parent's series position to -1, or it would save (-1,
     * -1) and UNSET_STRING instead of the old series.
     */
    private void saveSeriesState() {
        seriesPositions = new Pair<>(modelView.getSeriesGroupPosition(),modelView.getSeriesChildPosition());
        if (modelView.getSeriesGroupPosition() == -1 && modelView.getSeriesChildPosition() == -1) {
            seriesId = RequestBuilder.UNSET_STRING;
        } else {
            seriesId = builder.getSeriesId();
        }
    }

    @Override
    protected void initData() {
        modelView = (ChoseTabModelView) parentView;
        brandList = modelView.getBrandList();
        // Clears every item's flag so that at most the remembered model is marked; the adapter
        // draws from these same item objects.
        if (brandList != null) {
            for (CarListModel carListModel : brandList) {
                for (CarListModel.Item item : carListModel.getList()) {
                    item.setSelected(false);
                }
            }
            modelGroupPosition = modelView.getModelGroupPosition();
            modelChildPosition = modelView.getModelChildPosition();
            Logger.appLogger.info("model 位置："+modelGroupPosition+"  "+modelChildPosition);
            // Only the pair (-1, -1) counts as "no default"; any other pair is used as an index
            // into brandList.
            hasDefaultValue = !(modelGroupPosition == -1 && modelChildPosition == -1);
            Logger.appLogger.info("model hasDefaultValue : "+hasDefaultValue);
            if (hasDefaultValue) {
                brandList.get(modelGroupPosition).getList().get(modelChildPosition).setSelected(true);
            }
        } else {
            Logger.appLogger.info("mBrandList 为空");
            dataAvailable = false;
        }
    }

    @Override
    protected void updateConfirmText(String text) {

    }

    @Override
    protected void initView() {
        if (dataAvailable) {
            contentView = LayoutInflater.from(context).inflate(R.layout.pop_model, null);
            brandListView = (ExpandableListView) contentView.findViewById(R.id.elv_pop_brand);

            brandAdapter = new BrandListAdapter(context, brandList);

            View headView = LayoutInflater.from(context).inflate(R.layout.item_pop_model_mbrand, null);
            allBrandView = (TextView) headView.findViewById(R.id.tv_item_name);
            allBrandView.setText("全部品牌");
            allBrandView.setClickable(true);
            if (hasDefaultValue) {
                allBrandView.setTextColor(ResourceHelper.getColor(R.color.black));
            } else {
                // With no remembered model the header is highlighted and the filter is reset, so
                // the list opens unfiltered.
                allBrandView.setTextColor(ResourceHelper.getColor(R.color.blue));
                builder.resetFilter();
            }

            // The header is a list header view, not a child, so its clicks go to onClick and not
            // to onChildClick.
            brandListView.addHeaderView(headView);
            brandListView.setAdapter(brandAdapter);
            brandListView.setGroupIndicator(null);
            // Every group starts expanded; onGroupClick consumes group clicks, so none can be
            // collapsed.
            for (int i = 0; i < brandList.size(); i++) {
                brandListView.expandGroup(i);
            }
            if (hasDefaultValue) {
                brandListView.setSelectedChild(modelGroupPosition,modelChildPosition,true);
            }

            indicatorLayout = (LinearLayout) contentView.findViewById(R.id.indicator);

            // One index label per group, in group order, so label i maps to group i; onTouch
            // relies on this.
            for (int i = 0; i < brandList.size(); i++) {
                TextView label = (TextView) LayoutInflater.from(context).inflate(R.layout.item_fast_chose, null).findViewById(R.id.tv_fast_item);
                // A view that already has a parent can't be added to another layout, so the label
                // is detached from its inflated root first.
                ViewGroup parent = (ViewGroup) label.getParent();
                if (parent != null) {
                    parent.removeAllViewsInLayout();
                }
                label.setText(brandList.get(i).getGroup());
                indicatorLayout.addView(label);
            }
            indicatorLayout.setOnTouchListener(this);

            setContentView(contentView);
            setWidth(width);
            setHeight(height);
            setFocusable(true);
            setOutsideTouchable(true);
            setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            setAnimationStyle(R.style.VerticalPopStyle);
            initListeners();
            // restoreSelection runs last, so it captures the positions the popup opened with.
            // revertSelection writes them back on dismiss without confirm.
            restoreSelection();
        } else {
            ToastUtil.showShort(ErrorCode.CONNECTERROR.message);
        }
    }

    @Override
    protected void initListeners() {
        brandListView.setOnGroupClickListener(this);
        brandListView.setOnChildClickListener(this);
        allBrandView.setOnClickListener(this);
    }

    @Override
    protected void restoreSelection() {
        // Positions and model id as they stood when the popup opened; the id is UNSET_STRING when
        // there was no default.
        modelPositions = new Pair<>(modelGroupPosition,modelChildPosition);
        if (hasDefaultValue) {
            selectedModelId = brandList.get(modelGroupPosition).getList().get(modelChildPosition).getId();
        } else {
            selectedModelId = RequestBuilder.UNSET_STRING;
        }
    }

    @Override
    protected void revertSelection() {
        modelView.setModelGroupPosition(modelPositions.first);
        modelView.setModelChildPosition(modelPositions.second);
        // UNSET_STRING means no model was chosen at open, so the filter is reset rather than set
        // to a model.
        if (RequestBuilder.UNSET_STRING.equals(selectedModelId)) {
            builder.resetFilter();
        } else {
            builder.setCarModel(selectedModelId);
        }
    }

    public String getSeriesId() {
        return seriesId;
    }

    public Pair<Integer, Integer> getSeriesPositions() {
        return seriesPositions;
    }

    public boolean isBrandChanged() {
        return brandChanged;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        Logger.appLogger.info("点击了："+groupPosition+"  的："+childPosition+"  ID:"+brandList.get(groupPosition).getList().get(childPosition).getId()+"  name:"+brandList.get(groupPosition).getList().get(childPosition).getName());
        String modelId = brandList.get(groupPosition).getList().get(childPosition).getId();
        builder.setCarModel(modelId);
        // Only when a model was remembered and a different one is clicked: the old series is saved
        // and cleared, since it belongs to the old model. Clicking the remembered model keeps its
        // series.
        if (hasDefaultValue) {
            if ( (modelGroupPosition != groupPosition) || (modelChildPosition != childPosition)) {
                saveSeriesState();
                brandChanged = true;
                modelView.setSeriesGroupPosition(-1);
                modelView.setSeriesChildPosition(-1);
            }
        }
        allBrandView.setTextColor(ResourceHelper.getColor(R.color.black));
        // Flags are rewritten across all groups, so the clicked item ends as the only one marked.
        for (int i = 0; i < brandList.size(); i++) {
            CarListModel model = brandList.get(i);
            if (i != groupPosition) {
                for (CarListModel.Item item : model.getList()) {
                    item.setSelected(false);
                }
            } else {
                List<CarListModel.Item> list = model.getList();
                for (int j = 0; j < list.size(); j++) {
                    if (j != childPosition) {
                        list.get(j).setSelected(false);
                    } else {
                        list.get(j).setSelected(true);
                    }
                }
            }
        }
        brandAdapter.notifyDataSetChanged();
        // The parent now holds the clicked position; an unconfirmed dismiss replaces it with
        // modelPositions.
        modelView.setModelGroupPosition(groupPosition);
        modelView.setModelChildPosition(childPosition);

        /*下一页车系*/
        ChoseSeriesActivity.start(context,modelId,builder,listType,brandList.get(groupPosition).getList().get(childPosition).getName(),parentView,this);

        // Runs after ChoseSeriesActivity is started with the model id and name, the filter, the
        // list type, the parent view and this popup; true marks the click as handled.
        return true;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Consuming every group click keeps the expanded groups from collapsing.
        return true;
    }

    @Override
    public void onClick(View v) {
        // The "all brands" row highlights itself, clears every flag, resets the filter and sets
        // all four parent positions to -1.
        allBrandView.setTextColor(ResourceHelper.getColor(R.color.blue));
        for (int i = 0; i < brandList.size(); i++) {
            for (CarListModel.Item item : brandList.get(i).getList()) {
                item.setSelected(false);
            }
        }
        brandAdapter.notifyDataSetChanged();
        builder.resetFilter();
        modelView.setModelGroupPosition(-1);
        modelView.setModelChildPosition(-1);
        modelView.setSeriesChildPosition(-1);
        modelView.setSeriesGroupPosition(-1);
        brandChanged = false;
        // confirmed is set before dismiss so onDismiss skips revertSelection and does not restore
        // the old model.
        confirmed = true;
        onConfirm();
        dismiss();
    }

    @Override
    public void onDismiss() {
        ((BaseChoseTabView)parentView).reset();
        // The tab view is reset first; the old selection is restored only when neither the header
        // nor a confirm set confirmed.
        if (!confirmed) {
            revertSelection();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true on ACTION_DOWN makes the bar receive the later ACTION_MOVE events; moves
        // themselves return false.
        boolean result = false;
        if (v.getId() == R.id.indicator) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    result = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Each label is treated as an equal slice of the bar. For a height of 260 with
                    // 26 labels, labelHeight is 10. A y of 35 gives where 3 with remainder 5. A y of 40
                    // gives remainder 0, so where drops to 3 and the boundary pixel belongs to the
                    // upper label.
                    int labelHeight = indicatorLayout.getHeight() / indicatorLayout.getChildCount();
                    int y = (int) event.getY();
                    int where = y / labelHeight;
                    int remainder = y % labelHeight;
                    if (remainder == 0) {
                        where--;
                    }
                    // A y above the bar is negative, and Java's % then gives a negative remainder;
                    // y = -5 with labelHeight 10 gives -5, so where is set to 0.
                    if (remainder < 0) {
                        where = 0;
                    }
                    // y = 0 gives remainder 0, so where becomes -1 and is clamped to the first
                    // group.
                    if (where < 0) {
                        where = 0;
                    }
                    // A y below the bar is clamped to the last group; with 26 groups, y = 300 and
                    // labelHeight 10 gives 30, which becomes 25.
                    if (where >= brandList.size()) {
                        where = brandList.size() - 1;
                    }
                    // Scrolls the list so the header of group where is shown.
                    brandListView.setSelectedGroup(where);
                    break;
            }
        }
        return result;
    }
}
