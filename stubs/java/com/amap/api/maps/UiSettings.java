// Stand-in for AMap's com.amap.api.maps.UiSettings (served navi-3dmap jar), which sets the native engine's controls and
// gestures: the plain map view (AMap stand-in) shows no controls and neither turns nor tilts, so there is nothing to set.
package com.amap.api.maps;

public final class UiSettings {
    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setTiltGesturesEnabled(boolean enabled) {
    }
}
