package com.solvero.net;

import com.solvero.api.ApiCallback;

import org.xutils.common.Callback;

/**
 * Logs a dealer in with a username and password.
 */
public interface AccountApi {

    Callback.Cancelable login(String username, String password, ApiCallback<Void> callback);
}
