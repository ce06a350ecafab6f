package com.dorlanor.live.pro.supprt.view.loopViewpager;

/**
 * One banner page: its title, the link it opens and the picture (a drawable resource).
 */
public class LoopModel {
    private final String title;
    private final String url;
    private final int imageRes;

    public LoopModel(String title, String url, int imageRes) {
        this.title = title;
        this.url = url;
        this.imageRes = imageRes;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getImageRes() {
        return imageRes;
    }
}
