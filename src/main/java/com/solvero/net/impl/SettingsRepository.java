package com.solvero.net.impl;

import android.text.TextUtils;

import com.solvero.api.ApiCallback;
import com.solvero.api.ApiClient;
import com.solvero.api.ErrorCode;
import com.solvero.api.ObjectResponse;
import com.solvero.util.ConfigHelper;
import com.solvero.util.DeviceInfo;
import com.solvero.util.StorageDirs;
import com.solvero.util.TimeUtils;
import com.solvero.model.net.ConfigModel;
import com.solvero.model.net.SoftwareInfoModel;
import com.solvero.net.SoftwareApi;
import com.solvero.cache.CacheManager;

import org.xutils.common.Callback;

public class SettingsRepository implements SoftwareApi {

    private static SoftwareApi instance;

    private SettingsRepository() {
    }

    public static SoftwareApi getInstance() {
        if (instance == null) {
            instance = new SettingsRepository();
        }
        return instance;
    }

    @Override
    public Callback.Cancelable syncServerTime(final ApiCallback<Void> callback) {
        final long timeBegin = TimeUtils.nowMillis();
        return ApiClient.getInstance().getServerTime(new ApiCallback<ObjectResponse<Long>>() {
            @Override
            public void onSuccess(ObjectResponse<Long> response) {
                if (response.isSuccess()) {
                    long timeEnd = TimeUtils.nowMillis();
                    long time;
                    long serverTime = response.getData();
                    // compensate for half of the round trip
                    time = serverTime + ((timeEnd - timeBegin) / 2);
                    ConfigHelper.saveServerTime(time);
                    callback.onSuccess(null);
                } else {
                    ErrorCode errorCode = ErrorCode.fromCode(response.getCode());
                    if (ErrorCode.UNKNOWN == errorCode) {
                        callback.onError(ErrorCode.unknownWithMessage(response.getMessage()));
                    } else {
                        callback.onError(errorCode);
                    }
                }
            }

            @Override
            public void onError(ErrorCode error) {
                callback.onError(error);
            }
        });
    }

    @Override
    public void clearCache() {
        CacheManager.clearAllCache(StorageDirs.getDbDir().getAbsolutePath(), StorageDirs.getPhotoDir().getAbsolutePath());
    }

    @Override
    public String getCacheSize() {
        return CacheManager.getApplicationDataSize(StorageDirs.getDbDir().getAbsolutePath(), StorageDirs.getPhotoDir().getAbsolutePath());
    }

    @Override
    public Callback.Cancelable updateConfig(final ApiCallback<Void> callback) {
        return ApiClient.getInstance().getConfig(new ApiCallback<ObjectResponse<ConfigModel>>() {
            @Override
            public void onError(ErrorCode error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(ObjectResponse<ConfigModel> response) {
                if (response.isSuccess()) {
                    ConfigHelper.saveConfig(response.getData());
                    callback.onSuccess(null);
                } else {
                    ErrorCode errorCode = ErrorCode.fromCode(response.getCode());
                    if (ErrorCode.UNKNOWN == errorCode) {
                        callback.onError(ErrorCode.unknownWithMessage(response.getMessage()));
                    } else {
                        callback.onError(errorCode);
                    }
                }
            }
        });
    }

    @Override
    public Callback.Cancelable getSoftwareInfo(final ApiCallback<SoftwareInfoModel> callback) {
        return ApiClient.getInstance().getSoftwareInfo(new ApiCallback<ObjectResponse<SoftwareInfoModel>>() {
            @Override
            public void onError(ErrorCode error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(ObjectResponse<SoftwareInfoModel> response) {
                if (response.isSuccess()) {
                    callback.onSuccess(response.getData());
                } else {
                    ErrorCode errorCode = ErrorCode.fromCode(response.getCode());
                    if (ErrorCode.UNKNOWN == errorCode) {
                        callback.onError(ErrorCode.unknownWithMessage(response.getMessage()));
                    } else {
                        callback.onError(errorCode);
                    }
                }
            }
        });
    }

    @Override
    public void checkLogin(final ApiCallback<Boolean> callback) {
        final ConfigModel config = ConfigHelper.loadConfig();
        if (TextUtils.isEmpty(ConfigHelper.getDealerId()) || TextUtils.isEmpty(ConfigHelper.getUid()) || TextUtils.isEmpty(ConfigHelper.getMd5Token()) || config == null) {
            callback.onSuccess(true);
            return;
        }
        if (!DeviceInfo.isNetworkConnected()) {
            callback.onSuccess(true);
            return;
        }
        ApiClient.getInstance().getConfig(new ApiCallback<ObjectResponse<ConfigModel>>() {
            @Override
            public void onError(ErrorCode error) {
                callback.onSuccess(true);
            }

            @Override
            public void onSuccess(ObjectResponse<ConfigModel> response) {
                if (response.isSuccess()) {
                    ConfigHelper.saveConfig(response.getData());
                    callback.onSuccess(false);
                } else {
                    callback.onSuccess(true);
                }
            }
        });
    }
}
