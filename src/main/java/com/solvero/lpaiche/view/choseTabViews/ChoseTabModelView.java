/*
 * Brand and model tab that fetches the car list when constructed and opens a ChoseBrandPopup on
 * click. It holds the fetched brands and four list positions itself, so they outlast each popup,
 * which reset discards and the next click rebuilds. The positions start at -1 and change only
 * through their setters.
 */
package com.solvero.lpaiche.view.choseTabViews;

import android.content.Context;
import android.util.AttributeSet;

import com.solvero.api.ApiCallback;
import com.solvero.api.ErrorCode;
import com.solvero.util.Logger;
import com.solvero.lpaiche.R;
import com.solvero.lpaiche.view.popup.ChoseBrandPopup;
import com.solvero.model.net.CarListModel;
import com.solvero.net.impl.CarListRepository;

import java.util.List;

public class ChoseTabModelView extends BaseChoseTabView {


    private List<CarListModel> brandList;

    private int modelGroupPosition = -1;
    private int modelChildPosition = -1;
    private int seriesChildPosition = -1;
    private int seriesGroupPosition = -1;


    public ChoseTabModelView(Context context) {
        this(context, null);
    }


    public ChoseTabModelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int[] icons = {R.mipmap.arrow_top,R.mipmap.arrow_bottom};
        setIcons(icons);
        // The request starts in the constructor, before setData can run, and its result reaches
        // brandList whenever the callback fires.
        loadBrands();
    }

    private void loadBrands() {
        CarListRepository.getInstance().getCarList(new ApiCallback<List<CarListModel>>() {
            @Override
            public void onError(ErrorCode error) {
                // On failure the error is only logged and brandList keeps its earlier value, null
                // if no fetch has succeeded.
                Logger.dealLogger.info(error);
            }

            @Override
            public void onSuccess(List<CarListModel> brands) {
                brandList = brands;
            }
        });
    }


    @Override
    protected void createPopup() {
        popup = new ChoseBrandPopup(getContext(), this, source, index);
    }

    /**
     * Returns null until a fetch has succeeded.
     */
    public List<CarListModel> getBrandList() {
        return brandList;
    }

    public int getModelChildPosition() {
        return modelChildPosition;
    }

    public int getModelGroupPosition() {
        return modelGroupPosition;
    }

    public int getSeriesChildPosition() {
        return seriesChildPosition;
    }

    public int getSeriesGroupPosition() {
        return seriesGroupPosition;
    }

    public void setModelChildPosition(int modelChildPosition) {
        this.modelChildPosition = modelChildPosition;
    }

    public void setModelGroupPosition(int modelGroupPosition) {
        this.modelGroupPosition = modelGroupPosition;
    }

    public void setSeriesChildPosition(int seriesChildPosition) {
        this.seriesChildPosition = seriesChildPosition;
    }

    public void setSeriesGroupPosition(int seriesGroupPosition) {
        this.seriesGroupPosition = seriesGroupPosition;
    }
}
