package com.xj.common_lib.widget.widget.time_selector.widget;

/**
 * Told when the current item of a WheelView changes.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
