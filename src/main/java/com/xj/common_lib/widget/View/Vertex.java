/*
 * Plain data holder for a named point with x and y coordinates, an angle and a length, read and
 * written through getters and setters.
 */
package com.xj.common_lib.widget.View;

public class Vertex {
    /**
     *  x 坐标
     */
    private float positionX;
    /**
     * y 坐标
     */
    private float positionY;
    /**
     * 角度
     */
    private float angle;

    /**
     * 长度
     */
    private double length;

    /**
     * 顶点的名称
     */
    private String label;

    /**
     * Length is a double while the coordinates and angle are floats.
     */
    public double getLength() {
        return length;
    }

    public void setLength(double length) {
        this.length = length;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public float getPositionX() {
        return positionX;
    }

    public void setPositionX(float positionX) {
        this.positionX = positionX;
    }

    public float getPositionY() {
        return positionY;
    }

    public void setPositionY(float positionY) {
        this.positionY = positionY;
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    /**
     * The text holds the coordinates and the angle but not the length or the label.
     */
    @Override
    public String toString() {
        return "Vertex{" +
                "x=" + positionX +
                ", y=" + positionY +
                ", angle=" + angle +
                '}';
    }
}
