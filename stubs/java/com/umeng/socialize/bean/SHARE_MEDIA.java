// Stand-in for the Umeng share SDK's com.umeng.socialize.bean.SHARE_MEDIA (share targets), with the
// package of the app each target needs on the phone.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("com.tencent.mm", "WeChat"),
    WEIXIN_CIRCLE("com.tencent.mm", "WeChat Moments"),
    SINA("com.sina.weibo", "Weibo");

    private final String appPackage;
    private final String showWord;

    SHARE_MEDIA(String appPackage, String showWord) {
        this.appPackage = appPackage;
        this.showWord = showWord;
    }

    /** Package name of the app that shares to this target. */
    public String getAppPackage() {
        return appPackage;
    }

    public String getShowWord() {
        return showWord;
    }
}
