/*
 * Names four parameters and the REQUEST_GET_RESCUE_INFO endpoint for RequestDaoImpl through the
 * two overrides.
 */
package com.synedex.ecarvideocall.call.data.http.post.video;

import com.synedex.ecarvideocall.call.data.http.HttpConfig;
import com.synedex.ecarvideocall.call.data.http.RequestDaoImpl;

/**
 * @Name: GetRescueDao
 */

public class GetRescueDao extends RequestDaoImpl {

    /**
     * noSign also appears in GetPackageDao, GetWeiZhangDao and UserDirectLoginDao.
     */
    private final static String[] KEYS = new String[]{
            "terminalType", "answerState", "cid","noSign"
    };

    @Override
    protected String[] getKeys() {
        return KEYS;
    }

    @Override
    protected String getUrl() {
        return HttpConfig.REQUEST_GET_RESCUE_INFO;
    }


}
