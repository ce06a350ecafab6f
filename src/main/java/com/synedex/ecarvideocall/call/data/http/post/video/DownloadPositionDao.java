/*
 * Describes the position-download request to RequestDaoImpl: three parameter names through getKeys
 * and the DOWANLOAD_POSITION endpoint through getUrl.
 */
package com.synedex.ecarvideocall.call.data.http.post.video;

import com.synedex.ecarvideocall.call.data.http.HttpConfig;
import com.synedex.ecarvideocall.call.data.http.RequestDaoImpl;

/**
 * @Name: DownloadPositionDao
 * @Description: 下载位置信息
 */

public class DownloadPositionDao extends RequestDaoImpl {

    /**
     * CID is written in upper case here, as in RescueDao, while GetPackageDao uses lower-case cid.
     */
    private final static String[] KEYS = new String[]{
            "CID","mobile","callNo"
    };

    @Override
    protected String[] getKeys() {
        return KEYS;
    }

    @Override
    protected String getUrl() {
        return HttpConfig.DOWANLOAD_POSITION;
    }


}
