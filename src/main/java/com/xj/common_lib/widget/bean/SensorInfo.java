package com.xj.common_lib.widget.bean;

/**
 * Holds one three-axis reading. The fields are package-private, so classes in this package can
 * write them without the setters.
 */
public class SensorInfo {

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

}
