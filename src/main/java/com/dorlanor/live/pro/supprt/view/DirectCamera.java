/*
 * String constants naming three camera modes: front, rear and double.
 */
package com.dorlanor.live.pro.supprt.view;

public interface DirectCamera {

    String frontMode = "front";
    String rearMode = "rear";
    String doubleMode = "double";

}
