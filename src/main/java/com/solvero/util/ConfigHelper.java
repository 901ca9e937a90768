/*
 * Keeps login details, a server clock offset and the server-sent configuration in PrefsStore and
 * reads them back. Each config getter reloads and re-parses the stored JSON through loadConfig.
 * List entries are one-key JSON object strings that parsePairs turns into key/value pairs.
 * nextSequence hands out rolling three-digit numbers from static state.
 */
package com.solvero.util;

import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.solvero.gson.GsonProvider;
import com.solvero.model.net.ConfigModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用配置帮助类
 * 
 */
public class ConfigHelper {

    /**
     * Last number handed out by nextSequence; starting at 100 makes the first call return "101",
     * and it resets only when the process restarts.
     */
    private static int counter = 100;

    /**
     * 从保存的配置信息里面解析出上下限来
     */
    private static List<Pair<String, String>> parsePairs(List<String> base) {
        List<Pair<String, String>> rt = new ArrayList<Pair<String, String>>();
        for (String s : base) {
            try {
                JSONObject obj = new JSONObject(s);
                // Only the first key from keys() is used, with its value as text, so {"0":"10"}
                // becomes the pair ("0", "10") and any further keys in the same entry are dropped.
                String key = obj.keys().next();
                String v = obj.optString(key);
                Pair<String, String> pair = new Pair<String, String>(key, v);
                rt.add(pair);
            } catch (JSONException e) {
                e.printStackTrace();
                // A single malformed entry discards the whole list: the method returns null, not
                // the pairs parsed so far.
                rt = null;
                Logger.netLogger.verbose("参数配置json异常");
                break;
            }
        }
        return rt;
    }

    /**
     * 清除所有的已经存储的用户登录的信息
     */
    public static void clearStored() {
        PrefsStore.getInstance().setUid("");
        PrefsStore.getInstance().setMd5Token("");
        PrefsStore.getInstance().setDealerId("");
    }

    /**
     * 存储服务器返回的时间
     * 
     * @param time
     */
    public static void saveServerTime(long time) {
        // Stores the offset, not the time itself: a server time of 1000 read at local time 400
        // saves 600, which getServerTime adds back to the local clock.
        long diff = time - TimeUtils.nowMillis();
        PrefsStore.getInstance().setServeTimeDiff(diff);
    }

    public static void saveConfig(ConfigModel model) {
        // A null model is saved as an empty string, which loadConfig reads as no configuration.
        String ds = "";
        if (model != null) {
            ds = GsonProvider.getGson().toJson(model);
        }
        PrefsStore.getInstance().setConfigModel(ds);
    }

    /**
     * 保存用户登录相关的数据
     * 
     * @param uid
     * @param token
     * @param dealerId
     */
    public static void saveCredentials(String uid, String token, String dealerId) {
        PrefsStore.getInstance().setUid(uid);
        // Only the MD5 hex of the token is kept, so getMd5Token returns that digest; a null token
        // makes md5 return null.
        String md5 = CryptoUtils.md5(token);
        PrefsStore.getInstance().setMd5Token(md5);
        PrefsStore.getInstance().setDealerId(dealerId);
    }

    public static String getUid() {
        return PrefsStore.getInstance().getUid();
    }

    public static String getMd5Token() {
        return PrefsStore.getInstance().getMd5Token();
    }

    public static String getDealerId() {
        return PrefsStore.getInstance().getDealerId();
    }

    /**
     * 认为是接近服务器时间
     */
    public static long getServerTime() {
        // With 600 saved and a local clock of 2000 this returns 2600.
        return TimeUtils.nowMillis() + PrefsStore.getInstance().getServeTimeDiff();
    }

    public static String getDeviceId() {
        return DeviceInfo.getDeviceId();
    }

    public static String getVersionName() {
        return DeviceInfo.getVersionName();
    }

    public static ConfigModel loadConfig() {
        String ds = PrefsStore.getInstance().getConfigModel();
        ConfigModel model = null;
        // Empty or missing stored text yields null; nothing is cached, so changes saved by
        // saveConfig show up on the next call.
        if (TextUtils.isEmpty(ds)) {
            Logger.netLogger.verbose("获取不到配置信息");
        } else {
            model = GsonProvider.getGson().fromJson(ds, ConfigModel.class);
            if (model == null) {
                Logger.netLogger.verbose("获取不到配置信息");
            }
        }
        return model;
    }

    public static List<Pair<String, String>> getEmissionList() {
        ConfigModel model = loadConfig();
        List<Pair<String, String>> rt = null;
        // A missing model, a null list and an empty list all return null, as does a parse failure
        // inside parsePairs.
        if (model == null || model.getEmission() == null || model.getEmission().isEmpty()) {
            Logger.netLogger.verbose("获取不到排放标准配置");
        } else {
            rt = parsePairs(model.getEmission());
        }
        return rt;
    }

    public static List<Pair<String, String>> getPriceIntervals() {
        ConfigModel model = loadConfig();
        List<Pair<String, String>> rt = null;
        if (model == null || model.getPrices_interval() == null || model.getPrices_interval().isEmpty()) {
            Logger.netLogger.verbose("获取不到价格区间配置");
        } else {
            rt = parsePairs(model.getPrices_interval());
        }
        return rt;
    }

    public static List<Pair<String, String>> getYearIntervals() {
        ConfigModel model = loadConfig();
        List<Pair<String, String>> rt = null;
        if (model == null || model.getYear_interval() == null || model.getYear_interval().isEmpty()) {
            Logger.netLogger.verbose("获取不到年限区间配置");
        } else {
            rt = parsePairs(model.getYear_interval());
        }
        return rt;
    }

    public static List<Pair<String, String>> getConditionLevels() {
        ConfigModel model = loadConfig();
        List<Pair<String, String>> rt = null;
        if (model == null || model.getCondition_level() == null || model.getCondition_level().isEmpty()) {
            Logger.netLogger.verbose("获取不到车况等级配置");
        } else {
            rt = parsePairs(model.getCondition_level());
        }
        return rt;
    }

    public static String getServiceTel() {
        ConfigModel model = loadConfig();
        String rt = null;
        // An empty stored number is returned as null, not as an empty string.
        if (model == null || TextUtils.isEmpty(model.getTel())) {
            Logger.netLogger.verbose("获取不到400电话");
        } else {
            rt = model.getTel();
        }
        return rt;
    }

    /**
     * 生成下一个序号，在100到999之间循环
     */
    public static String nextSequence() {
        counter++;
        // Values go from 101 up to 999, then wrap to 100, so the result always has three digits;
        // 100 itself is returned only after a wrap.
        if (counter > 999) {
            counter = 100;
        }
        return String.valueOf(counter);
    }
}
