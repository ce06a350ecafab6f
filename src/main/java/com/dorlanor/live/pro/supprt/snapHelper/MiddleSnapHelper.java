/*
 * Snap helper for a horizontal or vertical LinearLayoutManager that, on every fling, also works
 * out where the fling will snap and keeps that adapter position in middlePosition, logging it.
 */
package com.dorlanor.live.pro.supprt.snapHelper;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;

import com.dorlanor.live.pro.supprt.utils.LogUtils;

public class MiddleSnapHelper extends LinearSnapHelper {

    private LinearLayoutManager layoutManager;
    private int middlePosition;

    public MiddleSnapHelper(LinearLayoutManager layoutManager) {

        this.layoutManager = layoutManager;

    }

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        boolean onFling = super.onFling(velocityX, velocityY);
        // findTargetSnapPosition is run with the same velocities as the fling just started, so the
        // value should match the item the fling settles on.
        middlePosition = findTargetSnapPosition(layoutManager, velocityX, velocityY);
        LogUtils.error("middlePosition:"+middlePosition);
        return onFling;
    }
}
