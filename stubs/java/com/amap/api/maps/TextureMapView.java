// Stand-in for AMap's com.amap.api.maps.TextureMapView (served navi-3dmap jar), whose map draws through the native engine: a
// plain view holding the plain map (AMap stand-in), which draws its overlays, reports itself loaded once laid out and
// takes the taps. The lifecycle calls the code forwards have nothing to start or stop but the map's location.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TextureMapView extends FrameLayout {
    private final AMap map;

    public TextureMapView(Context context) {
        this(context, null);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextureMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        setBackgroundColor(0xFFE8E6E1);
        map = new AMap(this);
    }

    public AMap getMap() {
        return map;
    }

    public final void onCreate(Bundle savedInstanceState) {
    }

    public final void onResume() {
    }

    public final void onPause() {
    }

    public final void onDestroy() {
        map.onViewDestroyed();
    }

    public final void onLowMemory() {
    }

    public final void onSaveInstanceState(Bundle outState) {
    }

    /** Takes the room it is offered, as the engine's drawing surface does. */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        setMeasuredDimension(getDefaultSize(getMeasuredWidth(), widthSpec), getDefaultSize(getMeasuredHeight(), heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        map.onViewSized();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return map.onTouch(event);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        map.draw(canvas);
    }
}
