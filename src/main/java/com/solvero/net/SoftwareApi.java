package com.solvero.net;

import com.solvero.api.ApiCallback;
import com.solvero.model.net.SoftwareInfoModel;

import org.xutils.common.Callback;

/**
 * Server time, config and cache size; only the request methods return cancel handles.
 */
public interface SoftwareApi {

    String getCacheSize();

    void clearCache();

    /**
     * Reports the login result through the callback rather than a return value.
     */
    void checkLogin(ApiCallback<Boolean> callback);

    Callback.Cancelable syncServerTime(ApiCallback<Void> callback);

    Callback.Cancelable getSoftwareInfo(ApiCallback<SoftwareInfoModel> callback);

    Callback.Cancelable updateConfig(ApiCallback<Void> callback);
}
