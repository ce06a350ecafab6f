/*
 * Builds an update-check query for one version record, downloads the reply and turns it into an
 * UpdateInfoEntity. fetchUpdateInfo is the only public entry point. It picks the app or the
 * firmware query builder, passes the URL to GetMethod to fetch the raw bytes, and hands them to
 * parseUpdateInfo. A null record, an empty reply or a reply that fails the content check all come
 * back as null, so callers must handle null.
 */
package com.torneren.V3.setting.update;

import com.xj.common_lib.widget.application.BaseApplication;

import android.content.Context;

import com.torneren.V3.http.GetMethod;
import com.torneren.V3.model.UpdateInfoEntity;
import com.torneren.V3.provider.dao.entity.FacturerVersionEntity;
import com.torneren.V3.util.AppUtils;
import com.torneren.V3.util.Utils;
import com.alibaba.fastjson.JSON;

import java.io.UnsupportedEncodingException;

public class UpdateUrlParseResult {
    /**
     * Version type 1 selects the app query and any other value selects the OTA query. The download
     * runs on the calling thread, which waits for fetchBytes to return.
     */
    public static UpdateInfoEntity fetchUpdateInfo(Context context, FacturerVersionEntity version) {
        if (version == null)
            return null;
        String url;

        // type 1 is an app update, anything else a firmware (OTA) update
        if (version.getType() == 1) {
            url = buildAppUrl(context, version);
        } else {
            url = buildOtaUrl(context, version);
        }

        GetMethod method = new GetMethod(context, url);
        return parseUpdateInfo(method.fetchBytes());
    }

    /**
     * The query carries the device id from AppUtils.getDeviceId plus the record's manufacturer,
     * version and build time. Values are appended as-is, without URL encoding.
     */
    private static String buildOtaUrl(Context context, FacturerVersionEntity version) {
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(BaseApplication.appServer("http://update.example") + "/awclient/ota_up?");
        urlBuilder.append("client_key=").append(AppUtils.getDeviceId(context));
        urlBuilder.append("&company_key=").append(version.getManufacturer());
        urlBuilder.append("&product_key=").append("");
        urlBuilder.append("&version_name=").append(version.getVersion());
        urlBuilder.append("&build_time=").append(version.getBuildtime());
        return urlBuilder.toString();
    }

    /**
     * The bytes are decoded as UTF-8 and parsed with fastjson only if the text holds all four of
     * "code", "subcode", "msg" and "data" and no "<html>". That check keeps HTML error pages away
     * from the parser. Empty input and a failed decode both return null.
     */
    private static UpdateInfoEntity parseUpdateInfo(byte[] bytes) {
        if (!Utils.isByteArrayEmpty(bytes)) {
            try {
                String content = new String(bytes, "UTF-8");
                if (content.contains("code")
                        && content.contains("subcode")
                        && content.contains("msg")
                        && content.contains("data")
                        && !content.contains("<html>")) {
                    return JSON.parseObject(content, UpdateInfoEntity.class);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * version_name carries the app's package name, and version_code carries the record's build
     * time rather than its version.
     */
    private static String buildAppUrl(Context context, FacturerVersionEntity version) {
        final StringBuilder builder = new StringBuilder();
        builder.append(BaseApplication.appServer("http://update.example") + "/awclient/app_up?");
        builder.append("company_key=").append(version.getManufacturer());
        builder.append("&version_name=").append(context.getPackageName());
        builder.append("&version_code=").append(version.getBuildtime());
        return builder.toString();
    }
}
