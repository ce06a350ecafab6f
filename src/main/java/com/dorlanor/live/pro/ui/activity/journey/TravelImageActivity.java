/*
 * Replays a recorded trip on the map and keeps it in step with the trip's images. loadData reads a
 * local comma-separated GPS file named by the "_id" extra into gpsPoints. buildRoute turns those
 * into points, timestamps, start and end markers, a polyline and a SmoothMarker. An image request
 * then fills a horizontal list and adds image markers, and its onFinish hands points to
 * startPlayback, which sets up the moving marker without starting it. The marker's move listener
 * drives the image list, speed, time and seek bar. gpsPoints, points and timestamps share one
 * index per point, and the flags playbackStarted, paused and finished decide whether the play
 * button or the stop bar is shown.
 */
package com.dorlanor.live.pro.ui.activity.journey;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.api.trace.TraceListener;
import com.amap.api.trace.TraceLocation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.databinding.TravelImageItemBinding;
import com.dorlanor.live.pro.model.JourneyGpsPointBeen;
import com.dorlanor.live.pro.model.TravelImageBeen;
import com.dorlanor.live.pro.supprt.itemdecoration.TranvelImageItemDeocoration;
import com.dorlanor.live.pro.supprt.utils.ApiUtils;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.utils.ScreenUtils;
import com.dorlanor.live.pro.supprt.utils.TimeUtils;
import com.dorlanor.live.pro.supprt.utils.map.SmoothMarker;
import com.dorlanor.live.pro.supprt.view.CenterScaleLayoutManager;
import com.dorlanor.live.pro.supprt.view.Refresh.DensityUtil;
import com.dorlanor.live.pro.supprt.view.ToastUtil;
import com.dorlanor.live.pro.ui.adapter.journey.TravelImageAdapter;
import com.xj.common_lib.widget.Utils.FileDownUtils;
import com.xj.common_lib.widget.View.VerticalSeekBar;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Playback state lives in fields shared by the click listeners, the seek bar, the marker's move
 * listener and the lifecycle methods, and all of them read and write the flags below.
 */
public class TravelImageActivity extends AppCompatActivity {

    @Bind(R.id.ll_back)
    LinearLayout llBack;
    @Bind(R.id.rl_title)
    RelativeLayout rlTitle;
    @Bind(R.id.map)
    MapView map;
    private ImmersionBar immersionBar;
    private String travelId;
    @Bind(R.id.rv)
    RecyclerView rv;
    private LinearLayoutManager layoutManager;
    private AMap aMap;
    /**
     * True from a Play tap until a pause, a finished run or onPause; a user scroll of the image
     * list pauses playback only while it is true.
     */
    private boolean playbackStarted;
    private LatLngBounds.Builder boundsBuilder;
    private List<LatLng> points;
    @Bind(R.id.tv_play_back)
    TextView tvPlayBack;
    private Polyline routeLine;
    private SmoothMarker smoothMarker;
    private List<Marker> imageMarkers = new ArrayList<>();
    /**
     * Created while the activity is constructed on the main thread, so runnables posted from the
     * marker's listener touch views on that thread.
     */
    public Handler uiHandler = new Handler();
    //动画总时间50秒
    private int totalDuration = 50000;
    /**
     * Copied from totalDuration when the object is built and again when loadData sets it; the speed
     * button recomputes it from that value; it is the marker's total run time in ms.
     */
    private int playDuration = totalDuration;
    /**
     * Local track files are kept here, one per trip, with the trip id as the file name.
     */
    private String dataDir = FileDownUtils.gpsDir + File.separator;
    @Bind(R.id.tv_curr_speed)
    TextView tvCurrSpeed;
    /**
     * Trip images in the order the list shows them, which is the response order reversed; each
     * item's time is set from create_time and compared with point timestamps during playback.
     */
    private List<TravelImageBeen.ResultBean> imageItems;
    private UiSettings uiSettings;
    private Marker startMarker;
    private Marker endMarker;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    private TravelImageAdapter adapter;
    @Bind(R.id.tv_pause_play_back)
    TextView tvPausePlayBack;
    private LatLng currentPoint;
    @Bind(R.id.ll_stop)
    LinearLayout llStop;
    /**
     * True after a pause or after onPause interrupts an unfinished run; the next Play or
     * pause-button tap then resumes the marker instead of restarting it.
     */
    private boolean paused;
    @Bind(R.id.bt_relocation)
    ImageView btRelocation;
    @Bind(R.id.tv_speed_num)
    TextView tvSpeedNum;
    /**
     * Multiplier shown in tvSpeedNum; the speed button cycles it through 1, 5, 10, 20 and 30, then
     * back to 1.
     */
    private int playSpeed = 1;
    @Bind(R.id.ll_play_speed)
    LinearLayout llPlaySpeed;
    /**
     * Handed to SmoothMarker.setParams; no entries are added to it.
     */
    private HashMap<String, String> requestParams = new HashMap<>();
    @Bind(R.id.tv_curr_time)
    TextView tvCurrTime;
    /**
     * One entry per route point, in the same order as points and gpsPoints, with 0 where a point
     * has no gps_time; the move listener compares these with image times.
     */
    private List<Long> timestamps = new ArrayList<>();
    /**
     * Set when a run ends and cleared when one starts, so onPause knows whether the image cursor
     * should go back to 0.
     */
    private boolean finished;
    @Bind(R.id.pb)
    VerticalSeekBar pb;
    /**
     * Parsed from the local file; its indexes match points, so the move listener reads speed and
     * formatted time with the marker's index.
     */
    private List<JourneyGpsPointBeen.ResultBean> gpsPoints;
    private List<TraceLocation> traceLocations;
    private ObjectAnimator playBackAnimator;
    private ObjectAnimator stopAnimator;
    private CenterScaleLayoutManager centerLayoutManager;
    /**
     * Set by any touch on the image list and cleared after each scroll callback, so only scrolls
     * that follow a finger touch pause playback.
     */
    private boolean userTouched;

    /**
     * Both callbacks draw the same map objects as buildRoute: onRequestFailed from the raw
     * coordinates, onFinished from the corrected ones. Each then fits the camera to the result.
     */
    private TraceListener traceListener = new TraceListener() {
        @Override
        public void onRequestFailed(int lineID, String errorInfo) {
            LogUtils.error("轨迹平滑优化==onRequestFailed s=" + errorInfo + ",i=" + lineID);
            // Falls back to the raw GPS coordinates; points and bounds are rebuilt from scratch,
            // while timestamps are appended to.
            points = new ArrayList<>();
            boundsBuilder = new LatLngBounds.Builder();
            for (int i = 0; i < gpsPoints.size(); i++) {
                JourneyGpsPointBeen.ResultBean bean = gpsPoints.get(i);
                LatLng point = new LatLng(bean.getLat(), bean.getLon());
                // formatTime is filled once, from gps_time parsed as a long, and is kept if it is
                // already set.
                if (TextUtils.isEmpty(bean.formatTime) && !TextUtils.isEmpty(bean.getGps_time())) {
                    bean.formatTime = TimeUtils.formatTime(Long.parseLong(bean.getGps_time()));
                }
                boundsBuilder.include(point);
                points.add(point);
                if (TextUtils.isEmpty(bean.getGps_time())) {
                    timestamps.add(0L);
                } else {
                    timestamps.add(TimeUtils.parseTime(bean.getGps_time()));
                }
            }
            // Markers and the line are added only when there is at least one point, because get(0)
            // and the last index would fail on an empty list.
            if (points != null && points.size() != 0) {
                smoothMarker = new SmoothMarker(aMap);
                smoothMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_car_33x));
                endMarker = aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_end)).anchor(0.5f, 0.5f));
                startMarker = aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_starting)).anchor(0.5f, 0.5f));
                endMarker.setPosition(points.get(points.size() - 1));
                startMarker.setPosition(points.get(0));
                smoothMarker.setPoints(points);
                if (aMap != null) {
                    routeLine = aMap.addPolyline(new PolylineOptions().setDottedLine(false)
                            .addAll(points)
                            .width(DensityUtil.dp2px(6))
                            .color(getResources().getColor(R.color.system_color)));
                    // Pixel paddings are left 50, right 50 and top 60; the bottom padding is the
                    // 60dp the play button slides by plus 10, so the route fits above it.
                    aMap.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(boundsBuilder.build(), 50, 50, 60, ScreenUtils.dp2px(TravelImageActivity.this, 60) + 10));
                }
            }
        }

        @Override
        public void onTraceProcessing(int lineID, int index, List<LatLng> segments) {
            LogUtils.error("轨迹平滑优化==onTraceProcessing i=" + lineID + ",i1=" + index);
        }

        @Override
        public void onFinished(int lineID, List<LatLng> linePoints, int distance, int waitingTime) {
            LogUtils.error("轨迹平滑优化==onFinished i=");
            LogUtils.error("轨迹平滑优化==onFinished lineID=" + lineID + "==waitingtime==" + waitingTime);
            // Only a non-empty corrected track replaces points; otherwise the map keeps what it
            // already shows.
            if (linePoints != null && linePoints.size() != 0) {
                points = linePoints;
                boundsBuilder = new LatLngBounds.Builder();
                for (int i = 0; i < linePoints.size(); i++) {
                    // gpsPoints is read at the same index, so the corrected list must be no longer
                    // than the raw one; times come from the raw point with that index.
                    JourneyGpsPointBeen.ResultBean bean = gpsPoints.get(i);
                    boundsBuilder.include(linePoints.get(i));
                    if (TextUtils.isEmpty(bean.formatTime) && !TextUtils.isEmpty(bean.getGps_time())) {
                        bean.formatTime = TimeUtils.formatTime(Long.parseLong(bean.getGps_time()));
                    }
                    if (TextUtils.isEmpty(bean.getGps_time())) {
                        timestamps.add(0L);
                    } else {
                        timestamps.add(TimeUtils.parseTime(bean.getGps_time()));
                    }
                }
                smoothMarker = new SmoothMarker(aMap);
                smoothMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_car_33x));
                endMarker = aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_end)).anchor(0.5f, 0.5f));
                startMarker = aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_starting)).anchor(0.5f, 0.5f));
                endMarker.setPosition(points.get(points.size() - 1));
                startMarker.setPosition(points.get(0));
                smoothMarker.setPoints(points);
                if (aMap != null) {
                    routeLine = aMap.addPolyline(new PolylineOptions().setDottedLine(false)
                            .addAll(points)
                            .width(DensityUtil.dp2px(6))
                            .color(getResources().getColor(R.color.system_color)));
                    aMap.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(boundsBuilder.build(), 50, 50, 60, ScreenUtils.dp2px(TravelImageActivity.this, 60) + 10));
                }
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_image);
        // Views must be bound before initMap uses the map view, and initMap must set aMap before
        // loadData, because buildRoute draws on it straight away.
        ButterKnife.bind(this);
        initMap(savedInstanceState);
        loadData();
        setClickListeners();
        initStatusBar();
    }

    private void initStatusBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
        ImmersionBar.setTitleBar(this, rlTitle);
        ScreenUtils.setupStatusBar(this);
    }

    /**
     * Only a running playback is paused; when playback is idle or already paused nothing changes.
     */
    public void pauseIfPlaying() {
        if (playbackStarted) {//暂停播放
            pausePlayback();
        }
    }

    /**
     * 设置点击监听
     */
    private void setClickListeners() {

        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Recenters on the moving car and keeps the current zoom; it does nothing before
        // buildRoute has created the marker.
        btRelocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (smoothMarker != null)
                    aMap.moveCamera(CameraUpdateFactory.newLatLng(smoothMarker.getPosition()));
            }
        });

        llPlaySpeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap moves to the next speed. The run time becomes totalDuration divided by
                // the multiplier, with a tick interval of about 1000 ms divided by it. For
                // example, 300 file lines give 300000 ms, so x5 runs 60000 ms at 200 ms ticks and
                // x30 runs 10000 ms at 33 ms ticks.
                if (smoothMarker != null)
                    switch (playSpeed) {
                        case 1:
                            playDuration = totalDuration / 5;
                            smoothMarker.setDuration((long) playDuration);
                            smoothMarker.setDefaultInterval(200L);
                            smoothMarker.setSpeedFactor(5);
                            tvSpeedNum.setText("x5");
                            playSpeed = 5;
                            break;
                        case 5:
                            playDuration = totalDuration / 10;
                            smoothMarker.setDuration((long) playDuration);
                            smoothMarker.setDefaultInterval(100L);
                            smoothMarker.setSpeedFactor(10);
                            playSpeed = 10;
                            tvSpeedNum.setText("x10");
                            break;
                        case 10:
                            playDuration = totalDuration / 20;
                            smoothMarker.setDuration((long) playDuration);
                            smoothMarker.setDefaultInterval(50L);
                            smoothMarker.setSpeedFactor(20);
                            playSpeed = 20;
                            tvSpeedNum.setText("x20");
                            break;
                        case 20:
                            playDuration = totalDuration / 30;
                            smoothMarker.setDuration((long) playDuration);
                            smoothMarker.setDefaultInterval(33L);
                            smoothMarker.setSpeedFactor(30);
                            playSpeed = 30;
                            tvSpeedNum.setText("x30");
                            break;
                        case 30:
                            // From x30 the cycle wraps back to normal speed, the full duration and
                            // one-second ticks.
                            playDuration = totalDuration;
                            smoothMarker.setDuration((long) playDuration);
                            smoothMarker.setDefaultInterval(1000L);
                            smoothMarker.setSpeedFactor(1);
                            playSpeed = 1;
                            tvSpeedNum.setText("x1");
                            break;
                        default:
                            break;
                    }
            }
        });

        tvPlayBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A Play tap does nothing until the route has points.
                if (points == null || points.size() == 0) {
                    return;
                }
                LogUtils.error("行程影像==points.size()==" + points.size());
                LogUtils.error("行程影像==isPauseRunning==" + paused);
                // After a pause the marker continues from where it stopped.
                if (paused) {
                    LogUtils.error("行程影像==继续滑动==");
                    paused = false;
                    smoothMarker.resume();
                } else {
                    // Otherwise the run starts from the beginning: startPlayback sets up the
                    // marker if currentPoint is null, then starts it, and the seek bar and image
                    // title go back to the first entry.
                    startPlayback(points, true);
                    pb.setProgress(0);
                    if (layoutManager != null) {
                        layoutManager.scrollToPositionWithOffset(0, 0);

                        if (imageItems != null) {
                            tvTitle.setText(getString(R.string.Stroke_image) + ":1" + "/" + imageItems.size());
                        }
                    }
                }
                // Both paths end with the stop bar slid in and the play button slid out.
                playbackStarted = true;
                animateStopButton(true, 0);
                animatePlayBackButton(false);
            }
        });

        tvPausePlayBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same button toggles: it resumes with a Pause label, or it pauses through
                // pausePlayback.
                if (paused) {
                    LogUtils.error("行程影像==继续滑动==");
                    paused = false;
                    tvPausePlayBack.setText(getResources().getString(R.string.Pause_playback));
                    smoothMarker.resume();
                } else {
                    pausePlayback();
                }
            }
        });

        pb.setOnTouchChangeListener(new VerticalSeekBar.OnTouchChangeListener() {
            /**
             * 手指抬起监听
             */
            @Override
            public void onStopTrackingTouch(VerticalSeekBar verticalSeekBar) {
                // The bar's value is an index into points, clamped to the last index because the
                // bar's max is points.size(); with 120 points a drag to 120 becomes 119.
                LogUtils.error("进度条==onStopTrackingTouch=pbRunning=");
                int progress = pb.getProgress();
                LogUtils.error("进度条==progress==" + progress);
                if (points.size() > 0) {
                    LogUtils.error("滑动第几个点====" + progress);
                    LogUtils.error("滑动第几个点==points.size()==" + points.size());

                    if (progress >= points.size())
                        progress = points.size() - 1;

                    if (progress < points.size()) {
                        paused = false;
                        tvPausePlayBack.setText(getResources().getString(R.string.Pause_playback));
                        // A non-null currentPoint makes startPlayback skip its setup on the next
                        // Play, so the marker's path is not reset to the route start.
                        currentPoint = points.get(progress);
                        points.set(progress, currentPoint);
                        // subList is a view over points from the chosen index to the end, so the
                        // marker gets only the rest of the route.
                        List<LatLng> paths = points.subList(progress, points.size());
                        smoothMarker.setPoints(paths);
                        smoothMarker.pause();
                        pb.setProgress(progress);
                        smoothMarker.jumpTo(progress, points);
                        // A visible play button means no run was on screen, so the stop bar slides
                        // in and the play button out; otherwise the stop bar stays shown with the
                        // Pause label.
                        if (tvPlayBack.getVisibility() == View.VISIBLE) {
                            animateStopButton(true, 0);
                            animatePlayBackButton(false);
                        } else {
                            tvPlayBack.setVisibility(View.GONE);
                            llStop.setVisibility(View.VISIBLE);
                            tvPausePlayBack.setText(getResources().getString(R.string.Pause_playback));
                        }
                    }
                }
            }

            /**
             * 手指按下监听
             */
            @Override
            public void onStartTrackingTouch(VerticalSeekBar verticalSeekBar) {
                LogUtils.error("进度条==onStartTrackingTouch=pbRunning=");
                // Movement stops as soon as the finger touches the bar; onStopTrackingTouch
                // repositions the marker when the finger lifts.
                if (smoothMarker != null)
                    smoothMarker.pause();
            }
        });
    }

    /**
     * Leaves paused true so the next Play or pause-button tap resumes. Type 1 keeps the stop bar
     * on screen with the Start label while the play button slides away.
     */
    private void pausePlayback() {
        playbackStarted = false;
        paused = true;
        smoothMarker.pause();
        animateStopButton(false, 1);
        animatePlayBackButton(false);
    }

    /**
     * 播放按钮动画
     */
    public void animatePlayBackButton(boolean show) {
        // A running slide is cancelled first, so two animators never drive translationY at the
        // same time.
        if (playBackAnimator != null && playBackAnimator.isRunning()) {
            playBackAnimator.cancel();
        }
        // Showing makes the button visible and slides it up from 60dp below into place; hiding
        // slides it down by 60dp and sets it GONE when the slide ends.
        if (show) {
            if (tvPlayBack != null) {
                tvPlayBack.setVisibility(View.VISIBLE);
                playBackAnimator = ObjectAnimator.ofFloat(tvPlayBack, "translationY", ScreenUtils.dp2px(TravelImageActivity.this, 60), 0);
            }
        } else {
            if (tvPlayBack != null) {
                playBackAnimator = ObjectAnimator.ofFloat(tvPlayBack, "translationY", 0, ScreenUtils.dp2px(TravelImageActivity.this, 60));
                playBackAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (tvPlayBack != null)
                            tvPlayBack.setVisibility(View.GONE);
                    }
                });
            }
        }
        playBackAnimator.start();
    }

    /**
     * 暂停按钮动画
     */
    private void animateStopButton(boolean show, int type) {
        // The same cancel rule applies as for the play button.
        if (stopAnimator != null && stopAnimator.isRunning()) {
            stopAnimator.cancel();
        }
        if (show) {
            if (llStop != null) {
                llStop.setVisibility(View.VISIBLE);
                tvPausePlayBack.setText(getResources().getString(R.string.Pause_playback));
                // When paused the bar is already on screen, so it is not slid in again.
                if (!paused) stopAnimator = ObjectAnimator.ofFloat(llStop, "translationY", ScreenUtils.dp2px(TravelImageActivity.this, 60), 0);
                if (!paused) stopAnimator.start();
            }
        } else {
            if (llStop != null) {
                // Type 0 slides the bar down 60dp and hides it at the end; any other type leaves
                // it shown and changes its label to Start.
                if (type == 0) {
                    stopAnimator = ObjectAnimator.ofFloat(llStop, "translationY", 0, ScreenUtils.dp2px(TravelImageActivity.this, 60));
                    stopAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (llStop != null)
                                llStop.setVisibility(View.GONE);
                            super.onAnimationEnd(animation);
                        }
                    });
                    stopAnimator.start();
                } else {
                    llStop.setVisibility(View.VISIBLE);
                    tvPausePlayBack.setText(getResources().getString(R.string.Strat_playback));
                }
            }
        }
    }

    private void loadData() {
        // travelId comes from the "_id" extra that start() sets, and it names the local track
        // file.
        travelId = getIntent().getStringExtra("_id");
        //本地轨迹文件
        String travelGps = FileDownUtils.readFile(dataDir + travelId);
        gpsPoints = new ArrayList<>();
        String[] gps = travelGps.split("\n");
        // Playback lasts one second per file line, including lines that are skipped below; 300
        // lines give 300000 ms.
        totalDuration = gps.length * 1000;
        playDuration = totalDuration;
        LogUtils.error("==animationTime==" + totalDuration);
        LogUtils.error("==gps=0=" + gps[0]);
        for (int i = 0; i < gps.length; i++) {
            String[] item = gps[i].split(",");
            // Each line is lat,lon,gps_time,speed; lines with fewer than four fields are skipped
            // and extra fields are ignored.
            if (item.length >= 4) {
                JourneyGpsPointBeen.ResultBean resultBean = new JourneyGpsPointBeen.ResultBean();
                resultBean.setLat(Double.parseDouble(item[0]));
                resultBean.setLon(Double.parseDouble(item[1]));
                resultBean.setGps_time(item[2]);
                resultBean.setSpeed(Double.parseDouble(item[3]));
                gpsPoints.add(resultBean);
            }
        }

        if (gpsPoints != null) {
            // The route is built before the request is sent, so points exist by the time its
            // onFinish calls startPlayback.
            buildRoute();
            ApiUtils.getTravelImages(travelId, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        LogUtils.error("行程====responseBody" + (responseBody == null ? null : new String(responseBody)));

                        new HashMap<String, String>();
                        // Stops here if the activity was destroyed while the request was running.
                        if (TravelImageActivity.this == null || TravelImageActivity.this.isDestroyed()) {
                            return;
                        }

                        if (responseBody != null && responseBody.length > 0) {
                            TravelImageBeen imageBeen = new Gson().fromJson(new String(responseBody), new TypeToken<TravelImageBeen>() {
                            }.getType());

                            // Status 0 carries the image list; status 49 shows a toast and returns
                            // before any markers are added; any other status hides the list.
                            if (imageBeen != null && imageBeen.getStatus_code() == 0) {
                                imageItems = imageBeen.getResult();
                                if (imageItems != null && imageItems.size() > 0) {
                                    // The response order is reversed before the list is built, and
                                    // the playback listener walks this reversed order from index 0
                                    // upward.
                                    Collections.reverse(imageItems);
                                    setupImageList(imageItems);
                                    // Each item's time is parsed from create_time after the
                                    // adapter has received the list; items without create_time
                                    // keep their default time.
                                    for (int i = 0; i <= imageItems.size() - 1; i++) {
                                        TravelImageBeen.ResultBean item = imageItems.get(i);
                                        if (!TextUtils.isEmpty(item.getCreate_time()))
                                            item.time = TimeUtils.parseTime(item.getCreate_time());
                                    }
                                } else {
                                    rv.setVisibility(View.GONE);
                                }
                            } else if (imageBeen != null && imageBeen.getStatus_code() == 49) {
                                ToastUtil.showToast(TravelImageActivity.this, getString(R.string.rebind_weixin));
                                return;
                            } else {
                                rv.setVisibility(View.GONE);
                            }
                        }

                        if (imageItems == null || imageItems.size() <= 0)
                            return;

                        List<Double> posData;
                        for (TravelImageBeen.ResultBean itemsBean : imageItems) {
                            posData = itemsBean.getPosData();
                            // Only positions with exactly two non-zero values get a marker. LatLng
                            // is built from index 1 and then index 0, so the pair is stored
                            // longitude first.
                            if (posData != null && posData.size() == 2) {
                                if (posData.get(0) != 0 && posData.get(1) != 0) {
                                    MarkerOptions point = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_point)).anchor(0.5f, 0.5f).belowMaskLayer(true);
                                    Marker marker = aMap.addMarker(point);
                                    marker.setPosition(new LatLng(itemsBean.getPosData().get(1), itemsBean.getPosData().get(0)));
                                    imageMarkers.add(marker);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any parse or drawing error is printed and dropped; onFinish still runs.
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // A failed request only hides the image list; the route and playback still
                    // work.
                    if (rv != null)
                        rv.setVisibility(View.GONE);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // onFinish runs after both success and failure, so in either case the marker
                    // is set up at the route start without starting to move.
                    startPlayback(points, false);
                }
            });
        }
    }

    /**
     * 生成路线
     */
    private void buildRoute() {
        // Points, bounds and timestamps come straight from the parsed file lines, one entry per
        // line.
        points = new ArrayList<>();
        boundsBuilder = new LatLngBounds.Builder();
        for (int i = 0; i < gpsPoints.size(); i++) {
            JourneyGpsPointBeen.ResultBean jsonObject = gpsPoints.get(i);
            LatLng point = new LatLng(jsonObject.getLat(), jsonObject.getLon());
            if (TextUtils.isEmpty(jsonObject.formatTime) && !TextUtils.isEmpty(jsonObject.getGps_time())) {
                jsonObject.formatTime = TimeUtils.formatTime(Long.parseLong(jsonObject.getGps_time()));
            }
            boundsBuilder.include(point);
            points.add(point);
            // Here gps_time is read with Long.parseLong, so it must be a plain number; a
            // non-numeric value throws NumberFormatException out of onCreate.
            if (TextUtils.isEmpty(jsonObject.getGps_time())) {
                timestamps.add(0l);
            } else {
                timestamps.add(Long.parseLong(jsonObject.getGps_time()));
            }
        }

        // With no points nothing is drawn and smoothMarker stays null; the relocation and speed
        // handlers check for that.
        if (points == null || points.size() == 0)
            return;

        // The seek bar's range is the point count, so its progress is read as a point index.
        pb.setMax(points.size());
        smoothMarker = new SmoothMarker(aMap);
        smoothMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_car_33x));
        endMarker = aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_end)).anchor(0.5f, 0.5f));
        startMarker = aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_starting)).anchor(0.5f, 0.5f));
        endMarker.setPosition(points.get(points.size() - 1));
        startMarker.setPosition(points.get(0));
        // The marker gets the timestamps and normal speed now; its path is set later in
        // startPlayback.
        smoothMarker.setTimestamps(timestamps);
        smoothMarker.setSpeedFactor(1);

        if (aMap != null) {
            routeLine = aMap.addPolyline(new PolylineOptions().setDottedLine(false)
                    .addAll(points)
                    .width(DensityUtil.dp2px(6))
                    .color(getResources().getColor(R.color.system_color)));
            aMap.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(boundsBuilder.build(), 50, 50, 60, ScreenUtils.dp2px(TravelImageActivity.this, 60) + 10));
        }
    }

    /**
     * 设置行程图片列表
     */
    private void setupImageList(final List<TravelImageBeen.ResultBean> items) {
        rv.setVisibility(View.VISIBLE);
        layoutManager = new LinearLayoutManager(this);
        rv.addItemDecoration(new TranvelImageItemDeocoration());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        rv.setLayoutManager(layoutManager);
        // The snap helper makes each fling settle on a single image.
        final LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(rv);
        adapter = new TravelImageAdapter(items, this);
        adapter.setRecyclerView(rv);
        rv.setAdapter(adapter);

        tvTitle.setText(getString(R.string.Stroke_image) + ":1" + "/" + items.size());

        rv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The touch is only recorded; returning false lets the list handle it as usual.
                userTouched = true;
                return false;
            }
        });

        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LogUtils.error("行程影像=rv=newState==" + newState);
                // When scrolling stops, the adapter's position is updated and the title shows the
                // settled item's 1-based index; position 2 of 5 gives 3/5.
                if (RecyclerView.SCROLL_STATE_IDLE == newState) {
                    int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                    LogUtils.error("行程影像=rv=position==" + position);
                    LogUtils.error("行程影像=rv=playingItemPosition==" + TravelImageAdapter.playingPosition);
                    if (position != RecyclerView.NO_POSITION) {
                        adapter.position = position;
                        if (items != null) {
                            tvTitle.setText(getString(R.string.Stroke_image) + ":" + (Integer.valueOf(position) + 1) + "/" + items.size());
                        }
                    }
                    // If the settled item differs from the adapter's playing position, that item's
                    // holder, if it is still laid out, gets two calls on its detailPlayer.
                    if (position != RecyclerView.NO_POSITION && TravelImageAdapter.playingPosition != RecyclerView.NO_POSITION && position != TravelImageAdapter.playingPosition) {
                        RecyclerView.ViewHolder playingHolder = recyclerView.findViewHolderForAdapterPosition(TravelImageAdapter.playingPosition);
                        if (playingHolder != null) {
                            TravelImageItemBinding binding = (TravelImageItemBinding) playingHolder.itemView.getTag();
                            binding.playerView.pausePlayback();
                            binding.playerView.resetToThumbnail();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolls that no touch preceded leave playback running.
                if (playbackStarted && userTouched) {
                    pausePlayback();
                }
                userTouched = false;
            }
        });

        // With the list on screen, the route is fitted again with a top padding of 185dp plus 30,
        // which matches the list height set in onBackPressed, and a bottom padding of 60dp plus
        // 30.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(boundsBuilder.build(), 50, 50, ScreenUtils.dp2px(this, 185) + 30, ScreenUtils.dp2px(this, 60) + 30));
    }

    private void initMap(@Nullable Bundle savedInstanceState) {
        // The MapView gets onCreate with the saved state before getMap is called; tilt gestures
        // and zoom buttons are turned off.
        map.onCreate(savedInstanceState);
        aMap = map.getMap();
        uiSettings = aMap.getUiSettings();
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
    }

    /**
     * Cursor into imageItems for the current run. The move listener only moves it forward, and
     * onFinished, or onPause after a finished run, sets it back to 0.
     */
    private int imageIndex = 0;

    /**
     * 轨迹回放
     */
    private void startPlayback(List<LatLng> points, boolean isStart) {
        if (points == null || points.size() == 0)
            return;

        // Setup runs only when starting from scratch; a seek leaves currentPoint set, so later
        // calls skip setup and only start the marker.
        if (currentPoint == null) {//重头开始有效
            currentPoint = points.get(0);
            // The index nearest to the first point decides where the marker's path begins, and the
            // rest of the route from there is handed over.
            Pair<Integer, LatLng> sp = SpatialRelationUtil.calShortestDistancePoint(points, currentPoint);
            points.set(sp.first, currentPoint);
            List<LatLng> paths = points.subList(sp.first, points.size());
            if (paths == null) paths = new ArrayList<>();
            smoothMarker.setPoints(paths);
            smoothMarker.getMarker().setClickable(false);
            smoothMarker.setVisible(true);
            smoothMarker.setExtras(requestParams);
            smoothMarker.setDuration((long) playDuration);
            final List<LatLng> finalPoints = points;
            smoothMarker.setMoveListener(new SmoothMarker.SmoothMarkerMoveListener() {
                @Override
                public void onIndexChanged(final int i, final boolean isMove) {
                    try {
                        // All view work is posted to uiHandler, so it runs on the main thread
                        // whichever thread calls onMove.
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Finds the first image, from imageIndex on, whose time this
                                // point's timestamp has reached. It moves imageIndex one past it,
                                // clamped to the last item, and calls rv.smoothScrollToPosition and updates the title
                                // only if that changed the index. With 3 images, passing image 0
                                // sets imageIndex to 1 and the title to 2/3; passing the last
                                // image keeps it at 2 with no update.
                                if (imageItems != null && imageItems.size() > 0)
                                    for (int startIndex = imageIndex; startIndex < imageItems.size(); startIndex++) {
                                        TravelImageBeen.ResultBean item = imageItems.get(startIndex);
                                        if (timestamps.get(i) >= item.time) {
                                            imageIndex = startIndex + 1;
                                            if (imageIndex > imageItems.size() - 1)
                                                imageIndex = imageItems.size() - 1;
                                            LogUtils.error("行程影像=rv=i==" + startIndex);
                                            LogUtils.error("行程影像=rv=startIndex==" + imageIndex);
                                            if (startIndex != imageIndex) {
                                                rv.smoothScrollToPosition(imageIndex);
                                                if (imageItems != null) {
                                                    tvTitle.setText(getString(R.string.Stroke_image) + ":" + (imageIndex + 1) + "/" + imageItems.size());
                                                }
                                            }
                                            break;
                                        }
                                    }

                                // Speed, time and seek bar follow the marker's own index rather
                                // than i, and update only while that index is inside the route.
                                int currentPosition = smoothMarker.getIndex();
                                if (currentPosition < finalPoints.size()) {
                                    if (tvCurrSpeed != null)
                                        tvCurrSpeed.setText(getString(R.string.Current_speed) + ":" + (int) gpsPoints.get(smoothMarker.getIndex()).getSpeed() + "公里/小时");
                                    if (tvCurrTime != null)
                                        tvCurrTime.setText("时间:" + gpsPoints.get(smoothMarker.getIndex()).formatTime);

                                    if (pb != null) {
                                        LogUtils.error("进度条==currentPosition==" + currentPosition);
                                        if (currentPosition < finalPoints.size()) {
                                            pb.setProgress(currentPosition);
                                        }
                                    }
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFinished() {
                    // The flags and currentPoint are reset here, and the cursor in the posted
                    // runnable, so the next Play starts a fresh run from the first point and the
                    // first image.
                    finished = true;
                    playbackStarted = false;
                    paused = false;
                    currentPoint = null;
                    // On the main thread the stop bar leaves, the play button returns, and the
                    // marker is set up again at the start without moving.
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.error("轨迹回放==结束==");
                            imageIndex = 0;
                            animateStopButton(false, 0);
                            animatePlayBackButton(true);
                            startPlayback(finalPoints, false);
                            pb.setProgress(0);
                        }
                    });
                }
            });
        }
        // Only Play taps pass true; onFinish and onFinished set up the marker without moving it.
        if (isStart) {
            finished = false;
            smoothMarker.start();
        }
    }

    @Override
    protected void onPause() {
        // Leaving the screen stops the marker. An unfinished run is marked paused so Play resumes
        // it, while a finished run has its image cursor reset.
        if (smoothMarker != null) {
            smoothMarker.pause();
            if (finished) {
                imageIndex = 0;
                paused = false;
            } else {
                paused = true;
            }
            playbackStarted = false;
            animateStopButton(false, 0);
            animatePlayBackButton(true);
        }
        // The MapView must receive onPause along with the activity.
        map.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        map.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        map.onDestroy();//在activity执行onDestroy时必须调用map.onDestroy()
        // After unbind the bound view fields are null; the animator listeners and the move
        // listener check for that.
        ButterKnife.unbind(this);
        // The marker and the adapter release their own resources last.
        if (smoothMarker != null) {
            smoothMarker.destroy();
        }
        if (adapter != null) {
            LogUtils.error("次报==release==");
            adapter.releasePlayer();
        }
        super.onDestroy();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }

    /**
     * Launch helper; the id goes into the "_id" extra that loadData reads.
     */
    public static void start(Context context, String travelId) {
        Intent starter = new Intent(context, TravelImageActivity.class);
        starter.putExtras(new Bundle());
        starter.putExtra("_id", travelId);
        context.startActivity(starter);
    }

    @Override
    public void onBackPressed() {
        // While the adapter reports expanded video, back returns the playing item's video to the
        // list instead of closing the screen.
        if (adapter != null && adapter.expanded) {
            RecyclerView.ViewHolder playingHolder = rv.findViewHolderForAdapterPosition(TravelImageAdapter.playingPosition);
            if (playingHolder != null) {
                TravelImageItemBinding binding = (TravelImageItemBinding) playingHolder.itemView.getTag();

                if (binding != null) {
                    //大屏变小屏播放
                    binding.playerView.exitContainerFullScreen(binding.videoParent, binding.videoLayout);

                    // The list is reset to the full screen width and a height of 185dp.
                    ViewGroup.LayoutParams layoutParams = rv.getLayoutParams();
                    layoutParams.width = getResources().getDisplayMetrics().widthPixels;
                    layoutParams.height = DensityUtil.dp2px(185);
                    rv.setLayoutParams(layoutParams);

                    // rv.smoothScrollToPosition is called with the playing position right away and again after 30 ms
                    // through uiHandler; the flag is then cleared so the next back press closes
                    // the screen.
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rv.smoothScrollToPosition(TravelImageAdapter.playingPosition);
                        }
                    }, 30);

                    rv.smoothScrollToPosition(TravelImageAdapter.playingPosition);

                    adapter.expanded = false;
                }
            }
        } else {
            // Otherwise, when adapter.delegate.isVideoPlaying() is true, the playing item's player is released
            // runs before the activity closes.
            if (adapter != null && adapter.delegate.isVideoPlaying()) {
                RecyclerView.ViewHolder playingHolder = rv.findViewHolderForAdapterPosition(TravelImageAdapter.playingPosition);
                if (playingHolder != null) {
                    TravelImageItemBinding binding = (TravelImageItemBinding) playingHolder.itemView.getTag();

                    if (binding != null) {
                        binding.playerView.releasePlayer();
                    }
                }
            }
            super.onBackPressed();
        }
    }
}
