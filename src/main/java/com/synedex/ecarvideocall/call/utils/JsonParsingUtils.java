package com.synedex.ecarvideocall.call.utils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.synedex.ecarvideocall.call.log.LogUtil;

import java.lang.reflect.Type;

/**
 * JSON text to objects, with fastjson or Gson; null when the text can't be parsed.
 */
public class JsonParsingUtils {
    private static final String TAG = "JsonParsingUtils";

    public static <T> T jsonToObjectForFastJson(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            LogUtil.e(TAG, "fastjson: " + e);
            return null;
        }
    }

    public static Object jsonToObjectForGson(String json, Type type) {
        try {
            return new Gson().fromJson(json, type);
        } catch (Exception e) {
            LogUtil.e(TAG, "gson: " + e);
            return null;
        }
    }
}
