/*
 * Supplies a background drawable for a cluster of the given size.
 */
package com.amap.maps.amapmapsflutter;

import android.graphics.drawable.Drawable;

/**
 *	通过实现该接口类，实现为不同聚合数量的聚合点设置背景
 *
 */
public interface ClusterRender {
	Drawable getDrawAble(int clusterNum);
}
