/*
 * Replays a recorded track by moving the marker inside a SmoothMoveMarker from point to point with
 * one TranslateAnimation per segment. initMoveMarker2 must run first: it stores the points, fits
 * the camera to them, places the marker at the first point and creates the handler that reports a
 * finished run. move then starts a Handler poll every 10 ms. The poll starts the animation for the
 * current segment, and the end of each animation advances currentIndex, which the next poll picks
 * up. stop and clear end the poll, reset currentIndex to 0 and send the marker back to the start.
 */
package com.amap.maps.amapmapsflutter;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.animation.LinearInterpolator;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class XJMapTrackManager {

    private Handler handler;
    private Runnable runnable;
    private SmoothMoveMarker moveMarker; //运动Marker
    private List<LatLng> movePoints;
    private Handler refreshUIHandler;
    /**
     * Divides the 1000 ms segment duration. For example, 2 gives 500 ms per segment. It must not
     * be 0, because integer division by zero throws ArithmeticException.
     */
    public int speedIndex;
    public int currentIndex; // 当前坐标,初始时候应该重设为0,进行下一个路径的轮询

    public interface AnimationCallback {
        void currentIndex(int index, boolean last);
    }

    private AnimationCallback currentListener;

    public void setAnimationIndexListener(AnimationCallback listener) {
        this.currentListener = listener;
    }

    private List<LatLng> currentPoints;

    /**
     * 初始化marker
     *
     * @param smoothMoveMarker 需要动画的marker
     * @param aMap             地图
     * @param points           轨迹点
     */
    public void initMoveMarker2(SmoothMoveMarker smoothMoveMarker, AMap aMap, List<LatLng> points) {
        this.speedIndex = 1;
        this.moveMarker = smoothMoveMarker;
        this.movePoints = points;
        currentPoints = new ArrayList<>();
        Collections.copy(points, currentPoints);
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (int i = 0; i < points.size(); i++) {
            builder.include(points.get(i));
        }
        LatLngBounds bounds = builder.build();

        // Fits every track point into view, with a padding of 100 pixels.
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));

        this.moveMarker.setDescriptor(BitmapDescriptorFactory.fromAsset("images/equipment_map_car.png"));
        resetMarkPosition();
        addRefreshUIHandler();
    }

    private void resetMarkPosition() {
        if (moveMarker.getMarker() != null) {
            moveMarker.getMarker().setAnimation(null);
        }
        if (moveMarker != null) {
            // Requires at least one point. The marker also faces the second point when there is
            // one.
            moveMarker.setPosition(movePoints.get(0));  //设置smoothMarker的起始点
            if (movePoints.size() > 1) {
                float rotate = getRotate(movePoints.get(0), movePoints.get(1));
                moveMarker.setRotate(rotate);
            }
        }
    }

    private void addRefreshUIHandler() {
        // Message 0, sent by stop, is handled later on this handler's looper, and there the
        // listener receives (0, true).
        refreshUIHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    Log.i("track_manager", "handler stop");
                    if (currentListener != null) {
                        currentListener.currentIndex(0, true);
                    }
                }

            }
        };
    }

    // 模拟轨迹回放
    private void timerStart(List<LatLng> startList, AMap aMap) {
        if (moveMarker.getMarker() != null) {
            moveMarker.getMarker().setAnimation(null);
        }
        // A non-null handler means playback is already running, so a second call does not start
        // another poll.
        if (handler != null) {
            Log.i("已经有", "不执行");
            return;
        }
        // A one-element array lets the anonymous Runnable update the last index it animated. Since
        // the poll runs every 10 ms but a segment lasts 1000/speedIndex ms, this check starts each
        // segment only once.
        int[] latestIndex = new int[1];
        latestIndex[0] = -1; // 初始化
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                if (currentListener != null) {
                    currentListener.currentIndex(currentIndex, false);
                }
                // Playback stops once currentIndex is the final point. stop() reports the
                // finish to the listener when the refresh handler exists.
                if (currentIndex + 1 >= startList.size()) {
                    if (currentListener != null && refreshUIHandler == null) {
                        currentListener.currentIndex(0, true);
                    }
                    stop();
                    return;
                }
                if (handler != null) {
                    handler.postDelayed(this, 10);
                }
                if (latestIndex[0] == currentIndex) {
                    return;
                }
                latestIndex[0] = currentIndex;
                // 下一个点
                LatLng lastLocation = startList.get(currentIndex);
                LatLng currentLocation = startList.get(currentIndex + 1);

                markMoveAnimation(lastLocation, currentLocation, aMap);
            }
        };
        // The Handler is bound to the looper of the calling thread. Both the poll and the
        // animation callbacks change currentIndex.
        handler.postDelayed(runnable, 10);
    }

    private void timerEnd() {
        if (handler != null) {
            handler.removeCallbacks(runnable);
            handler = null;
        }

    }


    /**
     * 车辆旋转
     *
     * @param from
     * @param to
     * @param amap
     */
    public void markMoveAnimation(final LatLng from, final LatLng to, AMap amap) {
        moveMarker.setPosition(from);
        float fromRotate = getRotate(from, to);
        // The heading from getRotate is mirrored and offset by the camera bearing. For example, a
        // due-east step (90) with bearing 0 gives 270.
        fromRotate = 360 - fromRotate + amap.getCameraPosition().bearing;

        // When the two points are the same, the marker keeps its previous heading.
        if (AMapUtils.calculateLineDistance(from, to) > 0) {
            moveMarker.getMarker().setRotateAngle(fromRotate);
        }

        TranslateAnimation translateAnimation = new TranslateAnimation(to); //点 位移
        translateAnimation.setInterpolator(new LinearInterpolator()); // 插值器
        translateAnimation.setDuration(1000 / speedIndex);
        moveMarker.getMarker().setAnimation(translateAnimation);
        moveMarker.getMarker().startAnimation();
        moveMarker.getMarker().setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {
                // Moving to the next index lets the next poll start the following segment.
                // Reaching the last index, size - 1, ends playback.
                currentIndex++;
                if (currentIndex >= movePoints.size() - 1) {
                    stop();
                }
                Log.i("track_manager", "currentIndex=" + currentIndex + ",total=" + movePoints.size());
            }
        });

    }

    /**
     * 计算旋转角度
     *
     * @param from
     * @param to
     * @return
     */
    private float getRotate(LatLng from, LatLng to) {
        // atan2 of the longitude change over the latitude change, in degrees: 0 for due north, 90
        // for due east and -90 for due west.
        return (float) (Math.atan2(to.longitude - from.longitude, to.latitude - from.latitude) / Math.PI * 180);
    }

    /**
     * If currentIndex is already past the last point, this resets instead of starting.
     */
    public void move(AMap amap) {
        if (movePoints != null) {
            if (currentIndex >= movePoints.size()) {
                stop();
                return;
            }
            timerStart(movePoints, amap);
        }
    }

    /**
     * Only cancels the poll. currentIndex is kept, so a later move restarts the current segment
     * from its start point.
     */
    public void stopMove() {
        timerEnd();
    }

    /**
     * Removes the marker, rewinds to index 0, notifies the listener through refreshUIHandler and
     * places the marker back at the first point.
     */
    public void stop() {
        stopMove();
        if (movePoints != null && movePoints.size() > 0) {
            moveMarker.removeMarker();
            currentIndex = 0;
            if (refreshUIHandler != null) {
                refreshUIHandler.sendEmptyMessage(0);
            }

            resetMarkPosition();
            Log.i("track_manager", "stop");

        }
    }

    public void paused() {
        timerEnd();
    }

    public void changeSpeedIndex(int index) {
        speedIndex = index;
    }

    public void clear() {
        Log.i("track_manager", "timer clear");
        stop();
        if (moveMarker != null) {
            moveMarker.removeMarker();
        }
    }


}
