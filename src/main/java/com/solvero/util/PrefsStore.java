/*
 * Keeps app values such as ids, version markers, a token and raw config text in one private
 * SharedPreferences file named config. A single lazily created instance loads the preferences
 * object, and every getInstance call also takes a fresh shared Editor from it. Each setter writes
 * one key and commits at once. Each getter reads its key with a fixed fallback.
 */
package com.solvero.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.xutils.x;

/**
 * 键值存储帮助器
 */
public class PrefsStore {

    private static PrefsStore instance;
    /**
     * Static and assigned by the constructor, so every getter reads through this one preferences
     * object.
     */
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;

    /**
     * The editor is refreshed on every call, not only on first creation, so setters write through
     * the Editor taken at the latest getInstance call. The private constructor leaves this method
     * as the only way to get an instance.
     */
    public static PrefsStore getInstance() {
        if (instance == null) {
            instance = new PrefsStore();
        }
        editor = prefs.edit();
        return instance;
    }

    private PrefsStore() {
        // x.app() has to return the application Context here, which needs the xUtils setup to have
        // run before the first getInstance call.
        prefs = x.app().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public void setDownloadId(long downloadId) {
        editor.putLong(downloadIdKey, downloadId);
        // commit writes synchronously on the calling thread, so the value is persisted before the
        // setter returns.
        editor.commit();
    }

    public void setIgnoreVersion(String ignoreVersion) {
        editor.putString(ignoreVersionKey, ignoreVersion);
        editor.commit();
    }

    public long getDownloadId() {
        // Returns -1 when no download id has been stored yet; getIgnoreUpdateTime uses the same
        // fallback.
        return prefs.getLong(downloadIdKey, -1);
    }

    public void setIgnoreUpdateTime(long ignoreUpdateTime) {
        editor.putLong(ignoreUpdateTimeKey, ignoreUpdateTime);
        editor.commit();
    }

    public void setLaunchedVersion(String launchedVersion) {
        editor.putString(launchedVersionKey, launchedVersion);
        editor.commit();
    }

    public long getIgnoreUpdateTime() {
        return prefs.getLong(ignoreUpdateTimeKey, -1);
    }

    public void setServeTimeDiff(long serveTime) {
        editor.putLong(serveTimeDiffKey, serveTime);
        editor.commit();
    }

    public void setUid(String uid) {
        editor.putString(uidKey, uid);
        editor.commit();
    }

    public String getIgnoreVersion() {
        // A missing value comes back as the empty string, as in every string getter here.
        return prefs.getString(ignoreVersionKey, "");
    }

    public void setMd5Token(String md5Token) {
        editor.putString(md5TokenKey, md5Token);
        editor.commit();
    }

    public String getLaunchedVersion() {
        return prefs.getString(launchedVersionKey, "");
    }

    public void setDealerId(String dealerId) {
        editor.putString(dealerIdKey, dealerId);
        editor.commit();
    }

    public String getUid() {
        return prefs.getString(uidKey, "");
    }

    public void setConfigModel(String resultStr) {
        editor.putString(configModelKey, resultStr);
        editor.commit();
    }

    public String getMd5Token() {
        return prefs.getString(md5TokenKey, "");
    }

    public void setSavedUsername(String username) {
        editor.putString(savedUsernameKey, username);
        editor.commit();
    }

    public String getDealerId() {
        return prefs.getString(dealerIdKey, "");
    }

    public long getServeTimeDiff() {
        // Unlike the other long getters, the fallback here is 0 rather than -1.
        return prefs.getLong(serveTimeDiffKey, 0);
    }

    public String getConfigModel() {
        return prefs.getString(configModelKey, "");
    }

    public String getSavedUsername() {
        return prefs.getString(savedUsernameKey, "");
    }

    /**
     * These are instance field initialisers, which run before the constructor body, so every key
     * is set before any getter or setter can run.
     */
    private String downloadIdKey = "shared_key_download_id";
    private String ignoreVersionKey = "shared_key_ignore_version";
    private String ignoreUpdateTimeKey = "share_key_ignore_update_time";
    private String launchedVersionKey = "shared_key_launched_version";
    private String serveTimeDiffKey = "shared_key_servetime_diff";
    private String uidKey = "shared_key_uid";
    private String md5TokenKey = "shared_key_md5_token";
    private String dealerIdKey = "shared_key_dealerid";
    private String configModelKey = "shared_key_config_model";
    private String savedUsernameKey = "shared_key_saved_username";
}
