/*
 * Lets the user pick one car series under a brand, or the whole brand, and writes that choice into
 * a shared car filter and tab view. The static start method parks the popup, tab view and filter
 * in static fields, because they cannot travel in the Intent, so it must run before the activity
 * starts. onCreate reads the extras, and initData loads the series groups asynchronously, records
 * the previous selection and then calls bindList to build the list and wire listeners. Child
 * clicks update the filter and tab view at once. Cancelling or tapping the shadow writes the
 * recorded selection back, while confirming keeps it and posts an event chosen by the list type.
 */
package com.solvero.lpaiche.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.solvero.api.ApiCallback;
import com.solvero.api.ErrorCode;
import com.solvero.cache.CarFilter;
import com.solvero.cache.ValueHolders;
import com.solvero.lpaiche.R;
import com.solvero.lpaiche.adapter.BrandListAdapter;
import com.solvero.lpaiche.util.ResourceHelper;
import com.solvero.lpaiche.view.choseTabViews.ChoseTabModelView;
import com.solvero.lpaiche.view.popup.ChoseBrandPopup;
import com.solvero.model.net.CarListModel;
import com.solvero.net.impl.CarListRepository;
import com.solvero.net.impl.OrderRepository;
import com.solvero.net.impl.ReportApiImpl;
import com.solvero.util.DeviceInfo;
import com.solvero.util.Logger;
import com.solvero.util.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_chose_series)
public class ChoseSeriesActivity extends BaseActivity implements View.OnClickListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {

    /**
     * Set only by start and shared by every instance; restoreCache reads its cached positions, and
     * the cancel and confirm buttons hide it.
     */
    private static ChoseBrandPopup cacheHolder;
    /**
     * Holds the saved group and child positions that initData reads and that onChildClick and
     * applySelection write back.
     */
    private static ChoseTabModelView tabView;
    /**
     * Filter edited live by clicks on this screen; its current state is also what
     * refreshConfirmText sends when it asks for the count.
     */
    private static CarFilter carFilter;
    @ViewInject(R.id.tv_pop_series_title)
    private TextView titleView;
    @ViewInject(R.id.tv_empty)
    private TextView emptyView;
    @ViewInject(R.id.elv_pop_series)
    private ExpandableListView seriesListView;
    private TextView allSeriesView;
    @ViewInject(R.id.btn_chose)
    private Button confirmButton;
    @ViewInject(R.id.btn_cancel)
    private Button cancelButton;
    @ViewInject(R.id.view_shadow)
    private View shadowView;
    private String title;
    private String brandId;
    private String selectedSeriesId;
    private BrandListAdapter adapter;
    private List<CarListModel> carList;
    private int childPosition;
    /**
     * Selection recorded by restoreCache, which dismiss restores when the screen closes without
     * confirming; it stays null when no series data arrived, and dismiss checks for that.
     */
    private Pair<Integer, Integer> positionPair;
    /**
     * 1 or 2 selects which count request and which event are used; it is -1 when the extra is
     * missing, and then neither switch branch runs.
     */
    private int listType;
    private boolean hasDefaultValue;
    /**
     * Starts true, so a failed request still builds an empty list; it is set false only for a
     * missing brand id or null data.
     */
    private boolean hasData = true;
    /**
     * Set by the confirm button before confirm runs, so dismiss skips the rollback.
     */
    private boolean confirmed;
    private int groupPosition;

    /**
     * The passed view is cast to ChoseTabModelView, so the caller must pass that type.
     */
    public static void start(Context context, String brandId, CarFilter f, int type, String title, View v, ChoseBrandPopup popup) {
        Intent i = new Intent(context, ChoseSeriesActivity.class);
        i.putExtra("name", title);
        i.putExtra("mBrandId", brandId);
        i.putExtra("listType", type);
        cacheHolder = popup;
        tabView = (ChoseTabModelView) v;
        carFilter = f;
        context.startActivity(i);
    }

    /**
     * Runs once after loading ends, or at once when there is no brand id. Without data it only
     * sets the title and listeners, so allSeriesView stays null, which initListeners guards
     * against.
     */
    private void bindList() {
        titleView.setText(title);

        if (hasData) {
            View v = LayoutInflater.from(this).inflate(R.layout.item_pop_model_mbrand, null);
            allSeriesView = (TextView) v.findViewById(R.id.tv_item_name);

            allSeriesView.setText("全部车系");
            allSeriesView.setClickable(true);

            // The "all series" header is blue when it is the active choice; with no saved series
            // it becomes active and the filter is reset to the whole brand.
            if (hasDefaultValue) {
                allSeriesView.setTextColor(ResourceHelper.getColor(R.color.black));
            } else {
                allSeriesView.setTextColor(ResourceHelper.getColor(R.color.blue));
                carFilter.setBrandId(brandId);
        }

        seriesListView.addHeaderView(v);
            adapter = new BrandListAdapter(this, carList);
            seriesListView.setEmptyView(emptyView);
            seriesListView.setAdapter(adapter);
            seriesListView.setGroupIndicator(null);

            // 默认展开数据列表
        for (int i = 0; i < carList.size(); i++) {
            seriesListView.expandGroup(i);
        }

            if (hasDefaultValue) {
                // Scrolls to the saved item, which uses the same positions that initData marked as
                // selected.
                seriesListView.setSelectedChild(groupPosition, childPosition, true);
            }

            refreshConfirmText();
        }

        initListeners();
    }

    /**
     * If the popup reports a brand change, its cached positions and id are used. Otherwise the tab
     * view's saved positions are used, and the id is read from the loaded list at those positions,
     * or set to UNSET_STRING when nothing was saved. It must run after carList holds the fetched
     * data.
     */
    private void restoreCache() {
        if (cacheHolder.isBrandChanged()) {
            Logger.uiLogger.info("使用model 中缓存的数据");
            positionPair = cacheHolder.getSeriesPositions();
            selectedSeriesId = cacheHolder.getSeriesId();
        } else {
            Logger.uiLogger.info("使用choseTabView 中缓存的数据");
            positionPair = new Pair<>(groupPosition, childPosition);
            if (hasDefaultValue) {
                selectedSeriesId = carList.get(groupPosition).getList().get(childPosition).getId();
            } else {
                selectedSeriesId = RequestBuilder.UNSET_STRING;
            }
        }

    }

    /**
     * Shared by cancel, shadow tap and confirm; only an unconfirmed close rolls back, undoing what
     * onChildClick wrote to the tab view and filter.
     */
    private void dismiss() {
        // With no series loaded, restoreCache never ran and there is nothing to restore.
        if (!confirmed && positionPair != null) {
            applySelection();
        }
        finish();
    }

    /**
     * listType 1 posts SeriesSelectedEvent and 2 posts BrandSelectedEvent; any other value posts
     * nothing but still closes the screen.
     */
    private void confirm() {
        switch (listType) {
            case 1:
                EventBus.getDefault().post(new ValueHolders.SeriesSelectedEvent());
                break;
            case 2:
                EventBus.getDefault().post(new ValueHolders.BrandSelectedEvent());
                break;
        }
        dismiss();
    }

    /**
     * Writes positionPair back into the tab view, then points the filter at the whole brand when
     * the id is UNSET_STRING, or at the saved series otherwise. For example, a saved (0, 2)
     * restores item 2 of group 0.
     */
    private void applySelection() {
        tabView.setSeriesGroupPosition(positionPair.first);
        tabView.setSeriesChildPosition(positionPair.second);
        if (RequestBuilder.UNSET_STRING.equals(selectedSeriesId)) {
            carFilter.setBrandId(brandId);
        } else {
            carFilter.setSeriesId(selectedSeriesId);
        }
    }

    @Override
    protected void initData() {
        if (!TextUtils.isEmpty(brandId)) {
            groupPosition = tabView.getSeriesGroupPosition();
            childPosition = tabView.getSeriesChildPosition(); // -1表示没有值
            // With both saved positions at -1 this is false; if either one holds a value it is
            // true.
            hasDefaultValue = childPosition != -1 ||
                    groupPosition != -1;
            Logger.uiLogger.info("series hasDefaultValue : " + hasDefaultValue);
            // Empty placeholder, so that bindList after onError sees zero groups instead of null.
            carList = new ArrayList<>();
            CarListRepository.getInstance().getCarListByKeyword(brandId, new ApiCallback<List<CarListModel>>() {
                @Override
                public void onSuccess(List<CarListModel> data) {
                    if (data != null) {
                        carList = data;
                        // The item is marked before restoreCache runs, and bindList later scrolls
                        // to the same positions.
                        if (hasDefaultValue) {
                            carList.get(groupPosition).getList().get(childPosition).setSelected(true); // 设置默认值
                        }
                        restoreCache();
                    } else {
                        hasData = false;
                    }
                    bindList();
                }

                @Override
                public void onError(ErrorCode code) {
                    Logger.uiLogger.info(code);
                    bindList();
                }
            });
        } else {
            hasData = false;
            bindList();
        }
    }

    @Override
    protected void initListeners() {
        seriesListView.setOnGroupClickListener(this);
        seriesListView.setOnChildClickListener(this);
        if (allSeriesView != null) {
            allSeriesView.setOnClickListener(this);
        }
        // dismiss runs first so the rollback happens before the popup is hidden.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                cacheHolder.hidePopup();
            }
        });
        // Both confirmed flags are set before confirm(), so the dismiss inside it keeps the new
        // selection.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmed = true;
                cacheHolder.confirmed = true;
                confirm();
                cacheHolder.hidePopup();
            }
        });
        shadowView.setClickable(true);
        shadowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Does nothing when the network is down. On success the button text becomes "确定(n)", so a
     * reply of "128" gives "确定(128)"; errors are only logged and leave the text unchanged.
     */
    protected void refreshConfirmText() {
        if (DeviceInfo.isNetworkConnected()) {
            switch (listType) {

                case 1:
                    Logger.uiLogger.info("加载车源数量 条件为：" + carFilter.getFilterModel().toString());
                    OrderRepository.getInstance().getHistoryPriceCount(carFilter.getFilterModel(), new ApiCallback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            if (data != null) {
                                confirmButton.setText(String.format("确定(%s)", data));
                            }
                        }

                        @Override
                        public void onError(ErrorCode code) {
                            Logger.uiLogger.info(code.message);
                        }
                    });
                    break;
                case 2:
                    Logger.uiLogger.info("加载拍单数量 条件为：" + carFilter.getFilterModel().toString());
                    ReportApiImpl.getInstance().getAuctionOrderCount(carFilter.getFilterModel(), new ApiCallback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            if (data != null) {
                                confirmButton.setText(String.format("确定(%s)", data));
                            }
                        }

                        @Override
                        public void onError(ErrorCode code) {
                            Logger.uiLogger.info(code.message);
                        }
                    });
                    break;
            }
                }
            }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true; // 禁止折叠
    }

    /**
     * Logs the item, points the filter at its series id, greys the "all series" header, updates
     * the tab view positions and refreshes the count.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        Logger.uiLogger.info("点击了：" + groupPosition + "  的：" + childPosition + "  ID:" + carList.get(groupPosition).getList().get(childPosition).getId() + "  name:" + carList.get(groupPosition).getList().get(childPosition).getName());
        carFilter.setSeriesId(carList.get(groupPosition).getList().get(childPosition).getId());

        allSeriesView.setTextColor(ResourceHelper.getColor(R.color.black));

        // Clears every item in the other groups and, inside the clicked group, selects only the
        // clicked child, so at most one series stays selected.
        for (int i = 0; i < carList.size(); i++) {
            CarListModel m = carList.get(i);
            // 该处逻辑主要用于主体的选中和消除
            if (i != groupPosition) {
                   for (CarListModel.Item seriesItem : m.getList()) {
                        seriesItem.setSelected(false);
                   }
                } else {
                    List<CarListModel.Item> seriesList = m.getList();
                    for (int j = 0; j < seriesList.size(); j++) {
                        if (j != childPosition) {
                            seriesList.get(j).setSelected(false);
                        } else {
                            seriesList.get(j).setSelected(true);
                        }
                    }
                }
            }

        // Redraws the list so the new selection flags show.
        adapter.notifyDataSetChanged();

        tabView.setSeriesGroupPosition(groupPosition);
        tabView.setSeriesChildPosition(childPosition);
        refreshConfirmText();
        return true;
    }

    /**
     * Bound only to the "all series" header. It clears every selection, turns the header blue and
     * widens the filter back to the brand.
     */
    @Override
    public void onClick(View v) {
        allSeriesView.setTextColor(ResourceHelper.getColor(R.color.blue));
        for (int j = 0; j < carList.size(); j++) {
            List<CarListModel.Item> seriesList = carList.get(j).getList();
            for (CarListModel.Item seriesItem : seriesList) {
                seriesItem.setSelected(false);
            }
        }
        adapter.notifyDataSetChanged();
        carFilter.setBrandId(brandId);
    }

    /**
     * Reads the three extras written by start; title and brandId stay null when there is no
     * Intent, and initData then treats the id as empty.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = getIntent();
        if (i != null) {
            title = i.getStringExtra("name");
            brandId = i.getStringExtra("mBrandId");
            listType = i.getIntExtra("listType", -1);
        }
        initData();
    }
}
