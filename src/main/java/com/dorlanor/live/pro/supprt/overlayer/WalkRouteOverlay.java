/*
 * Draws a walking route from a search-service WalkPath. addToMap builds one PolylineOptions
 * running from the start point through every step's points to the end point. It also adds a marker
 * at each step's first point, then hands the line to the base class so clear can remove it. The
 * constructor only stores the map, path and converted endpoints; nothing is drawn until addToMap
 * runs.
 */
package com.dorlanor.live.pro.supprt.overlayer;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;

import java.util.List;

/**
 * 步行线路的覆盖物，绘制线路的Polyline和每一步的Marker。
 */
public class WalkRouteOverlay extends RouteOverlay {
	private WalkPath walkPath;
	/**
	 * Step marker icon, taken once from getPassBitmapDescriptor. It stays null unless a subclass
	 * overrides that hook.
	 */
	private BitmapDescriptor icon = null;
	private PolylineOptions polylineOptions;

	/**
	 * 构造函数。
	 *
	 * @param context  上下文
	 * @param amap   地图对象
	 * @param walkPath   walkPath对象
	 * @param start 起点
	 * @param end  终点
	 */
	public WalkRouteOverlay(Context context, AMap amap, WalkPath walkPath,
							LatLonPoint start, LatLonPoint end) {
		super(context);
		this.aMap = amap;
		this.walkPath = walkPath;
		// Endpoints are converted to the map's LatLng type once here, for use in the line and in
		// the camera bounds.
		startPoint = AMapServicesUtil.toLatLng(start);
		endPoint = AMapServicesUtil.toLatLng(end);
	}

	/**
	 * 将线路添加到地图上。 
	 */
	public void addToMap() {
		// Must run first: it creates the fresh PolylineOptions the loop appends to, so each call
		// starts a new line.
		initPolyline();
		try {
			List<WalkStep> walkStepList = walkPath.getSteps();
			polylineOptions.add(startPoint);
			for (int i = 0; i < walkStepList.size(); i++) {
				WalkStep walkStep = walkStepList.get(i);
				// Each step's marker sits on that step's first polyline point. A step with an
				// empty polyline throws, and the catch below then skips the remaining steps and
				// the commit.
				LatLng latLng = AMapServicesUtil.toLatLng(walkStep.getPolyline().get(0));
				addStepMarker(walkStep, latLng);
				addStepPolyline(walkStep);
			}
			polylineOptions.add(endPoint);
			// Hook that lets subclasses add extra lines before the main line is committed. It is
			// empty in the base class.
			addPolylines();
			commitPolyline();
		} catch (Throwable e) {

			e.printStackTrace();
		}
	}

	/**
	 * 为道路增加连接段。 
	 */
	private void addStepSegment(WalkStep lastWalkStep, WalkStep walkStep) {
		// Joins two steps with a straight segment, but only when the previous step's last point
		// differs from this step's first point.
		LatLonPoint lastPoint = getEndPoint(lastWalkStep);
		LatLonPoint currentPoint = getStartPoint(walkStep);
		if (!lastPoint.equals(currentPoint)) {
			addSegment(lastPoint, currentPoint);
		}
	}
	
	private LatLonPoint getEndPoint(WalkStep walkStep) {
		List<LatLonPoint> walkPolyLines = walkStep.getPolyline();
		return walkPolyLines.get(walkPolyLines.size() - 1);
	}
	
	private LatLonPoint getStartPoint(WalkStep walkStep) {
		List<LatLonPoint> walkPolyLines = walkStep.getPolyline();
		return walkPolyLines.get(0);
	}

	private void addSegment(LatLonPoint from, LatLonPoint to) {
		addPolylinePoints(AMapServicesUtil.toLatLng(from),
				AMapServicesUtil.toLatLng(to));
	}

	private void addPolylinePoints(LatLng from, LatLng to) {
		polylineOptions.add(from, to);
	}

	private void addStepPolyline(WalkStep walkStep) {
		polylineOptions.addAll(AMapServicesUtil.toLatLngList(walkStep.getPolyline()));
	}

	private void addStepMarker(WalkStep walkStep, LatLng position) {
		addMarker(new MarkerOptions()
				.position(position)
				.title("方向:" + walkStep.getOrientation() + "\n" +
				"道路:" + walkStep.getRoad())
				.snippet(walkStep.getInstruction())
				.visible(visible)
				.anchor(0.5f,0.5f)
				.icon(icon));
	}


	private void initPolyline() {
		if (icon == null) {
			icon = getPassBitmapDescriptor();
		}
		polylineOptions = null;
		// Color and width come from the overridable getters and are read again on each addToMap.
		polylineOptions = new PolylineOptions();
		polylineOptions.color(getRouteColor()).width(getRouteWidth());

	}


	private void commitPolyline() {
		addPolyline(polylineOptions);
	}


	@Override
	protected float getRouteWidth() {
		return super.getRouteWidth();
	}


}
