package com.solvero.net.impl;

import com.solvero.api.ApiCallback;
import com.solvero.api.ApiClient;
import com.solvero.api.ErrorCode;
import com.solvero.api.ObjectResponse;
import com.solvero.gson.GsonProvider;
import com.solvero.util.ConfigHelper;
import com.solvero.util.CryptoUtils;
import com.solvero.util.Logger;
import com.solvero.model.net.LoginModel;
import com.solvero.net.AccountApi;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.xutils.common.Callback;

public class LoginRepository implements AccountApi {

    private static AccountApi instance;

    private LoginRepository() {

    }

    public static AccountApi getInstance() {
        if (instance == null) {
            instance = new LoginRepository();
        }
        return instance;
    }

    @Override
    public Callback.Cancelable login(String username, String password, final ApiCallback<Void> callback) {
        Logger.defaultLogger.debug("username:" + username);
        long serverTimeSec = ConfigHelper.getServerTime() / 1000;
        final String sequence = String.valueOf(serverTimeSec) + ConfigHelper.nextSequence();
        final String MD5 = CryptoUtils.md5(password);
        final String SHA1 = CryptoUtils.sha1(
                new StringBuilder()
                        .append(username)
                        .append(MD5)
                        .append(sequence)
                        .append("salt.example")
                        .toString());
        return ApiClient.getInstance().login(username, sequence, SHA1, new ApiCallback<ObjectResponse<String>>() {
            @Override
            public void onSuccess(ObjectResponse<String> response) {
                if (response.isSuccess()) {
                    try {
                        // the first 8 characters of the password hash are the DES key
                        String key = MD5.substring(0, 8);
                        String data = CryptoUtils.decryptDes(response.getData(), key);
                        Logger.defaultLogger.info("登陆信息:" + data);
                        Type type = new TypeToken<LoginModel>() {}.getType();
                        LoginModel user = GsonProvider.getGson().fromJson(data, type);
                        if (user != null) {
                            ConfigHelper.saveCredentials(user.getUid(), user.getToken(), user.getDealer_id());
                            callback.onSuccess(null);
                        } else {
                            callback.onError(ErrorCode.DES_ERROR);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onError(ErrorCode.DES_ERROR);
                    }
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
}
