/*
 * Carries one result in generic slots: an int code, four strings, two ints, a long and five
 * doubles, each with plain accessors. The accessors at the end read and write those same slots
 * under other names. Writing through either set of names changes what the other returns.
 */
package com.xj.common_lib.widget.bean;

public class ResultBean {
	private int code;
	private String title;
	private String subtitle;
	private String summary;
	private String note;
	private int count;
	private int total;
	private long timestamp;
	private String label;
	private double primary;
	private double secondary;
	private double tertiary;
	private double quaternary;
	private double quinary;
	
	/**
	 * Float overloads sit beside the double setters for secondary, tertiary and quaternary. A
	 * float argument picks this overload and is widened to double, so 0.1f is stored as about
	 * 0.10000000149, not 0.1.
	 */
	public void setSecondary(float f)
	{
		secondary = f;
	}
	
	public void setTertiary(float f)
	{
		tertiary = f;
	}

	public double getSecondary() {
		return secondary;
	}

	public void setSecondary(double secondary) {
		this.secondary = secondary;
	}

	public double getTertiary() {
		return tertiary;
	}

	public void setTertiary(double tertiary) {
		this.tertiary = tertiary;
	}

	public double getQuaternary() {
		return quaternary;
	}

	public void setQuaternary(double quaternary) {
		this.quaternary = quaternary;
	}

	public void setQuaternary(float f) {
		quaternary = f;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public double getPrimary() {
		return primary;
	}

	public void setPrimary(double primary) {
		this.primary = primary;
	}
	
	public double getQuinary() {
		return quinary;
	}

	public void setQuinary(double quinary) {
		this.quinary = quinary;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	// The car-status names for the generic fields: quinary is the latitude, primary the
	// longitude, secondary the direction, quaternary the accuracy, total the status, note the
	// time, count the position type, tertiary the speed and timestamp the status change time.
	public double getLatitude() {
		return quinary;
	}

	/**
	 * setLatitude and setQuinary overwrite each other, and setLongitude shares primary with
	 * setPrimary in the same way.
	 */
	public void setLatitude(double latitude) {
		this.quinary = latitude;
	}

	public double getLongitude() {
		return primary;
	}

	public void setLongitude(double longitude) {
		this.primary = longitude;
	}

	/**
	 * The stored double is narrowed to float on the way out, so a stored 123.456789012 comes back
	 * as about 123.45679.
	 */
	public float getDirection() {
		return (float) secondary;
	}

	public void setDirection(float direction) {
		this.secondary = direction;
	}

	/**
	 * Only a setter uses the accuracy name; the value is read back with getQuaternary.
	 */
	public void setAccuracy(float accuracy) {
		this.quaternary = accuracy;
	}

	/**
	 * Shares total with setTotal, so a later setTotal(5) makes getStatus return 5.
	 */
	public int getStatus() {
		return total;
	}

	public void setStatus(int status) {
		this.total = status;
	}

	public String getTime() {
		return note;
	}

	public void setTime(String time) {
		this.note = time;
	}

	/**
	 * The position type is read back with getCount, since it is stored in count.
	 */
	public void setPositionType(int positionType) {
		this.count = positionType;
	}

	public double getSpeed() {
		return tertiary;
	}

	public void setSpeed(double speed) {
		this.tertiary = speed;
	}

	public long getStatusChangeTime() {
		return timestamp;
	}

	public void setStatusChangeTime(long statusChangeTime) {
		this.timestamp = statusChangeTime;
	}
}
