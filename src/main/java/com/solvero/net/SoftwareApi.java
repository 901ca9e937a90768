package com.solvero.net;

import com.solvero.api.ApiCallback;
import com.solvero.model.net.SoftwareInfoModel;

import org.xutils.common.Callback;

/**
 * Login and registration state; only the request methods return cancel handles.
 */
public interface SoftwareApi {

    String getToken();

    void clearLoginInfo();

    /**
     * Reports the login result through the callback rather than a return value.
     */
    void checkLogin(ApiCallback<Boolean> callback);

    Callback.Cancelable register(ApiCallback<Void> callback);

    Callback.Cancelable getSoftwareInfo(ApiCallback<SoftwareInfoModel> callback);

    Callback.Cancelable unregister(ApiCallback<Void> callback);
}
