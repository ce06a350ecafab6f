/*
 * Moves an AMap marker along a queue of points one segment at a time, turning it toward the
 * direction of travel and sliding it with a linear TranslateAnimation. setPoints fills the point
 * and segment-distance queues and places the marker on the first point. start or resume then
 * spawns a thread that runs the first step, and each step schedules a Timer task that runs the
 * next one when its interval ends. pause, reset and the step code share the queues, index and
 * stopped flag under the instance lock, and a listener hears each index change and the finish.
 */
package com.dorlanor.live.pro.supprt.utils.map;

import android.os.Handler;
import android.view.animation.LinearInterpolator;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.dorlanor.live.pro.supprt.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 平滑的运行Marker,实现Marker的平滑移动
 */
public class SmoothMarker {
    private AMap map;

    /**
     * Last two points of the route; the end heading is taken from prevPoint to lastPoint, and the
     * marker is finally placed on lastPoint.
     */
    private LatLng lastPoint;
    private LatLng prevPoint;
    private TranslateAnimation animation;
    private SmoothMarkerMoveListener moveListener;
    private HashMap<String, String> extras;
    private long duration = 10000;                        //Marker运行一次的时间
    /**
     * Points still to visit. setPoints removes the first point, so n points leave n-1 here, one
     * per entry in segmentDistances, and each step polls one of each.
     */
    private LinkedList<LatLng> points = new LinkedList<>();
    private LinkedList<Double> segmentDistances = new LinkedList<>(); //每段距离大小的集合
    private double totalDistance = 0;                                 //总距离
    private double remainingDistance = 0;
    /**
     * The point and segment length of the step in flight; pause pushes them back onto the queues,
     * and the Timer task clears currentTarget once the step's interval ends.
     */
    private LatLng currentTarget = null;
    private double currentSegment = 0;

    private Marker marker = null;

    /**
     * Zero-based step number; step k reads timestamps k and k+1 to get its interval.
     */
    private int index = 0;
    private int pointCount;
    /**
     * Set when the marker was created while icon was still null, so that a later setPoints can
     * apply the icon through updateIcon.
     */
    private boolean iconPending = false;                      //Marker的图标是否在加载悬停状态

    /**
     * Runs only the first step; later steps run on the thread of the Timer created for each step.
     */
    private Thread moveThread = null;
    private Timer timer = null;
    /**
     * Built with the no-argument constructor, so it posts onFinished to the Looper of the thread
     * that constructed this object.
     */
    private Handler handler;

    /**
     * Checked under the lock before each first step and by each Timer task; pause and reset set it
     * so that a task firing afterwards does nothing.
     */
    boolean stopped = false;
    /**
     * Step length in milliseconds when timestamps give none.
     */
    private long defaultInterval = 1000;


    /**
     * Divisor for timestamp gaps: 2 halves each step's duration.
     */
    private int speedFactor = 1;

    public BitmapDescriptor icon;

    /**
     * One time value per point; the gaps are used directly as milliseconds.
     */
    private List<Long> timestamps = new ArrayList<>();

    // ------------Constructors-------------------------

    public SmoothMarker(final AMap map) {
        this.map = map;
        handler = new Handler();
    }


    /**
     * A null point is ignored; otherwise the marker is placed on the point and no movement is
     * queued.
     */
    public void setPoint(LatLng point) {
        if (point != null) {
            List<LatLng> list = new ArrayList<>();
            list.add(point);
            setPoints(list);
        }
    }

    /**
     * 设置运动点列表
     */
    public void setPoints(List<LatLng> ps) {
        points.clear();
        for (LatLng p : ps)
            points.add(p);
        // The final heading pair is set for two or more points. With one point, the marker stays
        // at that point and keeps its heading.
        if (ps.size() > 1) {
            lastPoint = ps.get(ps.size() - 1);
            prevPoint = ps.get(ps.size() - 2);
            pointCount = ps.size();
        } else if (ps.size() == 1) {
            lastPoint = ps.get(0);
            prevPoint = null;
        }
        // For points A, B, C this yields two entries, d(A,B) and d(B,C) in meters from AMapUtils,
        // and totalDistance is their sum.
        segmentDistances.clear();
        // Clearing the in-flight target keeps a later pause from pushing a point of the old route
        // onto the new queue.
        currentTarget = null;
        totalDistance = 0;
        for (int i = 0; i < ps.size() - 1; i++) {
            double distance = AMapUtils.calculateLineDistance(ps.get(i), ps.get(i + 1));
            segmentDistances.add(distance);
            totalDistance += distance;
        }
        remainingDistance = totalDistance;

        // The first point is where the marker sits, not a target, so it leaves the queue; an empty
        // list makes removeFirst throw NoSuchElementException.
        LatLng latLng = points.removeFirst();
        // An existing marker is moved, otherwise one is created and centered on the point by the
        // 0.5 anchors.
        if (marker != null) {
            marker.setPosition(latLng);
            updateIcon();
        } else {
            if (icon == null)
                iconPending = true;
            //增加Marker
            marker = map.addMarker(new MarkerOptions().belowMaskLayer(false).position(latLng).
                    icon(icon).title("").anchor(0.5f, 0.5f));
        }
    }

    /**
     * If the marker was created without an icon, this applies the icon once it exists; while icon
     * is still null the flag stays set and a later call tries again.
     */
    private void updateIcon() {
        if (iconPending) {
            if (icon == null)
                iconPending = true;
            else {
                marker.setIcon(icon);
                iconPending = false;
            }
        }
    }

    public void setDuration(long d) {
        // Values at or below 1000 become 4000: 500 gives 4000, 5000 stays 5000.
        duration = d <= 1000 ? 4000 : d;
    }

    public void setDefaultInterval(long d) {
        this.defaultInterval = d;
    }

    public void setTimestamps(List<Long> timestamps) {
        this.timestamps = timestamps;
    }

    public void setSpeedFactor(int speedFactor) {
        this.speedFactor = speedFactor;
    }


    /**
     * 开始运行Marker
     */
    public void start() {

        LogUtils.error("行程影像==points.size()==" + points.size());
        // With nothing queued, as after a one-point route, the marker goes straight to the final
        // point and onFinished runs on the calling thread.
        if (points.size() < 1) {
            stopAtEnd();
        } else {
            index = 0;
            stopped = false;
            // If the earlier move thread has not yet reached its Thread.interrupted() check, the
            // interrupt makes it skip starting its animation.
            if (moveThread != null) moveThread.interrupt();
            moveThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The first step runs under the instance lock so it cannot interleave with
                    // pause, reset or a Timer task.
                    synchronized (SmoothMarker.this) {
                        if (!stopped) playNext();
                    }
                }

                private void playNext() {
                    try {
                        if (points.size() < 1) {
                            stopAtEnd();
                        } else {
                            // Polled together with the point below, which keeps both queues in
                            // step.
                            double segment = segmentDistances.poll();
                            long interval = defaultInterval;
                            if (timestamps != null && timestamps.size() > 1) {
                                if (index + 1 < timestamps.size()) {
                                    LogUtils.error("行程轨迹==开始时间==" + timestamps.get(index));
                                    LogUtils.error("行程轨迹==结束时间==" + timestamps.get(index + 1));
                                    // Timestamps 1000 and 4000 with speedFactor 2 give
                                    // (4000-1000)/2 = 1500 ms; a decreasing pair gives a negative
                                    // value and falls back to defaultInterval, as does an index
                                    // past the last pair.
                                    interval = (timestamps.get(index + 1) - timestamps.get(index)) / speedFactor;
                                    if (interval < 0) {
                                        interval = defaultInterval;
                                    }
                                } else {
                                    interval = defaultInterval;
                                }

                            }
                            LogUtils.error("行程轨迹==间隔时间==" + interval);
                            remainingDistance -= segment;
                            LogUtils.error("行程影像==points.size()=00=" + points.size());

                            final long delay = interval;
                            // The heading is measured from where the marker actually is, not from
                            // the queued point before this one.
                            LatLng prevPos = marker.getPosition();
                            final LatLng newPos = points.poll();
                            // Recorded so that pause can put this step back on the queues.
                            currentTarget = newPos;
                            currentSegment = segment;


                            //更新index
                            if (moveListener != null) {
                                LogUtils.error("行程影像==index==" + index);
                                // Called on the thread running the step: the move thread for the
                                // first step, a Timer thread afterwards.
                                moveListener.onIndexChanged(index, false);
                            }
                            // Each step gets its own Timer; cancelling the previous one drops any
                            // task it still holds.
                            if (timer != null) timer.cancel();
                            timer = new Timer();
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {

                                    LogUtils.error("行程影像==index=0=" + index);
                                    LogUtils.error("行程影像==points.size()=0=" + points.size());

                                    // When the step's time is up, this either advances index and
                                    // starts the next step on this Timer thread, or, with the
                                    // queue empty, finishes the route.
                                    synchronized (SmoothMarker.this) {
                                        if (stopped) return;
                                        currentTarget = null;
                                        if (points.size() > 0) {
                                            index++;
                                            if (null != timer) {
                                                // Cancelling from inside its own task is allowed:
                                                // the running task completes, and playNext then
                                                // creates a fresh Timer.
                                                timer.cancel();
                                            }
                                            playNext();
                                        } else {
                                            stopAfterDelay(delay);
                                        }
                                    }
                                }

                            }, interval);

                            float bearing = bearingBetween(prevPos, newPos);
                            // Two equal points give atan2(0,0) = 0, so the heading is kept and no
                            // animation runs; the Timer still waits the full interval.
                            if (segment != 0) {
                                // Subtracting from 360 reverses the angle's direction, and adding
                                // the camera bearing keeps the icon aligned on a rotated map:
                                // bearing 90 with camera bearing 0 gives 270.
                                marker.setRotateAngle(360 - bearing + map.getCameraPosition().bearing);
                            }

                            animation = new TranslateAnimation(newPos);
                            animation.setInterpolator(new LinearInterpolator());
                            // Same length as the Timer interval, so the marker arrives as the next
                            // step begins.
                            animation.setDuration(interval);
                            // Thread.interrupted() also clears the flag; a stop or interrupt that
                            // came in meanwhile leaves the marker without animation.
                            if (stopped || Thread.interrupted() || segment == 0) {
                                marker.setAnimation(null);
                            } else {
                                marker.setAnimation(animation);
                                marker.startAnimation();
                            }
                        }
                    } catch (Throwable ex) {
                        // A failure before the Timer is scheduled ends the chain with no further
                        // step and no finish callback; a failure after it leaves the next step
                        // scheduled.
                        ex.printStackTrace();
                    }
                }
            });
            moveThread.start();
        }

    }

    /**
     * 结束时执行
     */
    private void stopAtEnd() {
        LogUtils.error("行程影像==停止==");
        // prevPoint is null after a single point, and the heading is then left as it is.
        if (prevPoint != null) {
            float bearing = bearingBetween(prevPoint, lastPoint);
            marker.setRotateAngle(360 - bearing + map.getCameraPosition().bearing);
        }
        // Snaps the marker onto the final point; the marker must already exist, so setPoints must
        // have run first.
        marker.setPosition(lastPoint);
        if (moveListener != null)
            moveListener.onFinished();
    }

    /**
     * 延迟停止
     */
    private void stopAfterDelay(long delay) {
        // Reached from a Timer task after the last step's interval. The final heading and position
        // are set at once, and onFinished is posted after another delay of the same length, which
        // reset can still cancel. prevPoint is set here, since a step needs two or more points.
        LogUtils.error("行程影像==停止=time=");
        float bearing = bearingBetween(prevPoint, lastPoint);
        marker.setRotateAngle(360 - bearing + map.getCameraPosition().bearing);
        marker.setPosition(lastPoint);
        if (moveListener != null)
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    moveListener.onFinished();
                }
            }, delay);
    }

    //计算两个点的角度关系
    private float bearingBetween(LatLng from, LatLng to) {
        // Treats raw degree differences as plane coordinates: atan2 of longitude change over
        // latitude change gives 0 for due north, 90 for due east, -90 for due west and ±180 for
        // due south; from (0,0) to (0,1) is atan2(1,0) = 90.
        double fLat = from.latitude;
        double tLat = to.latitude;
        double fLon = from.longitude;
        double tLon = to.longitude;

        double degree = Math.atan2(
                (tLon - fLon), (tLat - fLat)
        );

        return (float) (degree / Math.PI * 180);
    }

    /**
     * 重置播放器
     */
    public void reset() {
        // Unlike pause, reset also zeroes index and does not put the current point back.
        synchronized (this) {
            // The queues are left as they are, so start after reset continues with whatever is
            // still queued; replaying the route needs setPoints again.
            stopped = true;
            if (marker != null) {
                marker.setAnimation(null);
            }
            if (timer != null) {
                timer.cancel();
            }
            if (moveThread != null) {
                moveThread.interrupt();
            }
            // Drops any onFinished still waiting in the handler.
            handler.removeCallbacksAndMessages(null);
            currentTarget = null;

            index = 0;
        }
    }

    public void pause() {

        // The point being animated toward is put back at the front of the queue, so resume heads
        // for it again.
        synchronized (this) {
            // Set under the lock, so a Timer task waiting on the lock returns at its stopped
            // check.
            stopped = true;
            if (marker != null) {
                marker.setAnimation(null);
            }
            if (timer != null) {
                timer.cancel();
            }
            if (moveThread != null) {
                moveThread.interrupt();
            }
            if (currentTarget != null) {
                points.addFirst(currentTarget);
                segmentDistances.addFirst(currentSegment);
                remainingDistance += currentSegment;
                currentTarget = null;
            }
        }
    }

    public void resume() {
        // Runs the same step loop as start, but index is kept, so timestamps are read from the
        // paused step on and onIndexChanged reports true.
        LogUtils.error("行程影像==points.size()==" + points.size());
        if (points.size() < 1) {
            stopAtEnd();
        } else {
            stopped = false;
            if (moveThread != null) moveThread.interrupt();
            moveThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    synchronized (SmoothMarker.this) {
                        if (!stopped) playNext();
                    }
                }

                private void playNext() {
                    try {
                        if (points.size() < 1) {
                            stopAtEnd();
                        } else {
                            double segment = segmentDistances.poll();
                            long interval = defaultInterval;
                            if (timestamps != null && timestamps.size() > 1) {
                                if (index + 1 < timestamps.size()) {
                                    LogUtils.error("行程轨迹==开始时间==" + timestamps.get(index));
                                    LogUtils.error("行程轨迹==结束时间==" + timestamps.get(index + 1));
                                    interval = (timestamps.get(index + 1) - timestamps.get(index)) / speedFactor;
                                    if (interval < 0) {
                                        interval = defaultInterval;
                                    }
                                } else {
                                    interval = defaultInterval;
                                }

                            }
                            LogUtils.error("行程轨迹==间隔时间==" + interval);
                            remainingDistance -= segment;
                            LogUtils.error("行程影像==points.size()=00=" + points.size());

                            final long delay = interval;
                            LatLng prevPos = marker.getPosition();
                            final LatLng newPos = points.poll();
                            currentTarget = newPos;
                            currentSegment = segment;

                            //更新index
                            if (moveListener != null) {
                                LogUtils.error("行程影像==index==" + index);
                                // The true flag lets the listener tell a resumed or jumped step
                                // from one started by start.
                                moveListener.onIndexChanged(index, true);
                            }
                            if (timer != null) timer.cancel();
                            timer = new Timer();
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {

                                    LogUtils.error("行程影像==index=0=" + index);
                                    LogUtils.error("行程影像==points.size()=0=" + points.size());

                                    synchronized (SmoothMarker.this) {
                                        if (stopped) return;
                                        currentTarget = null;
                                        if (points.size() > 0) {
                                            index++;
                                            if (null != timer) {
                                                timer.cancel();
                                            }
                                            playNext();
                                        } else {
                                            stopAfterDelay(delay);
                                        }
                                    }

                                }

                            }, interval);


                            float bearing = bearingBetween(prevPos, newPos);
                            if (segment != 0) {
                                marker.setRotateAngle(360 - bearing + map.getCameraPosition().bearing);
                            }

                            animation = new TranslateAnimation(newPos);
                            animation.setInterpolator(new LinearInterpolator());
                            animation.setDuration(interval);
                            if (stopped || Thread.interrupted() || segment == 0) {
                                marker.setAnimation(null);
                            } else {
                                marker.setAnimation(animation);
                                marker.startAnimation();
                            }
                        }
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    }

                }
            });
            moveThread.start();
        }
    }

    /**
     * 跳转到一个位置
     */
    public void jumpTo(int i, List<LatLng> points) {
        // The list passed in is used only to place the marker: heading from point i-1 to i when i
        // > 0, then a zero-length animation to point i.
        LogUtils.error("行程影像==跳转==");
        if (i > 0) {
            float bearing = bearingBetween(points.get(i - 1), points.get(i));
            marker.setRotateAngle(360 - bearing + map.getCameraPosition().bearing);
        }

        animation = new TranslateAnimation(points.get(i));
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(0);
        marker.setAnimation(animation);
        marker.startAnimation();
        // The internal queue is left as it is, so resume plays whatever points remain queued,
        // while index and so the timestamp pair now start at i.
        this.index = i;
        resume();
    }

    /**
     * 获取当前的Marker
     */
    public Marker getMarker() {
        return marker;
    }

    /**
     * 获取当前的位置
     */
    public LatLng getPosition() {
        return marker == null ? null : marker.getPosition();
    }

    /**
     * 获取当前位置的index
     */
    public int getIndex() {
        return index;
    }

    /**
     * 销毁
     */
    public void destroy() {
        // reset runs first so that no Timer task or pending callback touches the marker after it
        // is gone.
        reset();
        if (icon != null) icon.recycle();
        if (marker != null) {
            // Unlike remove, which calls Marker.remove, this calls Marker.destroy; both recycle
            // the icon and clear the queues.
            marker.destroy();
            marker = null;

        }
        points.clear();
        segmentDistances.clear();
    }

    public void remove() {
        reset();
        if (icon != null) icon.recycle();
        if (marker != null) {
            marker.remove();
            marker = null;
        }
        points.clear();
        segmentDistances.clear();
    }

    public void setIcon(BitmapDescriptor icon) {
        // The previous descriptor is recycled before the new one is stored, and the marker picks
        // up the new icon at once if it exists.
        if (this.icon != null) this.icon.recycle();
        this.icon = icon;
        if (marker != null) marker.setIcon(icon);
    }

    /**
     * 设置旋转角度
     */
    public void setRotation(float angle) {
        // Unlike the heading set during movement, the camera bearing is not added: angle 90 gives
        // 270.
        if (marker != null)
            marker.setRotateAngle(360 - angle);
    }

    /**
     * 设置是否可见
     */
    public void setVisible(boolean flag) {
        if (marker != null)
            marker.setVisible(flag);
    }

    /**
     * 设置Marker移动的监听
     */
    public void setMoveListener(SmoothMarkerMoveListener moveListener) {
        this.moveListener = moveListener;
    }

    public void setExtras(HashMap<String, String> extras) {
        this.extras = extras;
    }


    /**
     * Marker的移动监听
     */
    public interface SmoothMarkerMoveListener {

        /**
         * 完成移动
         */
        void onFinished();

        /**
         * index is the step just starting; isResume is true for steps started through resume or
         * jumpTo.
         */
        void onIndexChanged(int index, boolean isResume);
    }

}
