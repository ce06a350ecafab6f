/*
 * Holds a thumbnail, a url, a template string and two ints, and renders them with toString as a
 * JSON-shaped object. setThumbUrl, setDeviceCode and setMediaType only forward to the plain
 * setters.
 */
package com.xj.common_lib.widget.bean;

public class ShareBean {

    private String template ;
    private String thumb;
    private String url;
    private int camera;
    private int type;

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getCamera() {
        return camera;
    }

    public void setCamera(int camera) {
        this.camera = camera;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }
    /**
     * Builds the text by plain concatenation, quoting the three strings without escaping them, so
     * a null thumb becomes "thumb":"null". Camera and type are written as bare numbers. For
     * example, thumb a.jpg, url u, template t, camera 1 and type 0 give {"thumb":"a.jpg",
     * "url":"u",  "template":"t", "camera":1, "type":0}.
     */
    @Override
    public String toString() {
        return "{" +
                "\"thumb\":" + '\"' +
                thumb + '\"' +
                ", \"url\":" + '\"' +
                url + '\"' +
                ",  \"template\":" + '\"' +
                template + '\"' +
                ", \"camera\":" +
                camera +
                ", \"type\":" +
                type +
                '}' ;
    }

    public void setThumbUrl(String thumbUrl) {
        setThumb(thumbUrl);
    }

    /** The panorama template of the camera ("template"). */
    public void setDeviceCode(String deviceCode) {
        setTemplate(deviceCode);
    }

    public void setMediaType(int mediaType) {
        setType(mediaType);
    }
}
