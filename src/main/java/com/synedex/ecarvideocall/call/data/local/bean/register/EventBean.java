/*
 * Holds the bind-app download URL and the server-side version, both as Strings; nothing here
 * compares versions, so any comparison with an installed version is left to callers.
 */
package com.synedex.ecarvideocall.call.data.local.bean.register;

import java.io.Serializable;

public class EventBean implements Serializable {
    /**
     绑定APP下载路径
     */
    private String bindUrl;
    /**
     绑定APP服务器版本号
     */
    private String bindVersion;

    public String getBindUrl() {
        return bindUrl;
    }

    public void setBindUrl(String bindUrl) {
        this.bindUrl = bindUrl;
    }

    public String getBindVersion() {
        return bindVersion;
    }

    public void setBindVersion(String bindVersion) {
        this.bindVersion = bindVersion;
    }
}
