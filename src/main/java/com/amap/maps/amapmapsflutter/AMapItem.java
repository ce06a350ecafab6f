package com.amap.maps.amapmapsflutter;

/**
 * One photo or clip of the map album ("albumList" of the Dart side): its id, where it was taken, its
 * file and thumbnail URLs, the camera (4: panorama) and when it was made.
 */
public class AMapItem {
    private String sId;
    private double lon;
    private double lat;
    private String url;
    private String urlThumb;
    private int camera;
    private String createTime;

    public String getsId() { return sId; }
    public void setsId(String sId) { this.sId = sId; }
    public double getLon() { return lon; }
    public void setLon(double lon) { this.lon = lon; }
    public double getLat() { return lat; }
    public void setLat(double lat) { this.lat = lat; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getUrlThumb() { return urlThumb; }
    public void setUrlThumb(String urlThumb) { this.urlThumb = urlThumb; }
    public int getCamera() { return camera; }
    public void setCamera(int camera) { this.camera = camera; }
    public String getCreateTime() { return createTime; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
}
