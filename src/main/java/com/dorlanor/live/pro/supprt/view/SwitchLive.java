/*
 * Declares two shared string constants, "start" and "stop".
 */
package com.dorlanor.live.pro.supprt.view;

public interface SwitchLive {
    String START = "start";
    String STOP = "stop";
}
