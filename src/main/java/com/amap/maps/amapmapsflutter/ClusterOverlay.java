/*
 * Groups map items into clusters by ground distance and keeps one thumbnail marker per cluster on
 * an AMap, rebuilding them when the camera settles. Camera events queue work on a clustering
 * thread, which groups the visible items using meters-per-pixel times the cluster size. It then
 * passes the clusters to a marker thread. Thumbnails are loaded with Glide on the main thread and
 * snapshotted into marker icons, cached by the first item's id together with the count.
 * mAddMarkers is shared by the marker and main threads and is locked on each access, while
 * mIsCanceled lets a newer recalculation stop an older one.
 */
package com.amap.maps.amapmapsflutter;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.AlphaAnimation;
import com.amap.api.maps.model.animation.Animation;
import com.bumptech.glide.Glide;
import com.elraro.xj_dp_video_plugin.LogUtils;
import com.xj.common_lib.widget.Utils.ScreenUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class ClusterOverlay implements AMap.OnCameraChangeListener,
		AMap.OnMarkerClickListener {
	/**
	 * Every item supplied or added; grouping skips items outside the visible region, so only items
	 * on screen get clusters.
	 */
	private List<ClusterItem> mClusterItems;
	/**
	 * Clusters from the latest pass; read and written on the clustering thread, which is why a
	 * single added item is also handled there.
	 */
	private List<Cluster> mClusters;
	private int mClusterSize;
	private ClusterRender mClusterRender;
	/**
	 * Markers currently on the map. Both the marker thread and the main thread (Glide callbacks)
	 * add to it, so each access holds its monitor.
	 */
	private List<Marker> mAddMarkers = new ArrayList<Marker>();
	private AMap mAMap;
	/**
	 * Grouping radius in meters: mPXInMeters times mClusterSize, recomputed when the camera
	 * settles because the meters-per-pixel scale changes with zoom.
	 */
	private double mClusterDistance;
	private LruCache<Integer, BitmapDescriptor> mLruCache;
	/**
	 * Rendered icons keyed by an item id, each holding the count it was drawn with so a changed
	 * count forces a redraw.
	 */
	private LruCache<String, BitmapDescriptorBeenInfo> mMapLruCache;
	private HandlerThread mMarkerHandlerThread = new HandlerThread(
			"addMarker");
	private HandlerThread mSignClusterThread = new HandlerThread(
			"calculateCluster");
	private Handler mMarkerhandler;
	private Handler mSignClusterHandler;
	private float mPXInMeters;
	/**
	 * Set by assignClusters and onDestroy to stop a running calculateClusters pass; volatile
	 * because it is written on the caller's thread and read on the clustering thread.
	 */
	private volatile boolean mIsCanceled = false;
	/**
	 * Checked in the Glide callback so an image arriving after onDestroy does not touch the map.
	 */
	private volatile boolean mIsDestroyed = false;
	private Context mContext;
	/**
	 * Must be set before the first camera change, since its width and height give the screen
	 * corners; if it is null, getMapVideoInfo fails inside its catch and the bounds stay null.
	 */
	public TextureMapView textureMapView;
	private ClusterClickListener mClusterClickListener;

	/**
	 * Main-thread handler; Glide loads are posted here.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Comes from the constructor's boolean; while true, the next settled camera triggers
	 * reclustering even if zoom and target are unchanged.
	 */
	private boolean isFirstLoad = true;
	private boolean isFirstLoadMapMarker = true;
	private LatLng centerPosition;
	private LatLngBounds screenBounds, most_bounds;
	private int markersSize;
	private float lastZoomLevel = -1;

	/**
	 * 构造函数
	 *
	 * @param amap
	 *            地图对象
	 * @param clusterSize
	 *            聚合范围的大小（指点像素单位距离内的点会聚合到一个点显示）
	 * @param context
	 *            应用程序上下文
	 */
	public ClusterOverlay(AMap amap, int clusterSize, boolean is,
						  Context context) {
		this(amap, null, clusterSize,is, context);
	}

	/**
	 * 构造函数,批量添加聚合元素时，建议使用此构造函数
	 *
	 * @param amap
	 *            地图对象
	 * @param clusterItems
	 *            聚合元素的集合
	 * @param clusterSize
	 *            聚合范围的大小（指点像素单位距离内的点会聚合到一个点显示）
	 * @param context
	 *            应用程序上下文
	 */
	public ClusterOverlay(AMap amap, List<ClusterItem> clusterItems,
						  int clusterSize, boolean is, Context context) {
		// Both caches count entries, not bytes, since sizeOf is not overridden. On eviction the
		// old bitmap is only read inside a try, so a failure there is printed rather than thrown.
		mLruCache = new LruCache<Integer, BitmapDescriptor>(80) {
			@Override
			protected void entryRemoved(boolean evicted, Integer key,
										BitmapDescriptor oldValue, BitmapDescriptor newValue) {
				if (evicted) {
					try {
						oldValue.getBitmap();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};
		mMapLruCache = new LruCache<String, BitmapDescriptorBeenInfo>(30) {
			@Override
			protected void entryRemoved(boolean evicted, String key,
										BitmapDescriptorBeenInfo oldValue, BitmapDescriptorBeenInfo newValue) {
				if (evicted) {
					try {
						oldValue.bitmapDescriptor.getBitmap();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};

		// A null list becomes an empty mutable list, since addClusterItem later appends to it.
		if (clusterItems != null) {
			mClusterItems = clusterItems;
		} else {
			mClusterItems = new ArrayList<ClusterItem>();
		}
		this.isFirstLoad=is;
		mContext = context;
		mClusters = new ArrayList<>();
		mAMap = amap;
		mClusterSize = clusterSize;
		// Example: at 2 m per pixel and clusterSize 100, items within 200 m of a cluster center
		// join it.
		mPXInMeters = mAMap.getScalePerPixel();
		mClusterDistance = mPXInMeters * mClusterSize;
		// These are setters on the map, so this overlay replaces any camera-change or marker-click
		// listener set earlier.
		mAMap.setOnCameraChangeListener(this);
		mAMap.setOnMarkerClickListener(this);

		// Starts both worker threads; the handlers exist only after this, so no message can be
		// sent before it.
		initThreadHandler();
	}

	/**
	 * 设置聚合点的点击事件
	 *
	 * @param clusterClickListener
	 *            点击监听
	 */
	public void setOnClusterClickListener(
			ClusterClickListener clusterClickListener) {
		mClusterClickListener = clusterClickListener;
	}

	/**
	 * 添加一个聚合元素，建议聚合元素少时使用，
	 * addClusterItem与setClusterItemsd不能混合使用。
	 *
	 * @param clusterItem
	 *            聚合元素
	 */
	public void addClusterItem(ClusterItem clusterItem) {
		// The item is appended and grouped on the clustering thread, so it is serialised with any
		// full recalculation running there.
		Message message = Message.obtain();
		message.what = SignClusterHandler.CALCULATE_SINGLE_CLUSTER;
		message.obj = clusterItem;
		mSignClusterHandler.sendMessage(message);
	}

	/**
	 * 添加一个聚合元素集合，聚合元素数量较大时使用，
	 * addClusterItem与setClusterItemsd不能混合使用。
	 *
	 * @param clusterItems
	 *            聚合元素集合
	 */
	public void setClusterItems(List<ClusterItem> clusterItems) {
		// Only swaps the list; nothing is regrouped until assignClusters runs, directly or after
		// the camera settles.
		mClusterItems = clusterItems;
	}

	/**
	 * 自定义Marker样式
	 *
	 * @param render
	 *            样式渲染器
	 */
	public void setClusterRenderer(ClusterRender render) {
		mClusterRender = render;
	}

	/**
	 * 在地图销毁后调用
	 */
	public void onDestroy() {
		// Flags are set first so a running clustering pass and late Glide callbacks stop before
		// the threads and markers are torn down.
		mIsCanceled = true;
		mIsDestroyed = true;
		mAMap.setOnCameraChangeListener(null);
		mAMap.setOnMarkerClickListener(null);
		handler.removeCallbacksAndMessages(null);
		mSignClusterHandler.removeCallbacksAndMessages(null);
		mMarkerhandler.removeCallbacksAndMessages(null);
		// After quitting, messages sent to these handlers are not processed, so later
		// assignClusters or addClusterItem calls have no effect.
		mSignClusterThread.quit();
		mMarkerHandlerThread.quit();
		synchronized (mAddMarkers) {
			for (Marker marker : mAddMarkers) {
				marker.remove();
			}
			mAddMarkers.clear();
		}
		mLruCache.evictAll();
	}

	/**
	 * 初始化Handler，拆分任务
	 */
	private void initThreadHandler() {
		mMarkerHandlerThread.start();
		mSignClusterThread.start();
		// getLooper waits until each started thread has its looper, so start must come first.
		mMarkerhandler = new MarkerHandler(mMarkerHandlerThread.getLooper());
		mSignClusterHandler = new SignClusterHandler(
				mSignClusterThread.getLooper());
	}

	/**
	 * 子线程Handler 处理 Marker的添加、更新
	 */
	class MarkerHandler extends Handler {
		static final int ADD_CLUSTER_LIST = 0;
		static final int ADD_SINGLE_CLUSTER = 1;
		static final int UPDATE_SINGLE_CLUSTER = 2;

		MarkerHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
				case ADD_CLUSTER_LIST:
					List<Cluster> clusters = (List<Cluster>) message.obj;
					addClusterToMap(clusters);
					break;
				case ADD_SINGLE_CLUSTER:
					Cluster cluster = (Cluster) message.obj;
					addSingleClusterToMap(cluster);
					break;
				case UPDATE_SINGLE_CLUSTER:
					cluster = (Cluster) message.obj;

					updateCluster(cluster);
					break;
			}
		}
	}

	/**
	 * Shared by every marker faded out in one addClusterToMap call; the first marker to finish its
	 * fade removes all markers in the list from the map.
	 */
	class MyAnimationListener implements Animation.AnimationListener {

		private List<Marker> mRemoveMarkers;

		MyAnimationListener(List<Marker> removeMarkers) {

			mRemoveMarkers = removeMarkers;
		}

		@Override
		public void onAnimationStart() {
			isAnimationFinish = false;
		}

		@Override
		public void onAnimationEnd() {

			for (Marker marker : mRemoveMarkers) {
				marker.remove();
			}
			isAnimationFinish = true;
			if (isLoopRemoveMarkersFinish) {
				mRemoveMarkers.clear();
			}
		}
	}

	/**
	 * 子线程Handler 处理聚合的计算
	 */
	class SignClusterHandler extends Handler {
		/**
		 * 重新计算所有的聚合状态
		 */
		static final int CALCULATE_CLUSTER = 0;
		/**
		 * 在有新的聚合点加入时，计算变更的聚合添加、删除元素。
		 */
		static final int CALCULATE_SINGLE_CLUSTER = 1;

		SignClusterHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
				case CALCULATE_CLUSTER:
					calculateClusters();
					break;
				case CALCULATE_SINGLE_CLUSTER:
					ClusterItem item = (ClusterItem) message.obj;
					mClusterItems.add(item);
					calculateSingleCluster(item);
					break;
			}
		}
	}

	/**
	 * 第一次准备数据的时候也会调用到
	 */
	@Override
	public void onCameraChangeFinish(CameraPosition arg0) {

		LogUtils.e("==地图相册=onCameraChangeFinish=");
		LogUtils.e("==地图相册=isFirstLoadMapMarker="+isFirstLoadMapMarker);
		// The first settled camera fixes the center, builds the screen and surrounding bounds, and
		// clusters once with the current scale.
		if (isFirstLoadMapMarker) {
			isFirstLoadMapMarker = false;
			centerPosition = arg0.target;
			getMapVideoInfo();
			mPXInMeters = mAMap.getScalePerPixel();
			mClusterDistance = mPXInMeters * mClusterSize;
			assignClusters();
			lastZoomLevel=arg0.zoom;
		}

			// Null bounds mean getMapVideoInfo failed, and the method stops here.
			if(null==screenBounds||null==most_bounds){
				return;
			}


			// Pixel (0, height) is the bottom-left and (width, 0) the top-right of the view,
			// giving the southwest and northeast of the visible area.
			LatLng leftBottom = mAMap.getProjection().fromScreenLocation(new Point(0, textureMapView.getHeight()));
			LatLng rightTop = mAMap.getProjection().fromScreenLocation(new Point(textureMapView.getWidth(), 0));
			screenBounds = new LatLngBounds(leftBottom, rightTop);
			most_bounds.contains(screenBounds);
			LogUtils.e("==地图相册=arg0.zoom="+arg0.zoom);
			// A new zoom, a different target object or a pending first load reclusters with a
			// fresh meters-per-pixel scale, because the radius in meters must follow the zoom.
			if (lastZoomLevel != arg0.zoom||centerPosition!= arg0.target||isFirstLoad) {
				isFirstLoad=false;
				centerPosition=arg0.target;
				lastZoomLevel=arg0.zoom;
				mPXInMeters = mAMap.getScalePerPixel();
				mClusterDistance = mPXInMeters * mClusterSize;
				assignClusters();
			}
	}

	private void getMapVideoInfo() {

		try {

			LatLng leftBottom = mAMap.getProjection().fromScreenLocation(new Point(0, textureMapView.getHeight()));
			LatLng rightTop = mAMap.getProjection().fromScreenLocation(new Point(textureMapView.getWidth(), 0));

			// Negative half sizes flip the corner order: for center (30.0, 120.0) corner 0 is
			// (30.007, 120.007) and corner 2 is (29.993, 119.993), so most_bounds gets southwest
			// first and northeast second.
			List<LatLng> rectangleCorners = createRectangle(new LatLng(centerPosition.latitude, centerPosition.longitude), -0.007, -0.007);
			screenBounds = new LatLngBounds(leftBottom, rightTop);
			most_bounds = new LatLngBounds(rectangleCorners.get(2), rectangleCorners.get(0));
		} catch (Exception e) {
			e.printStackTrace();
		}


	}


	/**
	 * Offsets are in degrees, not meters: index 0 subtracts both halves, index 2 adds both, and
	 * indexes 1 and 3 mix them.
	 */
	private List<LatLng> createRectangle(LatLng center, double halfWidth, double halfHeight) {
		List<LatLng> latlngList = new ArrayList<LatLng>();
		latlngList.add(new LatLng(center.latitude - halfHeight, center.longitude - halfWidth));
		latlngList.add(new LatLng(center.latitude - halfHeight, center.longitude + halfWidth));
		latlngList.add(new LatLng(center.latitude + halfHeight, center.longitude + halfWidth));
		latlngList.add(new LatLng(center.latitude + halfHeight, center.longitude - halfWidth));
		return latlngList;
	}

	@Override
	public void onCameraChange(CameraPosition arg0) {

	}

	@Override
	public boolean onMarkerClick(final Marker marker) {
		// Returning true consumes the click, so with no listener, marker clicks do nothing.
		if (mClusterClickListener == null) {
			return true;
		}
		float mapZoom = mAMap.getCameraPosition().zoom;
		LatLng tempCen = marker.getPosition();
		float maxZoom = mAMap.getMaxZoomLevel();
		LogUtils.e("地图聚合==maxZoom==" + maxZoom);

		LogUtils.e("地图聚合==mapZoom==" + mapZoom);
		// Each marker this overlay adds stores its Cluster as the marker object, so the cast holds
		// for them.
		Cluster cluster = (Cluster) marker.getObject();
		// A single item goes straight to the listener; a larger cluster first zooms in on the
		// marker while below the map's maximum zoom, and only at maximum zoom are its items handed
		// over.
		if (cluster.getClusterItems().size() == 1) {
			mClusterClickListener.onClick(marker, cluster.getClusterItems());
			return true;
		}

		if (mapZoom < maxZoom) {
			mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(tempCen, 5 + maxZoom));
			return true;
		}


		if (cluster != null) {
			mClusterClickListener.onClick(marker, cluster.getClusterItems());
			return true;
		}
		return false;
	}

	/**
	 * Written by the fade-out listener at the start and end of each fade.
	 */
	private boolean isAnimationFinish;

	private boolean isLoopRemoveMarkersFinish = false;
	private AlphaAnimation mADDAnimation = new AlphaAnimation(0, 1);

	/**
	 * 将聚合元素添加至地图上
	 */
	private void addClusterToMap(List<Cluster> clusters) {

		// Current markers move to a local list and the shared list is cleared under the lock, so
		// markers added below are not faded out with the old ones.
		isLoopRemoveMarkersFinish = false;
		List<Marker> removeMarkers = new ArrayList<Marker>();
		synchronized (mAddMarkers) {
			removeMarkers.addAll(mAddMarkers);
			mAddMarkers.clear();
		}
		AlphaAnimation animation = new AlphaAnimation(1, 0);
		Animation.AnimationListener l = new MyAnimationListener(removeMarkers);
		// Old markers fade from opaque to transparent, and the listener removes them from the map
		// when a fade ends.
		for (final Marker marker : removeMarkers) {
			if (marker == null)
				continue;
			marker.setAnimation(new AlphaAnimation(1, 0));
			marker.setAnimationListener(l);
			marker.startAnimation();
		}

		LogUtils.e("地图聚合====" + clusters.size());
		for (Cluster cluster : clusters) {
			addSingleClusterToMap(cluster);
		}

	}

	/**
	 * 将单个聚合元素添加至地图显示
	 */
	private void addSingleClusterToMap(Cluster cluster) {
		// Image URL, id, camera and path all come from the first item, and the count comes from
		// the whole cluster; clusters are created with one item, so index 0 exists.
		getBitmapDes(cluster.getClusterCount(), cluster.getClusterItems().get(0).getImageUrl(), cluster.getClusterItems().get(0).getPicBeen().getsId(),cluster,null, cluster.getClusterItems().get(0).getPicBeen().getCamera(),cluster.getClusterItems().get(0).getPicBeen().getUrl());
	}

	/**
	 * 对marker进行聚合
	 */
	private void calculateClusters() {
		// Cleared at the start so that only an assignClusters call made after this pass began can
		// cancel it.
		mIsCanceled = false;
		mClusters.clear();
		// Items outside the visible region are skipped, so clusters only cover what is on screen
		// at this moment.
		LatLngBounds visibleBounds = mAMap.getProjection().getVisibleRegion().latLngBounds;
		for (ClusterItem clusterItem : mClusterItems) {
			if (mIsCanceled) {
				return;
			}

			LatLng latlng = clusterItem.getPosition();
			if (!visibleBounds.contains(latlng))
				continue;

			// Greedy grouping in list order: an item joins the first cluster in range, otherwise
			// it starts a new cluster at its own position.
			Cluster cluster = getCluster(latlng, mClusters);
			if (cluster != null) {
				cluster.addClusterItem(clusterItem);
			} else {
				cluster = new Cluster(latlng);
				mClusters.add(cluster);
				cluster.addClusterItem(clusterItem);
			}
		}

		// A copy is sent so the marker thread does not iterate mClusters while the next pass
		// clears it.
		List<Cluster> clusters = new ArrayList<>();
		clusters.addAll(mClusters);
		Message message = Message.obtain();
		message.what = MarkerHandler.ADD_CLUSTER_LIST;
		message.obj = clusters;
		// Cancellation is checked once more before sending, so a pass superseded during its loop
		// does not post its result.
		if (mIsCanceled) {
			return;
		}
		mMarkerhandler.sendMessage(message);



	}

	/**
	 * 对marker进行聚合计算
	 */
	public void assignClusters() {
		// Cancels any running pass, drops a queued one, then queues one fresh pass. Example: three
		// quick calls leave a single CALCULATE_CLUSTER in the queue, and a pass already running
		// returns at its next item.
		mIsCanceled = true;
		mSignClusterHandler.removeMessages(SignClusterHandler.CALCULATE_CLUSTER);
		mSignClusterHandler.sendEmptyMessage(SignClusterHandler.CALCULATE_CLUSTER);
	}


	/**
	 * 计算单个新加入的ClusterItem的聚合情况
	 *
	 * @param clusterItem 新加入的ClusterItem
	 */
	private void calculateSingleCluster(ClusterItem clusterItem) {
		LatLngBounds visibleBounds = mAMap.getProjection().getVisibleRegion().latLngBounds;
		LatLng latlng = clusterItem.getPosition();

		// An off-screen item stays in mClusterItems but gets no marker until a later full pass
		// finds it on screen.
		if (!visibleBounds.contains(latlng))
			return;

		Cluster cluster = getCluster(latlng, mClusters);

		// Joining an existing cluster only needs its icon redrawn with the new count, while a new
		// cluster needs a new marker at once.
		if (cluster != null) {
			cluster.addClusterItem(clusterItem);
			Message message = Message.obtain();
			message.what = MarkerHandler.UPDATE_SINGLE_CLUSTER;
			message.obj = cluster;
			// Updates are coalesced with a 5 ms delay. Only the latest pending update for this
			// cluster survives.
			mMarkerhandler.removeMessages(MarkerHandler.UPDATE_SINGLE_CLUSTER, cluster);
			mMarkerhandler.sendMessageDelayed(message, 5);
		} else {
			cluster = new Cluster(latlng);
			mClusters.add(cluster);
			cluster.addClusterItem(clusterItem);

			Message message = Message.obtain();
			message.what = MarkerHandler.ADD_SINGLE_CLUSTER;
			message.obj = cluster;
			mMarkerhandler.sendMessage(message);
		}
	}

	/**
	 * 根据一个点获取是否可以依附的聚合点，没有则返回null
	 */
	private Cluster getCluster(LatLng latLng, List<Cluster> clusters) {
		// Distance is in meters along the ground; only strictly less than the radius joins, so an
		// item exactly at the radius starts its own cluster. An empty list gives null.
		for (Cluster cluster : clusters) {
			LatLng clusterCenterPoint = cluster.getCenterLatLng();
			double distance = AMapUtils.calculateLineDistance(latLng,
					clusterCenterPoint);
			if (distance < mClusterDistance) {
				return cluster;
			}
		}
		return null;
	}

	/**
	 * 更新某个聚合点的样式
	 */
	private void updateCluster(Cluster cluster) {
		// May be null while the cluster's first icon is still loading; getBitmapDes then treats
		// the call like one for a new cluster.
		Marker marker = cluster.getMarker();

		getBitmapDes(cluster.getClusterCount(), cluster.getClusterItems().get(0).getImageUrl(), cluster.getClusterItems().get(0).getPicBeen().getsId(),cluster,marker, cluster.getClusterItems().get(0).getPicBeen().getCamera(),cluster.getClusterItems().get(0).getPicBeen().getUrl());
	}


	/**
	 * Pairs a rendered icon with the load info whose num records the count drawn into it.
	 */
	public class BitmapDescriptorBeenInfo{

		public BitmapDescriptor bitmapDescriptor;
		public MapLoadInfo mapLoadInfo;


	}


	/**
	 * Reuses a cached icon only when its count equals num. Example: an icon cached for an id with
	 * 3 forces a redraw for a cluster of 4; with 3 again, the cached icon is set on marker, or a
	 * fading-in marker is created when marker is null.
	 */
	private void getBitmapDes(int num, String url, String id,final Cluster cluster, final Marker marker, int camera,final String path) {

		String decodeUrl = "";
		try {
			decodeUrl = URLDecoder.decode(url, "UTF-8");
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			e.printStackTrace();
		}
		final String finalDecodeUrl = decodeUrl;
		boolean isReLoad = true;
		BitmapDescriptorBeenInfo descriptorInfo = mMapLruCache.get(id);
		// 缓存中图标对应的数量一致时直接复用
		if (null != descriptorInfo) {
			if (descriptorInfo.mapLoadInfo.num == num) {
				isReLoad = false;
			}
		}
		if (isReLoad) {
			createBitmapDescripter(num,cluster,marker,finalDecodeUrl,id,camera,path);
		} else {
			if (null != marker) {

				marker.setIcon(descriptorInfo.bitmapDescriptor);

			} else {

				LatLng latlng = cluster.getCenterLatLng();
				MarkerOptions markerOptions = new MarkerOptions();
				markerOptions.anchor(0.5f, 0.5f).icon(descriptorInfo.bitmapDescriptor).position(latlng);
				Marker newMarker = mAMap.addMarker(markerOptions);
				// This one fade-in animation object is reused for every marker created from the
				// cache.
				newMarker.setAnimation(mADDAnimation);
				newMarker.setObject(cluster);
				newMarker.startAnimation();
				cluster.setMarker(newMarker);
				synchronized (mAddMarkers) {
					mAddMarkers.add(newMarker);
				}

			}

		}

	}

	/**
	 * Builds the marker view on the calling thread and posts the Glide load to the main thread;
	 * the icon exists only in the load callback, so the marker appears or updates later.
	 */
	private void createBitmapDescripter(int num,final Cluster cluster, Marker marker, final String finalDecodeUrl, String id, int camera,String url) {
		final View view = View.inflate(mContext, R.layout.map_item_layout,
				null);
		ImageView imageView = (ImageView) view.findViewById(R.id.iv_content);
		TextView tv_time = (TextView) view.findViewById(R.id.tv_num);

		String numStr = "" + num;
		int length = numStr.length();
		// The count badge is square and grows with the digit count: 125 has 3 digits, so width and
		// height are each 30 sp plus 10 dp.
		tv_time.setWidth(ScreenUtils.sp2px(mContext, length * 10) + ScreenUtils.dip2px(mContext, 10));
		tv_time.setHeight(ScreenUtils.sp2px(mContext, length * 10) + ScreenUtils.dip2px(mContext, 10));
		final MapLoadInfo mapLoadInfo = new MapLoadInfo(num, view, imageView, tv_time, finalDecodeUrl, cluster, marker, id,camera,url);

		handler.post(new Runnable() {
			@Override
			public void run() {
				Glide.with(mContext).load(finalDecodeUrl).
						listener(new PhotoGlideLoadListener(
										mapLoadInfo, new PhotoGlideLoadListener.PicLoadSuccessListener() {
									@Override
									public void onPicLoadFinish(Drawable drawable, MapLoadInfo info) {
										if (mIsDestroyed) {
											return;
										}
										if(null!=drawable){
											// Camera type 4 shows a fixed image whether or not the
											// thumbnail loaded: video for a path ending in .mp4 or
											// .ts, photo otherwise. Other types show the
											// thumbnail, or a black background when it failed.
											if(info.camera==4){
												if(info.fileUrl.endsWith(".mp4")||info.fileUrl.endsWith(".ts")){
													info.iv.setImageResource(R.drawable.xc_3d_sp);
												}else{
													info.iv.setImageResource(R.drawable.xc_3d_pic);
												}

											}else{
												info.iv.setImageDrawable(drawable);
											}

										}else{

											if(info.camera==4){
												if(info.fileUrl.endsWith(".mp4")||info.fileUrl.endsWith(".ts")){
													info.iv.setImageResource(R.drawable.xc_3d_sp);
												}else{
													info.iv.setImageResource(R.drawable.xc_3d_pic);
												}

											}else{
												info.iv.setBackgroundColor(mContext.getResources().getColor(R.color.black_3));
											}

										}


										info.tv.setText(""+info.num);
										// The filled view is snapshotted into the icon, so text
										// and image must be set before this line.
										BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(info.view);
										BitmapDescriptorBeenInfo descriptorInfo = new BitmapDescriptorBeenInfo();
										descriptorInfo.bitmapDescriptor = descriptor;
										descriptorInfo.mapLoadInfo = mapLoadInfo;
										// Prefers the marker passed in for an update, then any
										// marker the cluster got meanwhile, and creates one only
										// when neither exists, so this path does not give a
										// cluster a second marker.
										Marker target = null != mapLoadInfo.marker ? mapLoadInfo.marker : mapLoadInfo.cluster.getMarker();
										if (null == target) {
											generateMarker(info, descriptor);
										} else {
											target.setIcon(descriptor);

										}

										// Cached after use, so the next request for this id with
										// the same count skips the load.
										mMapLruCache.put(info.id, descriptorInfo);
									}
								}))
						.into(imageView);
			}
		});
	}


	/**
	 * Runs on the main thread inside the Glide callback; stores the cluster on the marker for
	 * onMarkerClick and registers the marker for later fade-out and removal.
	 */
	private void generateMarker(final MapLoadInfo info, BitmapDescriptor descriptor) {

		LatLng latlng = info.cluster.getCenterLatLng();
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.anchor(0.5f, 0.5f).icon(descriptor).position(latlng);
		Marker marker = mAMap.addMarker(markerOptions);
		marker.setAnimation(new AlphaAnimation(0, 1));
		marker.setObject(info.cluster);
		marker.startAnimation();
		info.cluster.setMarker(marker);
		try {
			synchronized (mAddMarkers) {
				mAddMarkers.add(marker);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
