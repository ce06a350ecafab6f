package com.dorlanor.live.pro.dao;

import com.dorlanor.live.pro.bean.LocalDownloadInfo;
import com.dorlanor.live.pro.supprt.utils.PhoneUtils;
import com.xj.common_lib.widget.db.BaseDao;

import java.util.List;

/**
 * The downloads of the signed-in user (tb_down_load_video): pictures (value "3") and videos
 * (value "4"), each keyed by its remote address in fileImageUrl (a video's thumbnail address).
 */
public class LocalVideoDao extends BaseDao<LocalDownloadInfo> {

    private boolean has(String remoteUrl, String value) {
        List<LocalDownloadInfo> list = where("fileImageUrl=?", remoteUrl).where("value=?", value)
                .where("user_phone_num=?", "" + PhoneUtils.getPhoneNum()).find();
        return list != null && !list.isEmpty();
    }

    /** The picture at this address was downloaded. */
    public boolean hasSnapshot(String url) {
        return has(url, "3");
    }

    /** The video with this thumbnail address was downloaded. */
    public boolean hasVideo(String thumbUrl) {
        return has(thumbUrl, "4");
    }

    public long save(LocalDownloadInfo info) {
        return insert(info);
    }
}
