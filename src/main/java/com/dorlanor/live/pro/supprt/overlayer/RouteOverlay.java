/*
 * Base class for route overlays on an AMap map. Subclasses set aMap and the start and end points,
 * then draw through addMarker and addPolyline, which record each object so clear can remove them
 * all and setMarkersVisible can toggle markers. The null-returning icon hooks, addPolylines, and
 * the width and color getters are the points subclasses override. zoomToSpan moves the camera to
 * frame the start and end points.
 */
package com.dorlanor.live.pro.supprt.overlayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.dorlanor.live.pro.MyLiveApplication;
import com.dorlanor.live.pro.R;

import java.util.ArrayList;
import java.util.List;

public class RouteOverlay {
	private Context context;
	protected AMap aMap;
	protected LatLng startPoint;
	protected LatLng endPoint;
	protected Marker startMarker;
	protected Marker endMarker;
	private Bitmap startIcon;
	private Bitmap endIcon;
	private Bitmap wayIcon;
	private Bitmap passIcon;
	private Bitmap trafficIcon;
	/**
	 * Only objects added through addMarker and addPolyline land in these lists. startMarker and
	 * endMarker are tracked separately and removed on their own in clear.
	 */
	protected List<Marker> markers = new ArrayList<Marker>();
	protected List<Polyline> polylines = new ArrayList<Polyline>();
	/**
	 * Remembered so that markers created after setMarkersVisible start with the same visibility.
	 */
	protected boolean visible = true;

	public RouteOverlay(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Removes every tracked object from the map and recycles the icon bitmaps. The markers and
	 * polylines lists keep their entries after removal.
	 */
	public void clear(){
		if (startMarker != null) {
			startMarker.remove();
		}
		if(endMarker != null){
			endMarker.remove();
		}
		for(Marker marker : markers){
			marker.remove();
		}
		for(Polyline line : polylines){
			line.remove();
		}
		recycleIcons();
	}

	/**
	 * Each bitmap is recycled and then nulled, so a second call skips it.
	 */
	private void recycleIcons() {
		if (startIcon != null) {
			startIcon.recycle();
			startIcon = null;
		}
		if (endIcon != null) {
			endIcon.recycle();
			endIcon = null;
		}
		if (wayIcon != null) {
			wayIcon.recycle();
			wayIcon = null;
		}
		if (passIcon != null) {
			passIcon.recycle();
			passIcon = null;
		}
		if (trafficIcon != null) {
			trafficIcon.recycle();
			trafficIcon = null;
		}
	}
	/**
	 * 获取起点的自定义的Icon，如需自定义起点图标，重写此方法，返回BitmapDescriptor对象。
	 * @return 返回起点的自定义的Icon。
     */
	protected BitmapDescriptor getStartBitmapDescriptor(){
		// Null means no custom icon. The same holds for each descriptor hook below.
		return null;
	}

	/**
	 * 获取终点的自定义的Icon，如需自定义终点图标，重写此方法，返回BitmapDescriptor对象。
	 * @return 返回终点的自定义的Icon。
     */
	protected BitmapDescriptor getEndBitmapDescriptor(){
		return null;
	}
	/**
	 * 获取中间点的自定义的Icon，如需自定义中间点图标，重写此方法，返回BitmapDescriptor对象。
	 * @return 返回中间点的自定义的Icon。
	 */
	protected BitmapDescriptor getWayBitmapDescriptor(){
		return null;
	}

	/**
	 * 获取途径点的自定义的Icon，如需自定义途径点图标，重写此方法，返回BitmapDescriptor对象。
	 * @return 返回途径点的自定义的Icon。
     */
	protected BitmapDescriptor getPassBitmapDescriptor(){
		return null;
	}
	/**
	 * 获取交通拥堵的自定义的Icon，如需自定义交通拥堵图标，重写此方法，返回BitmapDescriptor对象。
	 * @return 返回交通拥堵的自定义的Icon。
     */
	protected BitmapDescriptor getTrafficBitmapDescriptor() {
		return null;
	}
	/**
	 * 加路段线，由子类实现。
	 */
	protected void addPolylines() {
	}

	/**
	 * 缩放地图使起点和终点都在合适的视野内
	 */
	public void zoomToSpan() {
		// Does nothing until startPoint is set, or while aMap is null.
		if (startPoint != null) {
			if (aMap == null) {
				return;
			}
			// Bounds get 50 px padding left and right, 190 px top and 10 px bottom. Any failure is
			// caught and printed, leaving the camera where it was.
			try {
				LatLngBounds bounds = getLatLngBounds();
				aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, 50,50,190,10));
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds the smallest box holding both points, so endPoint must be set as well as startPoint.
	 */
	protected LatLngBounds getLatLngBounds() {
		LatLngBounds.Builder b = LatLngBounds.builder();
		b.include(new LatLng(startPoint.latitude, startPoint.longitude));
		b.include(new LatLng(endPoint.latitude, endPoint.longitude));
		return b.build();
	}
	/**
	 * 设置所有的Marker是否可见
	 * @param visible  是否可见
     */
	public void setMarkersVisible(boolean visible) {
	    try{
	      // The flag is saved before the loop, so markers added later pick it up.
	      this.visible = visible;
	      if(markers != null && markers.size() > 0)
	      {
	      	for(int i = 0 ; i < markers.size();i++){
	      		markers.get(i).setVisible(visible);
	      	}
	      }
	    }catch(Throwable e){
	      e.printStackTrace();
	    }
	}
	/**
	 * 加路线上的Marker。
	 * @param markerOptions  Marker的参数配置
     */
	protected void addMarker(MarkerOptions markerOptions) {
		// A null options object is ignored.
		if (markerOptions == null) {
			return;
		}
		Marker marker = aMap.addMarker(markerOptions);
		// Only markers the map actually returns are recorded, so clear never iterates over null.
		if (marker != null) {
			markers.add(marker);
		}
	}
	/**
	 * 加路线。
	 * @param polylineOptions  路线的参数配置
	 */
	protected void addPolyline(PolylineOptions polylineOptions) {
		if (polylineOptions == null) {
			return;
		}
		Polyline polyline = aMap.addPolyline(polylineOptions);
		if (polyline != null) {
			polylines.add(polyline);
		}
	}
	/**
	 * 返回路线宽度。
	 * @return 路线宽度
     */
	protected float getRouteWidth() {
		// Width of 10 unless a subclass overrides it.
		return 10f;
	}
	/**
	 * 返回路线颜色。
	 * @return 路线颜色
     */
	protected int getRouteColor() {
		// Resolved through the application instance rather than the stored context.
		return MyLiveApplication.getInstance().getResources().getColor(R.color.blue_03);
	}


	/**
	 * 返回未行经道路线颜色。
	 * @return 未行经道路线颜色
     */
	protected int getUnselectedColor(){
		return Color.parseColor("#537edc");
	}

	/**
	 * 默认的marker icon颜色
	 * @return marker icon颜色
     */
	protected int getDefaultColor(){
		return Color.parseColor("#537edc");
	}
	
}
