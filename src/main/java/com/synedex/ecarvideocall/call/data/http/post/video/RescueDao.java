/*
 * Lists the full set of rescue-request parameter names and the RESCUE_REQUEST endpoint for
 * RequestDaoImpl.
 */
package com.synedex.ecarvideocall.call.data.http.post.video;

import com.synedex.ecarvideocall.call.data.http.HttpConfig;
import com.synedex.ecarvideocall.call.data.http.RequestDaoImpl;

/**
 * @Name: RescueDao
 */

public class RescueDao extends RequestDaoImpl {

    /**
     * Apart from collisionBean and sosReqType, these names match UploadPositionDao's in the same
     * order.
     */
    private final static String[] KEYS = new String[]{
            "mobile", "manuId", "CID", "iccid", "imei","terminalId",
            "latitude","longitude","sosType","collisionBean","sosReqType","PlatformsTerminalId",
            "skillCode", "callNo", "from"
    };

    @Override
    protected String[] getKeys() {
        return KEYS;
    }

    @Override
    protected String getUrl() {
        return HttpConfig.RESCUE_REQUEST;
    }


}
