/*
 * Lists the position-upload parameter names and the UPLOAD_POSITION endpoint for RequestDaoImpl.
 */
package com.synedex.ecarvideocall.call.data.http.post.video;

import com.synedex.ecarvideocall.call.data.http.HttpConfig;
import com.synedex.ecarvideocall.call.data.http.RequestDaoImpl;

/**
 * @Name: UploadPositionDao
 */

public class UploadPositionDao extends RequestDaoImpl {

    /**
     * These are RescueDao's names in the same order, without collisionBean and sosReqType.
     */
    private final static String[] KEYS = new String[]{
            "mobile", "manuId", "CID", "iccid", "imei","terminalId",
            "latitude","longitude","sosType","PlatformsTerminalId", "skillCode", "callNo", "from"
    };

    @Override
    protected String[] getKeys() {
        return KEYS;
    }

    @Override
    protected String getUrl() {
        return HttpConfig.UPLOAD_POSITION;
    }


}
