/*
 * Declares asynchronous car-list requests, either the full list or one looked up by keyword, each
 * answered through an ApiCallback and cancelable.
 */
package com.solvero.net;

import com.solvero.api.ApiCallback;
import com.solvero.model.net.CarListModel;

import java.util.List;

import org.xutils.common.Callback;

public interface CarListApi {

    Callback.Cancelable getCarList(ApiCallback<List<CarListModel>> callback);

    Callback.Cancelable getCarListByKeyword(String carId, ApiCallback<List<CarListModel>> callback);
}
