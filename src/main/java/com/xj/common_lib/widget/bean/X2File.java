/*
 * Describes one photo or video file by name, path, size, urls and flags such as selected and
 * editing. Building it from a path derives the name from the location and then the type from that
 * name's extension, and the File form also records the length. Two instances are equal when both
 * have the same non-empty name, whatever their paths.
 */
package com.xj.common_lib.widget.bean;

import android.text.TextUtils;

import java.io.File;
import java.io.Serializable;

public class X2File implements Serializable
{
	/**
	 * A fixed serialization id lets serialized copies still read back after members are added, as
	 * long as the existing fields keep their types.
	 */
	private static final long serialVersionUID = -5298264228679096986L;

	/**
	 * The extension lists are slash-separated strings that typeOf checks with String.contains, so
	 * matching is substring containment against these exact spellings.
	 */
	public static final String VIDEO = "mp4/MP4";
	public static final String PHOTO = "jpg/JPG/jpeg/JPEG/png/PNG";
	public static final int TYPE_VIDEO = 1;
	public static final int TYPE_PHOTO = 0;
	public static final String SOS = "SOS";
	private int type;
	private String name;
	private long size;
	private String location;
	private String url;
	private String thumbLocal;
	private String thumbUrl;
	private String createTime;

	private int mSection;
	private boolean isEditing;

	public boolean isDeviceFile;

	private boolean isSelected;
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
		isEditing = editing;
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
		mSection = section;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public X2File()
	{
	}
	public X2File(File file)
	{
		// Delegates to the path constructor first, then stores file.length(), which is 0 for a
		// file that does not exist.
		this(file.getPath());
		this.size = file.length();
	}
	/**
	 * location must not be null, because fileNameOf calls contains on it. url becomes an empty
	 * string, and size stays 0 unless the File constructor sets it.
	 */
	public X2File(String location)
	{
		this.name = fileNameOf(location);
		this.type = typeOf(this.name);
		this.location = location;
		this.url = "";
		this.isEditing = false;
	}
	private String fileNameOf(String location)
	{
		String name = location;
		// A '&' takes priority over '/': "/dcim/a&b.mp4" yields "b.mp4", "/dcim/a.mp4" yields
		// "a.mp4", and a location with neither is used whole.
		if(name.contains("&"))
		{
			int start = name.lastIndexOf("&") + 1;
			name = name.substring(start);
		}
		else if(name.contains("/"))
		{
			int start = name.lastIndexOf("/") + 1;
			name = name.substring(start);
		}
		return name;
	}
	
	private int typeOf(String name)
	{
		int type = TYPE_PHOTO;
		String endName = getExtensionName(name);
		// The type starts as photo and switches to video only when a non-empty extension is absent
		// from PHOTO and present in VIDEO. For example, "x.MP4" gives MP4 and type 1, while
		// "x.txt" and "readme" match neither list and stay 0.
		if(endName != null && !"".equals(endName) && !PHOTO.contains(endName))
		{
			if(VIDEO.contains(endName))
			{
				type = TYPE_VIDEO;
			}
		}
		return type;
	}

	@Override
	public String toString() {
		return "CCFile [name=" + name + ", size=" + size + ", location="
				+ location + ", url=" + url + ", type=" + type + ", isEditing="
				+ isEditing + "]";
	}

	@Override
	public boolean equals(Object o) {
		if(o instanceof X2File)
		{
			X2File other = (X2File) o;
			// Equality uses the name alone, and the result is false if either name is null or
			// empty, even when o is this same object.
			if(!TextUtils.isEmpty(this.name) && !TextUtils.isEmpty(other.name) && this.name.equals(other.name))
			{
				return true;
			}
		}
		return false;
	}
	// Returns the text after the last dot, or the whole name when there is no usable extension.
	public static String getExtensionName(String filename) {
		// For example, "a.b.jpg" gives "jpg", "name." ends in the dot and is returned whole, and
		// null or "" gives "".
		if ((filename != null) && (!"".equals(filename)) && (filename.length() > 0)) {
			int dot = filename.lastIndexOf('.');
			if ((dot >-1) && (dot < (filename.length() - 1))) {
				return filename.substring(dot + 1);
			}
			return filename;
		}
		return "";
	}

	public static final String PARAM_URLS = "param_urls";
	public static final String PARAM_INDEX = "param_index";
	public static final int STATE_IN_INIT = 0;
	public static final int STATE_IN_DOWNLOAD_DIR= 1;
	public static final int STATE_IN_MEDIA_DIR = 2;
}
