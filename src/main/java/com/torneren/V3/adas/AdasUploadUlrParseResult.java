/*
 * Fetches client information with a GET request and returns its ClientInfo, or null when the
 * response is empty, is not UTF-8 JSON of the expected shape, or has no entity. The query carries
 * the device id, network type, OS version and platform. It is called from the upload task's
 * background thread.
 */
package com.torneren.V3.adas;

import com.xj.common_lib.widget.application.BaseApplication;

import android.content.Context;

import com.torneren.V3.http.GetMethod;
import com.torneren.V3.model.ClientInfoEntity;
import com.torneren.V3.util.AppUtils;
import com.torneren.V3.util.Utils;
import com.alibaba.fastjson.JSON;

import java.io.UnsupportedEncodingException;

public class AdasUploadUlrParseResult {

    public static ClientInfoEntity.ClientInfo fetchClientInfo(Context context) {
        String actualUrl = buildClientInfoUrl(context);

        GetMethod getMethod = new GetMethod(context, actualUrl);
        byte[] result = getMethod.fetchBytes();

        return parseClientInfo(result);
    }

    private static String buildClientInfoUrl(Context context) {
        StringBuilder sb = new StringBuilder();

        sb.append(BaseApplication.appServer("http://api.vendor.example") + "/client/client_info?");
        sb.append("client_key=").append(AppUtils.getDeviceId(context));
        sb.append("&net=").append(AppUtils.getNetworkTypeName(context));
        sb.append("&sys_version_info=").append(AppUtils.getOsVersion());
        sb.append("&platform=android");

        return sb.toString();
    }

    /**
     * An empty byte array, which callers get when the request failed, gives null.
     */
    private static ClientInfoEntity.ClientInfo parseClientInfo(byte[] result) {
        if (Utils.isByteArrayEmpty(result)) {
            return null;
        }

        try {
            String json = new String(result, "UTF-8");
            if (satisfyJsonFormat(json)) {
                ClientInfoEntity infoEntity = JSON.parseObject(json, ClientInfoEntity.class);

                return infoEntity != null ? infoEntity.getClientInfo() : null;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * A plain substring test: the body must contain all four keys and must not contain "<html>".
     * For example, an HTML error page that happens to contain those words is still rejected.
     */
    private static boolean satisfyJsonFormat(String json) {
        return json.contains("code") &&
                json.contains("subcode") &&
                json.contains("msg") &&
                json.contains("data") &&
                !json.contains("<html>");
    }

}
