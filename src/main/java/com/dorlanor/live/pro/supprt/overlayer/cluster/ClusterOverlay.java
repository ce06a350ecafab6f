/*
 * Groups map items into clusters by on-screen distance and keeps one marker per cluster on an
 * AMap. Camera-finish events call refresh, which queues a full recalculation on a background
 * calculate thread. That thread groups the items inside the visible region and hands a copy of the
 * result to a second marker thread. The marker thread fades out the old markers and builds each
 * new cluster's icon; the image load is posted to the main thread and adds or updates the marker
 * when done. Built icons are cached per picture id together with the item count they show, and
 * destroy stops both threads and removes every shown marker.
 */
package com.dorlanor.live.pro.supprt.overlayer.cluster;

import android.content.Context;
import android.graphics.Point;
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
import com.amap.api.maps.MapView;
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
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.bean.MapLoadInfo;
import com.dorlanor.live.pro.listener.PhotoGlideLoadListener;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.xj.common_lib.widget.application.BaseApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * AMap聚合管理类，地图聚合的核心类
 */
public class ClusterOverlay implements
        AMap.OnMarkerClickListener,
        AMap.OnCameraChangeListener {
    private Context context;
    private AMap aMap;
    private List<ClusterItem> clusterItems;
    /**
     * Join radius in meters: meters per pixel at the current zoom times clusterSize, recomputed
     * whenever the zoom may have changed.
     */
    private double clusterDistance;//聚合范围的大小（指点像素单位距离的多少倍）
    private LruCache<Integer, BitmapDescriptor> iconCache;
    /**
     * Built icons keyed by picture id, up to 30 entries. An entry is reused only while the cluster
     * still shows the same item count.
     */
    private LruCache<String, BitmapDescriptorBeenInfo> infoCache;
    private SignClusterHandler calculateHandler;//计算聚合的Handler
    private MarkerHandler markerHandler;//处理Marker的Handler
    private HandlerThread calculateThread;//计算聚合的HandlerThread
    private HandlerThread addMarkerThread;//添加Marker的HandlerThread
    /**
     * Clusters of the last calculation. Both calculateClusters and insertClusterItem run from the
     * calculate thread's handler, so this list is touched only there.
     */
    private List<Cluster> clusters;
    /**
     * Markers currently shown. It is written from the marker thread and from the image-load
     * callback, so any iteration must hold its lock, as destroy and showClusters do.
     */
    private List<Marker> markers = Collections.synchronizedList(new ArrayList<Marker>());
    private int clusterSize;//聚合范围的像素大小
    private ClusterClickListener clickListener;
    /**
     * One fade-in instance shared by every marker created from a cached icon.
     */
    private AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
    private float scalePerPixel;//地图缩放比例值
    /**
     * Must be assigned before the first camera-finish event. Bounds are computed from its size; if
     * that fails, the bounds stay null and every later camera event returns early without
     * refreshing.
     */
    public MapView mapView;
    private LatLng centerPosition;
    /**
     * When true, the next camera-finish event refreshes even if zoom and target did not change; it
     * is cleared after one use.
     */
    private boolean refreshPending = true;

    public ClusterOverlay(AMap amap, int clusterSize, boolean refreshPending, Context context) {
        this(amap, null, clusterSize, refreshPending,context);
    }

    /**
     * A null item list becomes an empty one. The camera and marker listeners are registered on the
     * map here, and both worker threads are started before the constructor returns, so
     * addClusterItem and refresh can be called right away.
     */
    public ClusterOverlay(AMap amap, List<ClusterItem> clusterItems, int clusterSize, boolean refreshPending, Context context) {
        if (clusterItems != null) {
            this.clusterItems = clusterItems;
        } else {
            this.clusterItems = new ArrayList<>();
        }
        this.refreshPending = refreshPending;
        this.context = context;
        clusters = new ArrayList<>();
        this.aMap = amap;
        this.clusterSize = clusterSize;
        // Capacity counts entries, not bytes, since sizeOf is not overridden.
        iconCache = new LruCache<Integer, BitmapDescriptor>(80) {
            @Override
            protected void entryRemoved(boolean evicted, Integer key, BitmapDescriptor oldValue, BitmapDescriptor newValue) {
                if (evicted) {
                    try {
                        oldValue.getBitmap();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        infoCache = new LruCache<String, BitmapDescriptorBeenInfo>(30) {
            @Override
            protected void entryRemoved(boolean evicted, String key, BitmapDescriptorBeenInfo oldValue, BitmapDescriptorBeenInfo newValue) {
                if (evicted) {
                    try {
                        oldValue.icon.getBitmap();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        addMarkerThread = new HandlerThread("addMarker");
        calculateThread = new HandlerThread("calculateCluster");
        // Initial radius. Example: 2.5 m per pixel with clusterSize 100 gives 250 m.
        scalePerPixel = aMap.getScalePerPixel();
        clusterDistance = scalePerPixel * clusterSize;
        aMap.setOnCameraChangeListener(this);
        aMap.setOnMarkerClickListener(this);
        startHandlers();
    }

    public void setClusterClickListener(ClusterClickListener clusterClickListener) {
        clickListener = clusterClickListener;
    }

    /**
     * Posted to the calculate thread so that the item list and clusters change only there. The
     * item joins the current clusters incrementally, without a full recalculation.
     */
    public void addClusterItem(ClusterItem poiItem) {
        Message message = Message.obtain();
        message.what = SignClusterHandler.MSG_ADD_ITEM;
        message.obj = poiItem;
        calculateHandler.sendMessage(message);
    }


    /**
     * Replaces the list used by the next calculation; it does not trigger a refresh by itself.
     */
    public void setClusterItems(List<ClusterItem> clusterItems) {
        this.clusterItems = clusterItems;
    }

    private ClusterRender clusterRender;

    public void setClusterRender(ClusterRender render) {
        clusterRender = render;
    }

    /**
     * Order matters here. The stopped flag makes a running calculation exit, and queued messages
     * and posted icon loads are dropped before the loopers quit. Shown markers are then removed
     * under the list lock, and the caches are emptied last.
     */
    public void destroy() {
        stopped = true;
        calculateHandler.removeCallbacksAndMessages(null);
        markerHandler.removeCallbacksAndMessages(null);
        mainHandler.removeCallbacksAndMessages(null);
        calculateThread.quit();
        addMarkerThread.quit();
        synchronized (markers) {
            for (Marker marker : markers) {
                marker.remove();
            }
            markers.clear();
        }
        iconCache.evictAll();
        infoCache.evictAll();
    }

    /**
     * Threads must be started before getLooper, which waits until the looper exists. Each handler
     * then runs its messages on its own thread.
     */
    private void startHandlers() {
        addMarkerThread.start();
        calculateThread.start();
        markerHandler = new MarkerHandler(addMarkerThread.getLooper());
        calculateHandler = new SignClusterHandler(calculateThread.getLooper());
    }
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    private LatLngBounds visibleBounds;
    private LatLngBounds expandedBounds;
    /**
     * Computes the visible rectangle from the bottom-left and top-right screen corners, and a
     * fixed box of 0.007 degrees each way around centerPosition. Any exception, for example from a
     * null mapView, is caught and leaves both fields unchanged.
     */
    private void updateBounds() {
        try {
            LatLng fromPoint = aMap
                    .getProjection().
                            fromScreenLocation(new Point(0, mapView.getHeight()));//距屏幕底层(可见地图的左下角)
            LatLng toPoint = aMap
                    .getProjection().
                            fromScreenLocation(new Point(mapView.getWidth(), 0));//距屏幕右侧（可见地图的右上角）
            // With negative offsets, corner 0 is north-east and corner 2 is south-west. Example:
            // center (30.0, 120.0) gives corner 2 (29.993, 119.993) and corner 0 (30.007,
            // 120.007), the south-west and north-east pair that LatLngBounds expects.
            List<LatLng> bcLatLngs = getBoundsCorners(
                    new LatLng(centerPosition.latitude, centerPosition.longitude),
                    -0.007d, -0.007d);
            visibleBounds = new LatLngBounds(fromPoint, toPoint);
            expandedBounds = new LatLngBounds(bcLatLngs.get(2), bcLatLngs.get(0));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Returns four corners in the order (lat-dLat, lon-dLon), (lat-dLat, lon+dLon), (lat+dLat,
     * lon+dLon), (lat+dLat, lon-dLon). The sign of the offsets decides which compass corner each
     * one is.
     */
    private List<LatLng> getBoundsCorners(LatLng position, double dLon, double dLat) {
        List<LatLng> boundList = new ArrayList<>();

        boundList.add(new LatLng(position.latitude - dLat, position.longitude - dLon));
        boundList.add(new LatLng(position.latitude - dLat, position.longitude + dLon));
        boundList.add(new LatLng(position.latitude + dLat, position.longitude + dLon));
        boundList.add(new LatLng(position.latitude + dLat, position.longitude - dLon));
        return boundList;
    }
    private boolean firstLoad=true;
    /**
     * -1 marks that no zoom has been recorded yet.
     */
    private float lastZoom = -1;

    /**
     * 地图移动结束后的方法
     */
    @Override
    public void onCameraChangeFinish(final CameraPosition cameraPosition) {
        LogUtils.error("==地图相册=onCameraChangeFinish=");
        LogUtils.error("==地图相册=isFirstLoadMapMarker="+firstLoad);
        // The first event seeds center, bounds and radius and refreshes once. If refreshPending is
        // set, a second refresh follows in the same call; because refresh drops the still-queued
        // request, usually only one calculation runs.
        if(firstLoad){
            firstLoad=false;
            centerPosition = cameraPosition.target;
            updateBounds();
            scalePerPixel = aMap.getScalePerPixel();
            clusterDistance = scalePerPixel * clusterSize;
            refresh();
            lastZoom = cameraPosition.zoom;
        }
        // The bounds stay null until updateBounds succeeds once, which depends on mapView.
        if(visibleBounds==null||expandedBounds==null)return;
        LatLng fromPoint = aMap
                .getProjection().
                        fromScreenLocation(new Point(0, mapView.getHeight()));//距屏幕底层(可见地图的左下角)
        LatLng toPoint = aMap
                .getProjection().
                        fromScreenLocation(new Point(mapView.getWidth(), 0));//距屏幕右侧（可见地图的右上角）
        visibleBounds = new LatLngBounds(fromPoint, toPoint);
        expandedBounds.contains(visibleBounds);
        LogUtils.error("==地图相册=arg0.zoom="+cameraPosition.zoom);
        // Refreshes on a zoom change, on a target that is not the same object as the stored one,
        // or on a pending request. Zoom values are compared exactly as floats.
        if (lastZoom!=cameraPosition.zoom||centerPosition!=cameraPosition.target||refreshPending) {
            refreshPending=false;
            centerPosition = cameraPosition.target;
            lastZoom = cameraPosition.zoom;
            // The radius is recomputed because meters per pixel change with zoom.
            scalePerPixel = aMap.getScalePerPixel();
            clusterDistance = scalePerPixel * clusterSize;
            refresh();
        }
    }
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (null == clickListener) {
            return true;
        } else {

            float maxZoom = aMap.getMaxZoomLevel();// 地图最大的缩放比例
            float mapZoom = this.aMap.getCameraPosition().zoom;// 放大缩小
            LatLng mapCenter = marker.getPosition();
            LogUtils.error("地图聚合=="+"maxZoom=="+maxZoom);
            LogUtils.error("地图聚合=="+"mapZoom=="+mapZoom);
            Object clusterObj = marker.getObject();
            Cluster cluster = (Cluster) clusterObj;
            //如果只有一个对象
            if (cluster.getItems().size() == 1) {
                clickListener.onClick(marker, cluster.getItems());
                return true;
            }
            // Larger clusters zoom toward the marker while below the maximum zoom. Only at maximum
            // zoom are their items passed to the listener.
            if (mapZoom < maxZoom) {
                this.aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mapCenter, 5 + maxZoom));
            } else if (cluster != null) {
                clickListener.onClick(marker, cluster.getItems());
            } else {
                return false;
            }
            return true;
        }
    }

    private boolean animationFinished = false;
    private boolean pendingClear = false;

    /**
     * 将聚合元素添加至地图上,先清空原来的标注,再添加新的标注
     */
    private void showClusters(List<Cluster> clusters) {
        pendingClear = false;
        final ArrayList<Marker> mapRemoveList = new ArrayList<>();
        // The old markers move to the removal set, so markers then holds only the new ones.
        synchronized (markers) {
            mapRemoveList.addAll(markers);
            markers.clear();
        }
        AlphaAnimation alphaAnimationHide = new AlphaAnimation(1, 0);
        // One listener is shared by every fading marker, so the first end event removes every old
        // marker in the list.
        MyAnimationListener myAnimationListener = new MyAnimationListener(mapRemoveList);
        for (final Marker marker : mapRemoveList) {
            marker.setAnimation(new AlphaAnimation(1,0));
            marker.setAnimationListener(myAnimationListener);
            marker.startAnimation();
        }
        LogUtils.error("地图聚合===="+clusters.size());
        for (Cluster cluster : clusters) {
            drawCluster(cluster);
        }
    }

    /**
     * 将单独的聚合元素添加到地图
     */
    private void drawCluster(Cluster cluster) {
        loadMarkerIcon(cluster.getItemCount(),cluster.getItems().get(0).getTitle()
                ,cluster.getItems().get(0).getPictureBeen().get_id()
                ,cluster
                , null,cluster.getItems().get(0).getPictureBeen().getCamera(),cluster.getItems().get(0).getPictureBeen().getUrl());
    }

    /**
     * Runs on the calculate thread. Full recalculation and single-item insertion both go through
     * it, so they never overlap and the clusters list needs no lock.
     */
    class SignClusterHandler extends Handler {

        static final int MSG_CALCULATE = 0;
        static final int MSG_ADD_ITEM = 1;

        SignClusterHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CALCULATE:
                    calculateClusters();
                    break;
                case MSG_ADD_ITEM:
                    ClusterItem item = (ClusterItem) msg.obj;
                    // Appended to the full list so that later recalculations keep the item.
                    clusterItems.add(item);
                    insertClusterItem(item);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs on the marker thread and applies results from the calculate thread: a full redraw, one
     * new cluster, or an icon update for a grown cluster.
     */
    class MarkerHandler extends Handler {

        static final int MSG_SHOW_CLUSTERS = 0;
        static final int MSG_DRAW_CLUSTER = 1;
        static final int MSG_UPDATE_CLUSTER = 2;

        MarkerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_CLUSTERS:
                    List<Cluster> clusters = (List<Cluster>) msg.obj;
                    showClusters(clusters);
                    break;
                case MSG_DRAW_CLUSTER:
                    Cluster cluster = (Cluster) msg.obj;
                    drawCluster(cluster);
                    break;
                case MSG_UPDATE_CLUSTER:
                    Cluster clusterToUpdate = (Cluster) msg.obj;
                    updateClusterMarker(clusterToUpdate);
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Set by refresh and destroy to make a running calculateClusters exit early. It is volatile
     * because other threads write it while the calculate thread reads it in its loop.
     */
    private volatile boolean stopped = false;
    /**
     * Glide loads are posted here because they must start on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * 对marker进行聚合算法
     */
    private void calculateClusters() {
        // Clearing the flag lets this run proceed after refresh set it to cancel the previous run.
        stopped = false;
        clusters.clear();
        LatLngBounds visibleBounds = aMap.getProjection().getVisibleRegion().latLngBounds;
        for (ClusterItem clusterItem : clusterItems) {
            if (stopped) {
                return;
            }
            LatLng latlng = clusterItem.getPosition();
            if (!visibleBounds.contains(latlng)) {
                continue;
            }
            Cluster cluster = getCluster(latlng, clusters);
            if (cluster != null) {
                cluster.addItem(clusterItem);
            } else {
                cluster = new Cluster(latlng);
                clusters.add(cluster);
                cluster.addItem(clusterItem);
            }
        }
        // The marker thread gets a copy because the next calculation on this thread clears and
        // rebuilds clusters.
        List<Cluster> clustersTemp = new ArrayList<>();
        clustersTemp.addAll(clusters);
        Message message = Message.obtain();
        message.what = MarkerHandler.MSG_SHOW_CLUSTERS;
        message.obj = clustersTemp;
        // A cancelled run sends nothing; the newer queued calculation will send its own result.
        if (!stopped) {
            markerHandler.sendMessage(message);
        }
    }
    /**
     * Cancels any running calculation and replaces any queued one with a single new request, so
     * rapid camera moves collapse into one recalculation.
     */
    public void refresh() {
        stopped = true;
        calculateHandler.removeMessages(SignClusterHandler.MSG_CALCULATE);
        calculateHandler.sendEmptyMessage(SignClusterHandler.MSG_CALCULATE);
    }

    /**
     * 添加单个元素
     */
    private void insertClusterItem(ClusterItem clusterItem) {
        LatLngBounds visibleBounds = aMap.getProjection().getVisibleRegion().latLngBounds;
        LatLng latlng = clusterItem.getPosition();
        if (!visibleBounds.contains(latlng)) {
            return;
        }
        Cluster cluster = getCluster(latlng, clusters);
        if (cluster != null) {
            cluster.addItem(clusterItem);
            Message message = Message.obtain();
            message.what = MarkerHandler.MSG_UPDATE_CLUSTER;
            message.obj = cluster;
            // Drops every pending update message, whichever cluster it was for, before a 5 ms
            // delayed send. A burst of additions therefore updates a marker only once.
            markerHandler.removeMessages(MarkerHandler.MSG_UPDATE_CLUSTER);
            markerHandler.sendMessageDelayed(message, 5);
        } else {
            cluster = new Cluster(latlng);
            clusters.add(cluster);
            cluster.addItem(clusterItem);
            Message message = Message.obtain();
            message.what = MarkerHandler.MSG_DRAW_CLUSTER;
            message.obj = cluster;
            // A new cluster is drawn without delay.
            markerHandler.sendMessage(message);
        }
    }

    //根据一个点获取是否可以依附的聚合点，没有则返回null
    private Cluster getCluster(LatLng markerPosition, List<Cluster> clusters) {
        for (Cluster cluster : clusters) {
            LatLng clusterCenterPoint = cluster.getCenter();
            double distance = AMapUtils.calculateLineDistance(markerPosition,
                    clusterCenterPoint);//单位是米
            if (distance < clusterDistance) {
                return cluster;
            }
        }

        return null;

    }

    /**
     * Cache entry pairing a built icon with its load info, whose num records how many items the
     * icon shows.
     */
    public class BitmapDescriptorBeenInfo{
        public BitmapDescriptor icon;
        public MapLoadInfo loadInfo;
    }
    //根据每个聚合点的元素不同加载不同的Marker图标
    private void loadMarkerIcon(int num, final String imageUrl, final String tag,
                                final Cluster cluster, Marker marker,int camera,String fileUrl) {
        String decodedUrl = "";
        try {
            // If decoding fails, the URL stays empty and is still passed on to the loader.
            decodedUrl = URLDecoder.decode(imageUrl, "utf-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }

        BitmapDescriptorBeenInfo info = infoCache.get(tag);
        if(info==null){
            renderClusterIcon(num, cluster, marker, decodedUrl, tag,camera, fileUrl);
            return;
        }else{
            MapLoadInfo loadInfo = info.loadInfo;
            if(loadInfo.num==num){
                if (marker != null) {
                    marker.setIcon(info.icon);
                } else {
                    LatLng cen = cluster.getCenter();
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.anchor(0.5f, 0.5f).icon(info.icon).position(cen);
                    Marker newMarker = aMap.addMarker(markerOptions);
                    newMarker.setAnimation(fadeIn);
                    newMarker.setObject(cluster);
                    newMarker.startAnimation();
                    cluster.setMarker(newMarker);
                    markers.add(newMarker);
                }
            }else{
                renderClusterIcon(num, cluster, marker, decodedUrl, tag,camera, fileUrl);
            }
        }
    }
    /**
     * Inflates the marker layout on the calling thread, then posts the image load to the main
     * thread. When the load finishes, with or without an image, the view is snapshotted into a
     * bitmap descriptor, applied to a marker, and cached.
     */
    private void renderClusterIcon(final int num, Cluster cluster, Marker marker, final String imageUrl, final String tag,int camera, String fileUrl){
        View view = View.inflate(context, R.layout.map_item_layout, null);
        final ImageView iv = (ImageView) view.findViewById(R.id.iv_content);
        final TextView mTv = (TextView) view.findViewById(R.id.tv_num);
        // The count badge grows with the number of digits: 10 sp per digit plus 10 dp, used for
        // both width and height. Example: 125 items gives 30 sp + 10 dp.
        int length = (num+"").length();
        mTv.setWidth(BaseApplication.spToPx(context, length*10)+BaseApplication.dpToPx(context, 10));
        mTv.setHeight(BaseApplication.spToPx(context, length*10)+BaseApplication.dpToPx(context, 10));
        final MapLoadInfo loadInfo = new MapLoadInfo(num,view,iv,mTv,
                imageUrl,cluster,marker,tag,camera,fileUrl);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Glide.with(context).load(imageUrl)
                        .listener(new PhotoGlideLoadListener(loadInfo,new PhotoGlideLoadListener.PicLoadSuccessListener(){
                            @Override
                            public void onLoadSuccess(GlideDrawable resource, MapLoadInfo loadedInfo) {
                                if (resource != null) {
                                    // With camera equal to 4, a fixed drawable replaces the loaded
                                    // image, chosen by whether fileUrl ends in .mp4 or .ts.
                                    if(loadedInfo.camera==4){
                                        if (loadedInfo.fileUrl.endsWith(".mp4")||loadedInfo.fileUrl.endsWith(".ts")) {
                                            loadedInfo.iv.setImageResource(R.drawable.xc_3d_sp);
                                        } else {
                                            loadedInfo.iv.setImageResource(R.drawable.xc_3d_pic);
                                        }
                                    }else{
                                        loadedInfo.iv.setImageDrawable(resource);
                                    }
                                }else {
                                    if(loadedInfo.camera==4){
                                        if (loadedInfo.fileUrl.endsWith(".mp4")||loadedInfo.fileUrl.endsWith(".ts")) {
                                            loadedInfo.iv.setImageResource(R.drawable.xc_3d_sp);
                                        } else {
                                            loadedInfo.iv.setImageResource(R.drawable.xc_3d_pic);
                                        }
                                    }else{
                                        // With no image and any other camera value, a plain
                                        // background colour fills the image view.
                                        loadedInfo.iv.setBackgroundColor(context.getResources().getColor(R.color.black_3));
                                    }
                                }
                                loadedInfo.tv.setText(loadedInfo.num + "");
                                // The snapshot is taken after both image and count are set, so the
                                // icon reflects both.
                                BitmapDescriptor icon = BitmapDescriptorFactory.fromView(loadedInfo.view);
                                BitmapDescriptorBeenInfo info = new BitmapDescriptorBeenInfo();
                                info.icon = icon;
                                info.loadInfo = loadInfo;
                                // Prefers the marker passed in, then the cluster's own marker.
                                // Only when neither exists is a new marker added.
                                Marker target = loadInfo.marker != null ? loadInfo.marker : loadedInfo.cluster.getMarker();
                                if(target==null){
                                    addMarkerWithIcon(loadedInfo,icon);
                                }else{
                                    target.setIcon(icon);
                                }
                                infoCache.put(loadedInfo.id,info);
                            }
                        })).into(iv);
            }
        });
    }
    /**
     * Adds a fading-in marker at the cluster center, anchored at its middle. It links marker and
     * cluster both ways and records the marker in markers, so the next showClusters or destroy
     * removes it.
     */
    private void addMarkerWithIcon(MapLoadInfo loadInfo, BitmapDescriptor icon) {
        LatLng cen = loadInfo.cluster.getCenter();
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.anchor(0.5f, 0.5f).icon(icon).position(cen);
        Marker newMarker = aMap.addMarker(markerOptions);
        newMarker.setAnimation(new AlphaAnimation(0, 1));
        newMarker.setObject(loadInfo.cluster);
        newMarker.startAnimation();
        loadInfo.cluster.setMarker(newMarker);
        markers.add(newMarker);
    }

    /**
     * Called for a cluster that gained an item. The new count differs from the one the cached icon
     * was built for, so the icon is normally rebuilt onto the existing marker.
     */
    private void updateClusterMarker(Cluster cluster) {
        Marker marker = cluster.getMarker();
        loadMarkerIcon(cluster.getItemCount(),cluster.getItems().get(0).getTitle()
                ,cluster.getItems().get(0).getPictureBeen().get_id(),cluster
                , marker,cluster.getItems().get(0).getPictureBeen().getCamera(),cluster.getItems().get(0).getPictureBeen().getUrl());
    }
    /**
     * Holds the markers faded out by one showClusters call and removes all of them when an
     * animation ends.
     */
    class MyAnimationListener implements Animation.AnimationListener{

        private List<Marker> mapRemoveList;

        MyAnimationListener(List<Marker> mapRemoveList){
            this.mapRemoveList=mapRemoveList;
        }
        @Override
        public void onAnimationStart() {
            animationFinished = false;
        }

        @Override
        public void onAnimationEnd() {
            for (final Marker marker : mapRemoveList) {
                marker.remove();
            }
            animationFinished = true;
            if (pendingClear) {
                mapRemoveList.clear();
            }
        }
    }
}
