/*
 * Supplies a drawable for a cluster holding the given item count.
 */
package com.dorlanor.live.pro.supprt.overlayer.cluster;

import android.graphics.drawable.Drawable;

public interface ClusterRender {
    Drawable getClusterIcon(int clusterNum);
}
