/*
 * Animates one map marker along a list of points, one segment per second, and reports each segment
 * and the end of the route to a SmoothMarkerMoveListener. setPoints or setStartPoint must run
 * first, because they create the marker and load two aligned queues, pendingPoints and
 * segmentDistances. startMove and continueMove start a thread that runs the first step. Each step
 * polls one point and one distance, starts a translate animation and schedules a Timer that runs
 * the next step after 1000 ms, until the queue is empty. pause, stop and jumpToPoint change the
 * queues and the stopped flag under the instance lock, which every step also holds.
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
 * 平滑移动
 */
public class CloudSmoothMarker {
    private AMap  aMap;

    /**
     * Created on the constructing thread, so that thread needs a Looper; it delivers the delayed
     * onMoveFinished from finishMoveDelayed.
     */
    private Handler handler ;
    public BitmapDescriptor icon;
    private Marker marker = null;

    private long moveDuration = 10000;
    private SmoothMarkerMoveListener moveListener;
    private int pointCount;
    /**
     * Points still to reach, in order; the head is the next target. The first point given to
     * setPoints is removed as the start position.
     */
    private LinkedList<LatLng> pendingPoints = new LinkedList<LatLng>();
    /**
     * Metres for each queued segment, aligned with pendingPoints: every step polls one of each,
     * and pause and jumpToPoint change both together.
     */
    private LinkedList<Double> segmentDistances = new LinkedList<Double>();
    private double totalDistance = 0;
    /**
     * Starts at totalDistance, drops by each polled segment and regains a segment when pause puts
     * it back.
     */
    private double remainingDistance = 0;
    /**
     * Last two route points. finishMove and finishMoveDelayed place the marker on endPoint, facing
     * along the segment from prevEndPoint to endPoint.
     */
    private LatLng endPoint = new LatLng(0, 0);
    private LatLng prevEndPoint = new LatLng(0, 0);
    /**
     * Index of the segment being moved along, passed to onPointReached. It is 0 for the first
     * step, goes up by one before each later step, and is set directly by jumpToPoint.
     */
    private int pointIndex = 0;
    private TranslateAnimation moveAnimation;
    /**
     * True when the marker was created with a null icon; the next setPoints applies the icon once
     * one is set.
     */
    private boolean iconPending = false;
    /**
     * Runs only the first step; later steps run on the thread of each step's Timer.
     */
    private Thread moveThread = null;
    /**
     * A new Timer per step; the previous one is cancelled first, so only one step chain is
     * scheduled.
     */
    private Timer moveTimer = null;
    /**
     * Point currently animated toward, with currentSegment as its distance. It is null between
     * steps, so pause puts back only a segment actually in progress.
     */
    private LatLng currentTarget = null;
    private double currentSegment = 0;
    /**
     * Checked at the start of every step and timer tick; set by stop and pause, cleared by
     * startMove and continueMove.
     */
    boolean stopped = false;
    public interface SmoothMarkerMoveListener {

        /**
         * isContinuem is false for steps run from startMove and true for those run from
         * continueMove, which jumpToPoint also uses.
         */
        public void onPointReached(int pointIndex,boolean isContinuem);
        public void onMoveFinished();
    }

    public CloudSmoothMarker(AMap amap) {
        aMap = amap;
        handler = new Handler();
    }
    public void setStartPoint(LatLng point) {
        // A null point is ignored. One point gives an empty queue, so a following startMove
        // finishes at once with the marker on that point.
        if (point == null) return;
        List<LatLng> pointList = new ArrayList<LatLng>();
        pointList.add(point);
        setPoints(pointList);

    }

    /**
     * The list must not be empty, because the first point is removed as the start position. With
     * one point, endPoint and prevEndPoint are both set to that point.
     */
    public synchronized void setPoints(List<LatLng> points) {
        // Example: points A, B, C leave pendingPoints [B, C], segmentDistances [AB, BC] in metres,
        // remainingDistance AB+BC and the marker at A.
        pendingPoints.clear();
        for(LatLng point : points)
            pendingPoints.add(point);
        if (points.size() > 1) {
            endPoint = points.get(points.size()-1);
            prevEndPoint = points.get(points.size()-2);
            pointCount = points.size();
        } else if (points.size() == 1) {
            endPoint = points.get(0);
            prevEndPoint = points.get(0);
        }
        double dis;
        segmentDistances.clear();
        // Cleared so a later pause does not put back a target from the previous route.
        currentTarget = null;
        totalDistance = 0;
        for(int i=0; i<points.size()-1; i++){
            dis = AMapUtils.calculateLineDistance(points.get(i), points.get(i + 1));
            segmentDistances.add(dis);
            totalDistance += dis;
        }
        remainingDistance = totalDistance;
        LatLng startPoint = pendingPoints.removeFirst();
        // An existing marker is moved and given any icon still pending; otherwise a new marker is
        // created, possibly with a null icon.
        if (marker != null) {
            marker.setPosition(startPoint);
            applyPendingIcon();
        } else {
            if (icon == null) {
                iconPending = true;
            }
            marker = aMap.addMarker(new MarkerOptions()
                    .belowMaskLayer(false)
                    .position(startPoint)
                    .icon(icon)
                    .title("")
                    .anchor(0.5f, 0.5f)); //0.5 rotate center
        }
    }

    /**
     * Stays pending while icon is still null, so the next call tries again.
     */
    private void applyPendingIcon() {
        if (iconPending) {
            if (icon == null)
                iconPending = true;
            else {
                marker.setIcon(icon);
                iconPending = false;
            }
        }
    }

    // 不大于1000时使用4000
    public void setMoveDuration(long duration) {
        if (duration <= 1000) duration = 4000;
        moveDuration = duration;
    }

    public void startMove() {
        LogUtils.error("行程影像=="+"points.size()=="+pendingPoints.size());
        // An empty queue finishes at once: finishMove snaps the marker to endPoint and calls
        // onMoveFinished synchronously. This needs a marker, so setPoints must already have run.
        if (pendingPoints.size() < 1) {
            finishMove();
            return;
        }
        // startMove counts from 0, while continueMove keeps the current index.
        pointIndex = 0;
        stopped = false;

        // A step still running on the old thread skips its animation when it sees the interrupt.
        if (moveThread != null)
            moveThread.interrupt();

        moveThread = new Thread(new Runnable() {
            // 移动一段，并用定时器在1秒后继续下一段
            private void moveStep() {
                // Holds the instance lock for the whole step, so stop, pause, setPoints and
                // jumpToPoint cannot change the queues mid-step. The timer tick takes this lock
                // again before calling moveStep, which Java's reentrant monitors allow.
                synchronized (CloudSmoothMarker.this) {
                if (stopped) return;
                try {
                    if (pendingPoints.size() < 1) {
                        finishMove();
                    }else {
                        Double dis = segmentDistances.poll();
                        // Throws if segmentDistances is shorter than pendingPoints; the catch
                        // below stops the move and reports it finished.
                        remainingDistance -= dis;
                        // Every segment takes 1000 ms whatever its length, matching the timer
                        // delay below.
                        long segmentTimeSpan =1000;
                        // Starts from where the marker is, not from the previous queued point, so
                        // a resumed or jumped move continues from the marker's place.
                        LatLng startPoint = marker.getPosition();
                        LatLng endPoint = pendingPoints.poll();
                        currentTarget = endPoint;
                        currentSegment = dis;
                        LogUtils.error("==轨迹时间==" + (segmentTimeSpan) + "");
                        LogUtils.error("==轨迹时间=dis=" + dis + "");
                        LogUtils.error("==轨迹时间=curPos==latitude=" + startPoint.latitude + "==longitude==" + startPoint.longitude + "");
                        LogUtils.error("==轨迹时间=nextPos==latitude=" + endPoint.latitude + "==longitude==" + endPoint.longitude + "");
                        if (moveListener != null) {
                            LogUtils.error("行程影像==index=="+pointIndex);
                            moveListener.onPointReached(pointIndex,false);
                        }

                        if(moveTimer != null)
                            moveTimer.cancel();

                        final Timer stepTimer = new Timer();
                        moveTimer = stepTimer;
                        // After 1000 ms the tick runs the next step, or finishes when the queue is
                        // empty. Example with A, B, C: at 0 s the marker heads for B with index 0,
                        // at 1 s for C with index 1. At 2 s it is set on C, and onMoveFinished
                        // follows about 1 s later.
                        moveTimer.schedule(new TimerTask() {

                            @Override
                            public void run() {
                                synchronized (CloudSmoothMarker.this) {
                                    if (stopped) return;
                                    currentTarget = null;
                                    LogUtils.error("行程影像==index=0="+pointIndex);
                                    LogUtils.error("行程影像==points.size()=0="+pendingPoints.size());
                                    if (pendingPoints.size() >0) {
                                        pointIndex++;
                                        moveStep();
                                    }else {
                                        // Cancels its own Timer so its thread ends.
                                        stepTimer.cancel();
                                        finishMoveDelayed(1000);
                                    }
                                }
                            }
                        }, 1000);

                        float bearing = computeBearing(startPoint, endPoint);
                        if (dis != 0) {  //if the marker moved, change icon rotate angle.
                            // Example: a step due east gives a bearing of 90, so the angle is 270
                            // plus the camera bearing. A zero-length step keeps the previous
                            // angle.
                            marker.setRotateAngle(360 - bearing + aMap.getCameraPosition().bearing);
                        }
                        moveAnimation = new TranslateAnimation(endPoint);
                        moveAnimation.setInterpolator(new LinearInterpolator());
                        moveAnimation.setDuration(segmentTimeSpan);

                        // The timer is already scheduled, so a skipped animation still takes its
                        // 1000 ms slot, and the chain goes on unless stopped is set.
                        if (stopped || Thread.interrupted() || dis == 0) {
                            marker.setAnimation(null);
                            return;
                        }
                        marker.setAnimation(moveAnimation);
                        marker.startAnimation();

                    }

                }catch (Throwable e){
                    // Any error, including a null distance unboxed above, cancels the timer and
                    // reports the move finished on this thread.
                    e.printStackTrace();
                    if(moveTimer != null)
                        moveTimer.cancel();
                    if (moveListener != null)
                        moveListener.onMoveFinished();
                }
                }
            }

            @Override
            public void run() {
               moveStep();
            }
        });
        moveThread.start();
    }

    /**
     * Places the marker on endPoint facing along the last segment and calls onMoveFinished
     * synchronously on the calling thread.
     */
    private void finishMove() {
        LogUtils.error("行程影像=="+"停止==");
        float bearing = computeBearing(prevEndPoint, endPoint);
        marker.setRotateAngle(360 - bearing + aMap.getCameraPosition().bearing);
        marker.setPosition(endPoint);

        if (moveListener != null) {
            moveListener.onMoveFinished();
        }
    }
    /**
     * Same placement as finishMove, but onMoveFinished is posted through handler after delayMills,
     * so it runs on the handler's thread.
     */
    private void finishMoveDelayed(long delayMills) {
        LogUtils.error("行程影像=="+"停止=time=");
        float bearing = computeBearing(prevEndPoint, endPoint);
        marker.setRotateAngle(360 - bearing + aMap.getCameraPosition().bearing);
        marker.setPosition(endPoint);

        if (moveListener != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    moveListener.onMoveFinished();
                }
            }, delayMills);

        }
    }
    /**
     * Treats degree differences as flat x and y with no latitude scaling, giving degrees clockwise
     * from north in the range -180 to 180. Example: equal rises in latitude and longitude give 45,
     * and a step due west gives -90.
     */
    private float computeBearing(LatLng from, LatLng to) {
        double lat1=from.latitude,lat2=to.latitude;
        double lon1=from.longitude,lon2=to.longitude;

        return (float) (Math.atan2(lon2 - lon1, lat2 - lat1)/Math.PI*180);
    }

    public synchronized void stop() {

        // Unlike pause, the queue is kept but the current target is not put back, and pointIndex
        // goes to 0. A later continueMove resumes from the next queued point.
        stopped = true;
        if (marker != null)
            marker.setAnimation(null);

        if(moveTimer != null)
            moveTimer.cancel();
        if (moveThread != null)
            moveThread.interrupt();
        pointIndex =0;
    }
    //暂停
    public synchronized void pause() {
        // pointIndex is kept, so continueMove reports the same index again with isContinuem true.
        stopped = true;
        if (marker != null)
            marker.setAnimation(null);

        if(moveTimer != null)
            moveTimer.cancel();
        if (moveThread != null)
            moveThread.interrupt();
        // The point being moved toward goes back to the front of the queue, so continueMove heads
        // for it again.
        if (currentTarget != null) {
            pendingPoints.addFirst(currentTarget);
            segmentDistances.addFirst(currentSegment);
            remainingDistance += currentSegment;
            currentTarget = null;
        }

    }
    //继续
    public void continueMove() {
        // Unlike startMove, pointIndex is kept and onPointReached gets true. The lock is taken
        // only inside each step.
        LogUtils.error("行程影像==points.size()=="+pendingPoints.size());
        if (pendingPoints.size() < 1) {
            finishMove();
            return;
        }
        stopped = false;

        if (moveThread != null)
            moveThread.interrupt();

        moveThread = new Thread(new Runnable() {
            // 移动一段，并用定时器在1秒后继续下一段
            private void moveStep() {
                synchronized (CloudSmoothMarker.this) {
                if (stopped) return;
                try {
                    if (pendingPoints.size() < 1) {
                        finishMove();
                    }else {
                        // A null distance throws on unboxing here and is handled by the catch
                        // below.
                        Double dis = segmentDistances.poll();
                        remainingDistance -= dis;
                        long segmentTimeSpan =1000;
                        LatLng startPoint = marker.getPosition();
                        LatLng endPoint = pendingPoints.poll();
                        currentTarget = endPoint;
                        currentSegment = dis;
                        if (moveListener != null) {
                            LogUtils.error("行程影像==index=="+pointIndex);
                            moveListener.onPointReached(pointIndex,true);
                        }
                        if(moveTimer != null)
                            moveTimer.cancel();
                        final Timer stepTimer = new Timer();
                        moveTimer = stepTimer;
                        moveTimer.schedule(new TimerTask() {

                            @Override
                            public void run() {
                                synchronized (CloudSmoothMarker.this) {
                                    if (stopped) return;
                                    currentTarget = null;
                                    LogUtils.error("行程影像==index=0="+pointIndex);
                                    LogUtils.error("行程影像==points.size()=0="+pendingPoints.size());
                                    if (pendingPoints.size() >0) {
                                        pointIndex++;
                                        moveStep();
                                    }else {
                                        stepTimer.cancel();
                                        finishMoveDelayed(1000);
                                    }
                                }
                            }
                        }, 1000);

                        float bearing = computeBearing(startPoint, endPoint);
                        if (dis != 0) {  //if the marker moved, change icon rotate angle.
                            marker.setRotateAngle(360 - bearing + aMap.getCameraPosition().bearing);
                        }
                        moveAnimation = new TranslateAnimation(endPoint);
                        moveAnimation.setInterpolator(new LinearInterpolator());
                        moveAnimation.setDuration(segmentTimeSpan);

                        if (stopped || Thread.interrupted() ||dis == 0) {
                            marker.setAnimation(null);
                            return;
                        }
                        marker.setAnimation(moveAnimation);
                        marker.startAnimation();

                    }
                }catch (Throwable e){
                    e.printStackTrace();
                    if(moveTimer != null)
                        moveTimer.cancel();
                    if (moveListener != null)
                        moveListener.onMoveFinished();
                }
                }
            }
            @Override
            public void run() {

                moveStep();
            }
        });

        moveThread.start();
    }
    //跳转位置
    public synchronized void jumpToPoint(int toPointIndex,List<LatLng> homePoints) {
        // Rebuilds the queues from the points after toPointIndex, which must lie between 0 and
        // homePoints.size()-1. Example: five points and toPointIndex 2 give pendingPoints [P3, P4]
        // and distances [P2P3, P3P4].
        LogUtils.error("行程影像==跳转==");
        if(moveTimer != null)
            moveTimer.cancel();
        pendingPoints.clear();
        segmentDistances.clear();
        currentTarget = null;
        remainingDistance = 0;
        for (int i = toPointIndex; i < homePoints.size() - 1; i++) {
            double dis = AMapUtils.calculateLineDistance(homePoints.get(i), homePoints.get(i + 1));
            pendingPoints.add(homePoints.get(i + 1));
            segmentDistances.add(dis);
            remainingDistance += dis;
        }
        pointIndex = toPointIndex;

        // Index 0 has no previous point, so the rotation is left unchanged.
        if(toPointIndex >0){
            float bearing = computeBearing(homePoints.get(toPointIndex -1),homePoints.get(toPointIndex));
            marker.setRotateAngle(360 - bearing + aMap.getCameraPosition().bearing);
        }
        // A zero-duration translate moves the marker straight to the chosen point, where the next
        // step starts.
        moveAnimation = new TranslateAnimation(homePoints.get(toPointIndex));
        moveAnimation.setInterpolator(new LinearInterpolator());
        moveAnimation.setDuration(0);
        marker.setAnimation(moveAnimation);
        marker.startAnimation();
        // The new step thread waits for the lock this method holds until it returns. With
        // toPointIndex at the last point the queue is empty, and continueMove snaps the marker to
        // the endPoint from setPoints.
        continueMove();
    }


    public Marker getMarker() {
        return marker;
    }

    public LatLng getCurrentPosition() {
        // Null before the first setPoints or after destroy or remove.
        if (marker == null ) return null;
        return marker.getPosition();
    }

    public int getPointIndex(){
        return pointIndex;
    }

    public void destroy() {
        // Stops the move first, then frees the icon and marker and empties the queues.
        stop();
        if (icon != null) icon.recycle();
        if (marker != null) { marker.destroy(); marker = null; }
        pendingPoints.clear();
        segmentDistances.clear();
    }

    public void remove() {
        // Unlike destroy, only the timer is cancelled: stopped, pointIndex and moveThread are left
        // as they are. The marker is removed from the map rather than destroyed.
        if(moveTimer != null)
            moveTimer.cancel();
        if (icon != null) icon.recycle();
        if (marker != null) { marker.remove(); marker = null; }
        pendingPoints.clear();
        segmentDistances.clear();
    }

    public void setIcon(BitmapDescriptor bitmap) {
        // Takes ownership of the bitmap: the previous icon is recycled here, and this one is
        // recycled by the next setIcon, destroy or remove.
        if(icon != null) icon.recycle();
        icon = bitmap;
        if (marker != null) marker.setIcon(bitmap);
    }

    public void setHeading(float heading) {
        // Uses 360 minus heading without the camera bearing, unlike the rotation set during moves.
        if (marker != null) marker.setRotateAngle(360 - heading);
    }

    public void setVisible(boolean visible) {
        if (marker != null) marker.setVisible(visible);
    }

    public void setMoveListener(SmoothMarkerMoveListener moveListener) {
        this.moveListener = moveListener;
    }

    private HashMap<String,String> extras;
    public void setExtras(HashMap<String,String> extras){
        this.extras = extras;
    }
}
