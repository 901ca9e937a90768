package com.solvero.model.net;

import com.solvero.model.util.NotProguard;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@NotProguard
public class LoginModel {
    @Expose
    @SerializedName("uid")
    private String uid;
    @Expose
    @SerializedName("token")
    private String token;
    @Expose
    @SerializedName("dealer_id")
    private String dealer_id;

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getDealer_id() {
        return dealer_id;
    }
}
