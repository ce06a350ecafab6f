/*
 * Animates an AMap marker along a path, one point each second. setPoints stores the path and works
 * out the length of each segment. It also puts the marker at the first point, creating it if
 * needed, and drops that point from the queue. startMove and startMoveReverse each start a thread
 * whose step takes the next point and distance, turns the marker toward the point, runs a
 * one-second translate animation and sets a Timer that runs the next step one second later. When
 * the queue is empty the marker snaps to the last point and the listener is told the move has
 * finished. pause puts the point in flight back in the queue so a later start resumes there.
 */
package com.torneren.V3.recorder;

import android.os.Handler;
import android.view.animation.LinearInterpolator;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.xj.common_lib.widget.Utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 平滑移动marker
 */

public class SmoothMarker {
    private AMap map;

    private long moveDuration = 10000;
    /**
     * Points still ahead of the marker, with the head as the next target; the starting point is
     * removed in setPoints because the marker is already there.
     */
    private LinkedList<LatLng> points = new LinkedList<>();
    /**
     * Metres between consecutive points, kept in step with points: each step takes one entry from
     * both queues, and pause puts one back on both.
     */
    private LinkedList<Double> segmentDistances = new LinkedList<>();
    private double totalDistance = 0;
    private double remainingDistance = 0;
    private HashMap<String, String> extras;
    private Marker marker = null;
    private int index = 0;
    private SmoothMarkerMoveListener moveListener;
    private boolean pendingIcon = false;
    /**
     * Used to place the marker at the end and to set its final heading from the last segment.
     */
    private LatLng lastPoint, secondLastPoint;
    private int pointCount;
    private Thread moveThread = null;
    private Timer moveTimer = null;
    /**
     * Read at the start of each step and in each timer callback, so a stop or pause takes effect
     * at the next one-second boundary.
     */
    boolean stopped = false;
    private Handler handler;
    public BitmapDescriptor icon;
    private TranslateAnimation moveAnimation;
    /**
     * The point and distance of the segment in progress, cleared when its timer fires; pause needs
     * them to undo a half-finished step.
     */
    private LatLng currentTarget = null;
    private double currentSegment = 0;

    public SmoothMarker(AMap map) {
        this.map = map;
        handler = new Handler();
    }

    public void setPoint(LatLng point) {
        // A null point is ignored; any other point becomes a one-point path.
        if (point != null) {
            List<LatLng> points = new ArrayList<LatLng>();
            points.add(point);
            setPoints(points);
        }
    }

    public void setPoints(List<LatLng> points) {
        this.points.clear();
        for (LatLng p : points) {
            this.points.add(p);
        }

        // lastPoint and secondLastPoint are set for paths of two or more points; a single point
        // becomes lastPoint, and finishMove then keeps the heading.
        if (points.size() > 1) {
            this.lastPoint = points.get(points.size() - 1);
            this.secondLastPoint = points.get(points.size() - 2);
            this.pointCount = points.size();
        } else if (points.size() == 1) {
            this.lastPoint = points.get(0);
            this.secondLastPoint = null;
        }
        this.segmentDistances.clear();
        this.currentTarget = null;
        this.totalDistance = 0;
        // Example: for points A, B, C with 100 m and 50 m between them, segmentDistances is [100,
        // 50] and totalDistance is 150. After removeFirst, points is [B, C], so each distance
        // taken pairs with the point it leads to.
        for (int i = 0; i < points.size() - 1; ++i) {
            double dis = AMapUtils.calculateLineDistance(points.get(i), points.get(i + 1));
            this.segmentDistances.add(dis);
            this.totalDistance += dis;
        }
        this.remainingDistance = this.totalDistance;

        // The list must not be empty here, because removeFirst throws NoSuchElementException on an
        // empty list.
        LatLng initPos = this.points.removeFirst();
        if (this.marker != null) {
            if (initPos != null) {
                this.marker.setPosition(initPos);
                applyPendingIcon();
            }
        } else {
            if (this.icon == null) {
                // The marker below is created with a null icon, and the flag makes a later
                // setPoints call apply the icon once one has been given.
                this.pendingIcon = true;
            }
            LogUtils.log("==marker=22=");
            if (initPos != null) {
                this.marker = this.map.addMarker(new MarkerOptions().belowMaskLayer(false)
                        .position(initPos)
                        .icon(this.icon)
                        .title("")
                        .anchor(0.5f, 0.5f));
            }
        }
    }

    private void applyPendingIcon() {
        // While icon is still null the flag stays set, so a later call can try again.
        if (this.pendingIcon) {
            if (this.icon == null) {
                this.pendingIcon = true;
            } else {
                this.marker.setIcon(this.icon);
                this.pendingIcon = false;
            }
        }
    }

    public void setMoveDuration(long duration) {
        // Durations of 1000 ms or less become 4000; for example, 800 becomes 4000, while 1500 is
        // kept.
        if (duration <= 1000) {
            duration = 4000; // 非法的移动时间
        }
        this.moveDuration = duration;
    }

    public void startMove() {

        LogUtils.log("行程影像==points.size()==" + points.size());
        // When nothing is queued the marker goes straight to the end point and the listener is
        // told, with no thread started.
        if (points.size() < 1) {
            finishMove();
            return;
        }
        // A forward start counts steps from 0, while startMoveReverse keeps the current index.
        index = 0;
        stopped = false;
        if (this.moveThread != null) {
            this.moveThread.interrupt();
        }
        this.moveThread = new Thread(new Runnable() {
            @Override
            public void run() {
                moveStep();
            }

            private void moveStep() {
                // This lock is the same one stop and pause take as synchronized methods, so pause
                // cannot run between taking a point and recording it as currentTarget.
                synchronized (SmoothMarker.this) {
                if (stopped) {
                    return;
                }
                try {
                    if (points.size() < 1) {
                        SmoothMarker.this.finishMove();
                    } else {
                        // The point and distance queues have the same length here, so this poll
                        // does not return null while points is non-empty.
                        double d = segmentDistances.poll();
                        remainingDistance -= d;

                        LatLng currPos = marker.getPosition();
                        LatLng targetPos = points.poll();
                        currentTarget = targetPos;
                        currentSegment = d;

                        if (moveListener != null) {

                            LogUtils.log("行程影像==index==" + index);
                            moveListener.onMoveStep(index, false);
                        }
                        if (moveTimer != null) {
                            moveTimer.cancel();
                        }
                        // Each step replaces the timer. It fires after 1000 ms, the same as the
                        // animation length, so the next step starts as the current slide ends.
                        // Later steps run on the timer's thread and take the same lock again.
                        moveTimer = new Timer();
                        moveTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // Set by stop or pause after the timer was scheduled; the step
                                // then ends, leaving currentTarget for pause to put back.
                                if (stopped) return;
                                currentTarget = null;
                                LogUtils.log("行程影像==index=0=" + index);
                                LogUtils.log("行程影像==points.size()=0=" + points.size());
                                if (points.size() > 0) {
                                    index++;
                                    moveStep();
                                } else {
                                    // The end is reached here, after the last animation has had
                                    // its second; the finish callback comes one second later
                                    // still.
                                    finishMoveDelayed(1000);
                                }
                            }
                        }, 1000);
                        // The bearing is in degrees clockwise from north, and the camera bearing
                        // is added so the icon stays correct on a rotated map. Example: heading
                        // due east gives 90, and with the camera at 0 the angle set is 270.
                        float bearing = calculateBearing(currPos, targetPos);
                        // A zero-length segment keeps the old heading, because atan2(0, 0) is 0
                        // and would turn the marker to face north.
                        if (d != 0) {
                            marker.setRotateAngle(360f - bearing + map.getCameraPosition().bearing);
                        }

                        moveAnimation = new TranslateAnimation(targetPos);
                        moveAnimation.setInterpolator(new LinearInterpolator());
                        moveAnimation.setDuration(1000);

                        // A zero-length segment is not animated, so the timer alone moves on to
                        // the next point.
                        if (stopped || moveThread.interrupted() || d == 0) {
                            marker.setAnimation(null);
                        } else {
                            marker.setAnimation(moveAnimation);
                            marker.startAnimation();
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                }
            }
        });
        this.moveThread.start();
    }

    private void finishMove() {
        LogUtils.log("行程影像==停止==");
        // secondLastPoint is null after a single point, and the heading is then left as it is.
        if (secondLastPoint != null) {
            float bearing = calculateBearing(secondLastPoint, lastPoint);
            this.marker.setRotateAngle(360f - bearing + map.getCameraPosition().bearing);
        }
        // 到终点
        this.marker.setPosition(lastPoint);
        if (moveListener != null) {
            moveListener.onMoveFinished();
        }
    }

    private void finishMoveDelayed(long time) {
        LogUtils.log("行程影像==停止=time=");
        float bearing = calculateBearing(secondLastPoint, lastPoint);
        this.marker.setRotateAngle(360f - bearing + map.getCameraPosition().bearing);
        // 到终点
        this.marker.setPosition(lastPoint);
        if (moveListener != null) {
            SmoothMarker.this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    moveListener.onMoveFinished();
                }
            }, time);
        }
    }

    /**
     * Treats degrees of latitude and longitude as flat x/y units; from (0, 0) to (1, 1) the result
     * is atan2(1, 1), which is 45.
     */
    private float calculateBearing(LatLng fromPoint, LatLng toPoint) {
        double lat1 = fromPoint.latitude;
        double lon1 = fromPoint.longitude;
        double lat2 = toPoint.latitude;
        double lon2 = toPoint.longitude;
        double bearing = Math.atan2(lon2 - lon1, lat2 - lat1);
        return (float) (bearing / Math.PI * 180.0);
    }

    /**
     * Unlike pause, the point in flight is not put back and index goes back to 0.
     */
    public synchronized void stop() {
        stopped = true;
        if (marker != null) {
            marker.setAnimation(null);
        }
        if (moveTimer != null) {
            moveTimer.cancel();
        }
        if (moveThread != null) {
            moveThread.interrupt();
        }
        index = 0;
    }

    /**
     * Same as stop except that index is kept and the point in flight is put back, ready to resume.
     */
    public synchronized void pause() {
        stopped = true;
        if (marker != null) {
            marker.setAnimation(null);
        }
        if (moveTimer != null) {
            moveTimer.cancel();
        }
        if (moveThread != null) {
            moveThread.interrupt();
        }
        // The point being moved toward goes back to the front, so the next move heads for it again.
        if (currentTarget != null) {
            points.addFirst(currentTarget);
            segmentDistances.addFirst(currentSegment);
            remainingDistance += currentSegment;
            currentTarget = null;
        }
    }

    /**
     * Runs the same steps as startMove but passes true to onMoveStep and keeps index, so it does
     * not restart at 0. The order of the points is whatever the caller gave to setPoints.
     */
    public void startMoveReverse() {
        LogUtils.log("行程影像==points.size()==" + points.size());
        if (points.size() < 1) {
            finishMove();
            return;
        }
        stopped = false;
        if (this.moveThread != null) {
            this.moveThread.interrupt();
        }
        this.moveThread = new Thread(new Runnable() {
            @Override
            public void run() {
                moveStep();
            }

            private void moveStep() {
                synchronized (SmoothMarker.this) {
                if (stopped) {
                    return;
                }
                try {
                    if (points.size() < 1) {
                        SmoothMarker.this.finishMove();
                    } else {
                        double d = segmentDistances.poll();
                        remainingDistance -= d;

                        LatLng currPos = marker.getPosition();
                        LatLng targetPos = points.poll();
                        currentTarget = targetPos;
                        currentSegment = d;
                        if (moveListener != null) {

                            LogUtils.log("行程影像==index==" + index);
                            moveListener.onMoveStep(index, true);
                        }
                        if (moveTimer != null) {
                            moveTimer.cancel();
                        }
                        moveTimer = new Timer();
                        moveTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                if (stopped) return;
                                currentTarget = null;
                                LogUtils.log("行程影像==index=0=" + index);
                                LogUtils.log("行程影像==points.size()=0=" + points.size());
                                if (points.size() > 0) {
                                    index++;
                                    moveStep();
                                } else {
                                    finishMoveDelayed(1000);
                                }
                            }
                        }, 1000);
                        float bearing = calculateBearing(currPos, targetPos);
                        if (d != 0) {
                            marker.setRotateAngle(360f - bearing + map.getCameraPosition().bearing);
                        }

                        moveAnimation = new TranslateAnimation(targetPos);
                        moveAnimation.setInterpolator(new LinearInterpolator());
                        moveAnimation.setDuration(1000);
                        if (stopped || moveThread.interrupted() || d == 0) {
                            marker.setAnimation(null);
                        } else {
                            marker.setAnimation(moveAnimation);
                            marker.startAnimation();
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                }
            }
        });
        this.moveThread.start();
    }

    /**
     * Clears the stop flag and cancels the timer, then runs the last step Runnable directly on the
     * calling thread, so the next queued point starts before this method returns.
     */
    public void runPendingMove() {
        stopped = false;
        if (marker != null) {
            marker.setAnimation(null);
        }
        if (moveTimer != null) {
            moveTimer.cancel();
        }
        if (moveThread != null) {
            moveThread.run();
        }
    }

    public Marker getMarker() {
        return this.marker;
    }

    public LatLng getPosition() {
        return this.marker == null ? null : this.marker.getPosition();
    }

    public int getIndex() {
        return this.index;
    }

    /**
     * Unlike remove, this also sets marker to null, so the next setPoints creates a new marker.
     */
    public void destroy() {
        stop();
        if (icon != null) {
            icon.recycle();
        }
        if (marker != null) {
            marker.destroy();
            marker = null;
        }
        points.clear();
        segmentDistances.clear();
    }

    public void remove() {
        stop();
        if (icon != null) {
            icon.recycle();
        }
        if (marker != null) {
            marker.remove();
        }
        points.clear();
        segmentDistances.clear();
    }

    public void setIcon(BitmapDescriptor bitmap) {
        // The old descriptor is recycled before the new one replaces it, and a marker that already
        // exists shows the new icon at once.
        if (this.icon != null) {
            this.icon.recycle();
        }
        this.icon = bitmap;
        LogUtils.log("==marker=00=");
        if (marker != null) {
            LogUtils.log("==marker=11=");
            marker.setIcon(this.icon);
        }
    }

    public void setRotation(float rotation) {
        if (marker != null) {
            // Unlike the move steps, this angle does not add the camera bearing.
            marker.setRotateAngle(360f - rotation);
        }
    }

    public void setVisible(boolean visible) {
        if (marker != null) {
            marker.setVisible(visible);
        }
    }

    public void setMoveListener(SmoothMarkerMoveListener moveListener) {
        this.moveListener = moveListener;
    }

    public void setExtras(HashMap<String, String> extras) {
        this.extras = extras;
    }

    /**
     * onMoveStep is called at the start of each segment with its index and direction.
     * onMoveFinished is called on the caller's or timer's thread when the queue is found empty at
     * start. At a normal end it is posted through the Handler, which is bound to the thread that
     * created this object.
     */
    public interface SmoothMarkerMoveListener {
        void onMoveStep(int index, boolean reverse);

        void onMoveFinished();
    }

}
