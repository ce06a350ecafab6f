// Stand-in for AMap's com.amap.api.maps.TextureMapView (served navi-3dmap jar), whose map draws through the native engine:
// the same plain view as the MapView stand-in, under the name the code's layouts and views use.
package com.amap.api.maps;

import android.content.Context;
import android.util.AttributeSet;

public class TextureMapView extends MapView {

    public TextureMapView(Context context) {
        super(context);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextureMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
