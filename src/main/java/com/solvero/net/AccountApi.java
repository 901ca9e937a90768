package com.solvero.net;

import com.solvero.api.ApiCallback;

import org.xutils.common.Callback;

/**
 * Account changes that need only the current user session.
 */
public interface AccountApi {

    Callback.Cancelable changePassword(String oldPassword, String newPassword, ApiCallback<Void> callback);
}
