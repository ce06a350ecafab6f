/*
 * Describes one media file: the location-based constructors derive a file name and a photo or
 * video type from the path, and thumbnails, URLs, section, creation time and selection flags are
 * filled in later through setters. Identity depends on the name alone, so two instances with equal
 * non-empty names but different locations or sizes count as the same file in equals and in
 * hash-based collections.
 */
package com.torneren.V3.model;

import com.torneren.V3.util.guava.Strings;
import com.meltelin.un.tool.util.CCGlobal;

import java.io.File;
import java.io.Serializable;

public class X1File implements Serializable {// 文件Model

    /**
     * A fixed serial version keeps serialized instances loadable while the class stays compatible;
     * changing it makes data serialized earlier fail to load.
     */
    private static final long serialVersionUID = -5298264228679096986L;
    public static final String PARAM_URLS = "param_urls";
    public static final String PARAM_INDEX = "param_index";
    /**
     * Extension lists kept as plain slash-separated strings. detectFileType tests them with
     * String.contains, so any substring matches: "PEG" or "p" matches PHOTO, and "4" matches
     * VIDEO.
     */
    public static final String PHOTO = "jpg/JPG/jpeg/JPEG/png/PNG";
    public static final String VIDEO = "mp4/MP4";
    public static final String SOS = "SOS";
    /**
     * TYPE_PHOTO is 0, so an instance built with the no-argument constructor also reads as a
     * photo.
     */
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_PHOTO = 0;
    public static final int STATE_IN_INIT = 0;
    public static final int STATE_IN_DOWNLOAD_DIR = 1;
    public static final int STATE_IN_MEDIA_DIR = 2;
    /**
     * A public flag with no accessor that no constructor sets, so it is false until assigned
     * directly.
     */
    public boolean isDeviceFile;
    private String name;
    private long size;
    private String location;
    private String thumbLocal;  //本地缩略图地址
    private String url;         //下载url
    private String thumbUrl;    //缩略图url
    private int type;           //文件类型：参见上面，分别对应视频，图片
    private boolean isEditing;
    private boolean isSelected;
    /**
     * Exposed as getSection and setSection; it defaults to 0.
     */
    private int mSection;
    private String createTime;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isEditing() {
        return isEditing;
    }

    public String getThumbLocal() {
        return thumbLocal;
    }

    public void setThumbLocal(String thumbLocal) {
        this.thumbLocal = thumbLocal;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setEditing(boolean editing) {
        this.isEditing = editing;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSection() {
        return mSection;
    }

    public void setSection(int section) {
        this.mSection = section;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Leaves all fields at their defaults: name, location and url are null, size is 0 and type is
     * 0, which is TYPE_PHOTO.
     */
    public X1File() {

    }

    /**
     * Takes the path and the byte length from a local File; java.io.File.length returns 0 for a
     * file that does not exist, and a null File throws before anything is stored.
     */
    public X1File(File localFile) {
        this(localFile.getPath());
        this.size = localFile.length();
    }

    /**
     * Derives name and type from the location, then stores the location and sets url to "" rather
     * than null. size stays 0 unless the File constructor sets it, and a null location throws
     * NullPointerException inside extractFileName.
     */
    public X1File(String location) {
        this.name = extractFileName(location);
        this.type = detectFileType(name);
        this.location = location;
        this.url = "";
        this.isEditing = false;
    }

    private String extractFileName(String location) {
        String name;
        if (location.contains("&")) {
            name = location.substring(location.lastIndexOf("&") + 1);
        } else if (location.contains("/")) {
            name = location.substring(location.lastIndexOf("/") + 1);
        } else {
            name = location;
        }
        return name;
    }

    /**
     * Every outcome except a VIDEO-only match is TYPE_PHOTO, including a null, empty or unknown
     * extension such as "txt". PHOTO is tested first, so "p", which occurs in both lists, gives
     * TYPE_PHOTO, while an extension returned as "MP4" gives TYPE_VIDEO.
     */
    private int detectFileType(String name) {
        int type;
        String extensionName = CCGlobal.getExtensionName(name);
        if (extensionName != null && !"".equals(extensionName)) {
            if (PHOTO.contains(extensionName)) {
                type = TYPE_PHOTO;
            } else if (VIDEO.contains(extensionName)) {
                type = TYPE_VIDEO;
            } else {
                type = TYPE_PHOTO;
            }
        } else {
            type = TYPE_PHOTO;
        }
        return type;
    }

    /**
     * Labels the output CCFile and prints only name, size, location, url, type and isEditing;
     * thumbnails, section, createTime and the selection flags are left out.
     */
    @Override
    public String toString() {
        return "CCFile [name=" + name + ", size=" + size + ", location="
                + location + ", url=" + url + ", type=" + type
                + ", isEditing=" + isEditing + "]";
    }

    /**
     * Files are equal only when both names are non-empty and equal; size and location are ignored,
     * and a nameless file equals only itself. hashCode follows the name, so hash-based collections
     * group files by name.
     */
    @Override
    public boolean equals(Object o) {
        boolean equals = this == o;
        if (o instanceof X1File) {
            X1File ccFile = (X1File) o;
            if (!Strings.isNullOrEmpty(name) && !Strings.isNullOrEmpty(ccFile.name) && name.equals(ccFile.name)) {
                equals = true;
            }
        }
        return equals;
    }

    @Override
    public int hashCode() {
        // A null name hashes to 0, and an empty name also hashes to 0 through String.hashCode, so
        // nameless files, which equal only themselves, all land in the same bucket.
        return name == null ? 0 : name.hashCode();
    }
}
