/*
 * Holds three float readings and exposes them both as X, Y and Z and under angle names, with each
 * pair of accessors sharing one field.
 */
package com.xj.common_lib.widget.bean;

public class SensorInfo {

	/**
	 * These fields are package-private and start at 0.0, so code in the same package can set them
	 * without the accessors.
	 */
	float axisX;
	float axisY;
	float axisZ;

	public float getAxisX() {
		return axisX;
	}

	public void setAxisX(float axisX) {
		this.axisX = axisX;
	}

	public float getAxisY() {
		return axisY;
	}

	public void setAxisY(float axisY) {
		this.axisY = axisY;
	}

	public float getAxisZ() {
		return axisZ;
	}

	public void setAxisZ(float axisZ) {
		this.axisZ = axisZ;
	}

	// orientation angles: azimuth on X, pitch on Y, roll on Z
	public float getAzimuth() {
		return axisX;
	}

	public void setAzimuth(float azimuth) {
		this.axisX = azimuth;
	}

	public float getPitch() {
		return axisY;
	}

	public void setPitch(float pitch) {
		this.axisY = pitch;
	}

	public float getRoll() {
		return axisZ;
	}

	public void setRoll(float roll) {
		this.axisZ = roll;
	}
}
