package com.solvero.net.impl;

import com.solvero.api.ApiCallback;
import com.solvero.api.ApiClient;
import com.solvero.api.ErrorCode;
import com.solvero.model.net.CarListModel;
import com.solvero.net.CarListApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class CarListRepository implements CarListApi {

    private static CarListApi instance;

    private CarListRepository() {
    }

    public static CarListApi getInstance() {
        if (instance == null) {
            instance = new CarListRepository();
        }
        return instance;
    }

    @Override
    public Callback.Cancelable getCarList(final ApiCallback<List<CarListModel>> callback) {
        return ApiClient.getInstance().getRawConfig(new ApiCallback<String>() {
            @Override
            public void onError(ErrorCode error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject responseObject = new JSONObject(response);
                    if (responseObject.optInt("code") == 200) {
                        JSONObject json = new JSONObject(responseObject.optString("data"));
                        Iterator<String> keys = json.keys();
                        List<String> keysList = new ArrayList<>();
                        while (keys.hasNext()) {
                            keysList.add(keys.next());
                        }
                        // groups are returned in key order
                        Collections.sort(keysList);
                        List<CarListModel> list = new ArrayList<>();
                        for (int i = 0; i < keysList.size(); i++) {
                            String key = keysList.get(i);
                            JSONArray jItems = json.optJSONArray(key);
                            CarListModel carListModel = new CarListModel();
                            carListModel.setGroup(key);
                            List<CarListModel.Item> items = new ArrayList<>();
                            if (jItems != null && jItems.length() != 0) {
                                for (int j = 0; j < jItems.length(); j++) {
                                    CarListModel.Item item = new CarListModel.Item();
                                    JSONObject jItem = new JSONObject(jItems.get(j).toString());
                                    item.setId(jItem.optString("id"));
                                    item.setName(jItem.optString("name"));
                                    items.add(item);
                                }
                            }
                            carListModel.setList(items);
                            list.add(carListModel);
                        }
                        callback.onSuccess(list);
                    } else {
                        String msg = responseObject.optString("msg");
                        ErrorCode errorCode = ErrorCode.fromCode(responseObject.optInt("code"));
                        if (ErrorCode.UNKNOWN == errorCode) {
                            callback.onError(ErrorCode.unknownWithMessage(msg));
                        } else {
                            callback.onError(errorCode);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError(ErrorCode.JSONERROR);
                }
            }
        });
    }

    @Override
    public Callback.Cancelable getCarListByKeyword(String keyword, final ApiCallback<List<CarListModel>> callback) {
        return ApiClient.getInstance().fetchRawByKey(keyword, new ApiCallback<String>() {
            @Override
            public void onError(ErrorCode error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject responseObject = new JSONObject(response);
                    if (responseObject.optInt("code") == 200) {
                        JSONObject data = new JSONObject(responseObject.optString("data"));
                        JSONObject jBrands = new JSONObject(data.optString("brands"));
                        JSONObject jSeries = new JSONObject(data.optString("series"));
                        List<CarListModel> list = new ArrayList<>();
                        Iterator<String> keys = jBrands.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            CarListModel carListModel = new CarListModel();
                            carListModel.setGroup(jBrands.optString(key));
                            List<CarListModel.Item> items = new ArrayList<>();
                            JSONObject jItems = new JSONObject(jSeries.optString(key));
                            Iterator<String> itemKeys = jItems.keys();
                            while (itemKeys.hasNext()) {
                                String itemKey = itemKeys.next();
                                String name = jItems.optString(itemKey);
                                CarListModel.Item item = new CarListModel.Item();
                                item.setId(itemKey);
                                item.setName(name);
                                items.add(item);
                            }
                            carListModel.setList(items);
                            list.add(carListModel);
                        }
                        callback.onSuccess(list);
                    } else {
                        String msg = responseObject.optString("msg");
                        ErrorCode errorCode = ErrorCode.fromCode(responseObject.optInt("code"));
                        if (ErrorCode.UNKNOWN == errorCode) {
                            callback.onError(ErrorCode.unknownWithMessage(msg));
                        } else {
                            callback.onError(errorCode);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError(ErrorCode.JSONERROR);
                }
            }
        });
    }
}
