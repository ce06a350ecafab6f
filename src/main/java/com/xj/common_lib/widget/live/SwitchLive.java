/*
 * String constants naming the start and stop live actions.
 */
package com.xj.common_lib.widget.live;

public interface SwitchLive {
    String START = "start";
    String STOP = "stop";
}
