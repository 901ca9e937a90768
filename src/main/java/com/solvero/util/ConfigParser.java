/*
 * Turns the server's configuration JSON text into an ObjectResponse that wraps a ConfigModel. Once
 * the text parses, the top-level code and msg are copied. The data object is read only when
 * present; its four string arrays and its tel field go into the model. Null comes back for empty
 * input or for text that is not a JSON object, so callers must check for null before reading code
 * or data.
 */
package com.solvero.util;

import android.text.TextUtils;

import com.solvero.api.ObjectResponse;
import com.solvero.model.net.ConfigModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:配置文件解析类
 */

public class ConfigParser {

    public static ObjectResponse<ConfigModel> parseConfig(String responseStr){
        ObjectResponse<ConfigModel> response = null;
        // TextUtils.isEmpty counts both null and the empty string as empty, so either one skips
        // parsing and yields null.
        if(!TextUtils.isEmpty(responseStr)){
            ObjectResponse<ConfigModel> parsed = new ObjectResponse<ConfigModel>();
            try {
                // Only this constructor can throw here, because every later read uses an opt
                // method that falls back to a default. A valid object with missing fields
                // therefore still gives a response: the text {"code":1} yields code 1, an empty
                // message and no data.
                JSONObject object = new JSONObject(responseStr);
                parsed.setCode(object.optInt("code"));
                parsed.setMessage(object.optString("msg"));
                JSONObject data = object.optJSONObject("data");
                // When data is absent or is not an object, setData is never called and the
                // response carries only code and message.
                if(data != null){
                    ConfigModel model = new ConfigModel();
                    JSONArray emission = data.optJSONArray("emission");
                    // A missing array leaves the model's list unset rather than empty, and the
                    // same holds for the three arrays below. Elements are read with optString, so
                    // numbers in the array arrive in their string form.
                    if(emission != null){
                        List<String> emissionList = new ArrayList<>();
                        for(int i=0; i<emission.length(); i++){
                            String str = emission.optString(i);
                            emissionList.add(str);
                        }
                        model.setEmission(emissionList);
                    }
                    JSONArray prices_interval = data.optJSONArray("prices_interval");
                    if(prices_interval != null){
                        List<String> prices_intervalList = new ArrayList<>();
                        for(int i=0; i<prices_interval.length(); i++){
                            String str = prices_interval.optString(i);
                            prices_intervalList.add(str);
                        }
                        model.setPrices_interval(prices_intervalList);
                    }
                    JSONArray year_interval = data.optJSONArray("year_interval");
                    if(year_interval != null){
                        List<String> year_intervalList = new ArrayList<>();
                        for(int i=0; i<year_interval.length(); i++){
                            String str = year_interval.optString(i);
                            year_intervalList.add(str);
                        }
                        model.setYear_interval(year_intervalList);
                    }
                    JSONArray condition_level = data.optJSONArray("condition_level");
                    if(condition_level != null){
                        List<String> condition_levelList = new ArrayList<>();
                        for(int i=0; i<condition_level.length(); i++){
                            String str = condition_level.optString(i);
                            condition_levelList.add(str);
                        }
                        model.setCondition_level(condition_levelList);
                    }
                    model.setTel(data.optString("tel"));
                    parsed.setData(model);
                }
                // 仅在解析成功时返回结果，解析异常返回null
                response = parsed;
            } catch (JSONException e) {
                e.printStackTrace();
                Logger.uiLogger.info("解析配置文件异常");
            }
        }
        return response;
    }
}
