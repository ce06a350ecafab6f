/*
 * Shows live satellite data from the recorder as a list: a header row with counts, position, speed
 * and fix state, followed by one row per satellite with its PRN, a system icon and its signal
 * value. A self-repeating task sends the GPS query through sendCommand once per second. Each
 * EventBus message with code MSG_32 replaces gpsInfo and satellites and redraws the list.
 * GPSDecorationAdapter puts the header at position 0 and passes every other position, shifted down
 * by one, to GpsInfoAdapter, which reads the shared satellites list. A MSG_35 message shows a
 * disconnect toast, zeroes the stored counts, position and signal values, and clears the satellite
 * list.
 */
package com.torneren.V3.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torneren.V3.R;
import com.torneren.V3.model.GPSInfo;
import com.torneren.V3.recorder.wifi.CmdType;
import com.torneren.V3.widget.TornerenHeadView;
import com.xj.common_lib.widget.Utils.ToastUtil;
import com.xj.common_lib.widget.bean.EventBusMsg;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * GPS信息
 */

public class GPSInfoFragment extends AbsSettingFragment {


    private View rootView;
    TornerenHeadView headView;
    /**
     * GPS信息
     */
    private GPSInfo gpsInfo;
    /**
     * List from the latest MSG_32 message; GpsInfoAdapter binds its rows from it by position.
     */
    private List<GPSInfo.SatelliteInfo> satellites;
    /**
     * Runs refreshTask on the thread that created the fragment.
     */
    private Handler handler = new Handler();
    private RecyclerView recyclerView;
    private GPSDecorationAdapter decorationAdapter;
    private GpsInfoAdapter infoAdapter;
    /**
     * Inflated once in onCreateView and handed to decorationAdapter, which wraps this same view
     * for the header row.
     */
    private View headerView;
    /**
     * Created once per view creation; removing it from the handler stops the polling.
     */
    private Runnable refreshTask;


    @Override
    public View getTopView() {
        return getCachedHeadView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered before the first query is sent, so the reply can reach onBusMessage.
        EventBus.getDefault().register(this);
        rootView = View.inflate(getActivity(), R.layout.frag_gps_info, null);
        headerView = View.inflate(getActivity(), R.layout.gps_info_head, null);
        recyclerView = (android.support.v7.widget.RecyclerView) rootView.findViewById(R.id.rl);
        // initViews assigns headView, so it must run before bindHeadListener uses it.
        initViews();
        bindHeadListener();

        refreshTask = createRefreshTask();
        // The first query is sent here. Each query schedules the next one second later, and each
        // MSG_32 reply moves it to one second after the reply, so a lost reply does not stop polling.
        refreshTask.run();
        return rootView;
    }

    private void bindHeadListener() {
        headView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        headView = (TornerenHeadView) rootView.findViewById(R.id.head);
        headView.setCenterDetail(getString(R.string.Satellite_positioning));
        infoAdapter = new GpsInfoAdapter();
        android.support.v7.widget.LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(android.support.v7.widget.LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // headerView and innerAdapter are set before setAdapter, because the decorating adapter
        // reads both to count and build rows.
        decorationAdapter = new GPSDecorationAdapter();
        decorationAdapter.headerView = headerView;
        decorationAdapter.innerAdapter = infoAdapter;
        recyclerView.setAdapter(decorationAdapter);
    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    protected String getFragmentName() {
        return null;
    }

    @Override
    public void onClick(View v) {

    }

    @Subscribe
    public void onBusMessage(EventBusMsg busType) {
        if (busType.code == EventBusMsg.MSG_32) {
            // The message data must be a GPSInfo; any other type throws ClassCastException here.
            gpsInfo = (GPSInfo) busType.data;
            satellites = gpsInfo.getSatellites();
            // A missing satellite list does not refresh the views, so the previous rows stay on
            // screen.
            if (satellites != null) {
                decorationAdapter.notifyDataSetChanged();
            }
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, 1000);
        } else if (EventBusMsg.MSG_35 == busType.code) {
            ToastUtil.showToast(getActivity(), "wifi连接断开");
            // Each satellite's snr is set to 0 before the stored totals are cleared.
            if (satellites != null && satellites.size() > 0) {
                for (GPSInfo.SatelliteInfo satellite : satellites) {
                    satellite.snr = 0;
                }
            }
            // Counts, position and accuracy are zeroed only when a GPSInfo has already arrived.
            if (null != gpsInfo) {
                gpsInfo.satelliteCount = 0;
                gpsInfo.satelliteCountHigh = 0;
                gpsInfo.satelliteCountMid = 0;
                gpsInfo.satelliteCountLow = 0;
                gpsInfo.longitude = 0;
                gpsInfo.latitude = 0;
                gpsInfo.accuracy = 0;
                gpsInfo.satelliteCountLow = 0;
                if (satellites != null && satellites.size() > 0) {
                    satellites.clear();
                }
            }
            // Redraws the list so the header and rows show the zeroed data.
            if (null != decorationAdapter) {
                decorationAdapter.notifyDataSetChanged();
            }
        }
    }

    @NonNull
    private Runnable createRefreshTask() {
        // The task posts itself again after each query, so once started it repeats every second
        // until removed from the handler.
        return new Runnable() {
            @Override
            public void run() {
                // The GPS query goes out with an empty key and the value "-1".
                sendCommand(CmdType.commandCode41108, "", "-1");
                handler.postDelayed(this, 1000);
            }
        };
    }

    public TornerenHeadView getCachedHeadView() {
        return headView;
    }

    /**
     * Holds the header's views; the three count texts are filled from satelliteCountHigh,
     * satelliteCountMid and satelliteCountLow in that order.
     */
    public class GpsInfoHeadViewHolder extends RecyclerView.ViewHolder {

        public GpsInfoHeadViewHolder(View itemView) {
            super(itemView);
            gpsNumText = (TextView) itemView.findViewById(R.id.tv_gps_num);
            chinaFlag = (ImageView) itemView.findViewById(R.id.chinese_national_flag);
            chinaSatelliteNum = (TextView) itemView.findViewById(R.id.tv_satellite_num);
            russiaFlag = (ImageView) itemView.findViewById(R.id.russia_national_flag);
            russiaSatelliteNum = (TextView) itemView.findViewById(R.id.tv_russia_satellite_num);
            americaFlag = (ImageView) itemView.findViewById(R.id.america_national_flag);
            satelliteName = (TextView) itemView.findViewById(R.id.tv_satellite_name);
            americaSatelliteNum = (TextView) itemView.findViewById(R.id.tv_america_satellite_num);
            speedText = (TextView) itemView.findViewById(R.id.tv_speed);
            positionText = (TextView) itemView.findViewById(R.id.tv_position);
            locationText = (TextView) itemView.findViewById(R.id.tv_location);
        }

        public TextView gpsNumText;
        public ImageView chinaFlag;
        public TextView chinaSatelliteNum;
        public ImageView russiaFlag;
        public TextView russiaSatelliteNum;
        public ImageView americaFlag;
        public TextView satelliteName;
        public TextView americaSatelliteNum;


        public TextView speedText;
        public TextView positionText;
        public TextView locationText;
    }

    /**
     * Holds one satellite row: PRN text, system icon, signal progress bar and signal number.
     */
    public class GpsInfoViewHolder extends RecyclerView.ViewHolder {

        public GpsInfoViewHolder(View itemView) {
            super(itemView);
            numText = (TextView) itemView.findViewById(R.id.num);
            nationalFlag = (ImageView) itemView.findViewById(R.id.national_flag);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb);
            gpsNumText = (TextView) itemView.findViewById(R.id.gps_num);
        }

        private TextView numText;
        private ImageView nationalFlag;
        private ProgressBar progressBar;
        public TextView gpsNumText;
    }

    /**
     * Places the header at position 0 and forwards all other positions to innerAdapter.
     */
    public class GPSDecorationAdapter extends RecyclerView.Adapter {

        /**
         * The inner adapter does not override getItemViewType, so its rows keep the default type 0
         * and never collide with this value.
         */
        private static final int headerViewType = 1;
        public RecyclerView.Adapter innerAdapter;
        public View headerView;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == headerViewType) {
                return new GpsInfoHeadViewHolder(headerView);
            } else {
                return innerAdapter.onCreateViewHolder(parent, viewType);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Header binding: before any GPSInfo arrives, every count reads "0" and the speed
            // reads "0KM/H".
            if (position == 0) {
                GpsInfoHeadViewHolder headViewHolder = (GpsInfoHeadViewHolder) holder;
                if (gpsInfo != null)
                    gpsInfo.countSatellites();
                headViewHolder.gpsNumText.setText(gpsInfo == null ? "0" : gpsInfo.getSatellites().size() + "");
                headViewHolder.chinaSatelliteNum.setText(gpsInfo == null ? "0" : gpsInfo.satelliteCountHigh + "");
                headViewHolder.russiaSatelliteNum.setText(gpsInfo == null ? "0" : gpsInfo.satelliteCountMid + "");
                headViewHolder.americaSatelliteNum.setText(gpsInfo == null ? "0" : gpsInfo.satelliteCountLow + "");
                if (gpsInfo == null) {
                    headViewHolder.speedText.setText("0KM/H");
                } else {
                    // Accuracy below 10 shows as "0"; otherwise it is rounded, so 12.3 becomes
                    // "12.3KM/H".
                    headViewHolder.speedText.setText((gpsInfo.accuracy < 10f ? "0" : roundToTwoDecimals(gpsInfo.accuracy) + "") + "KM/H");
                }
                // The text labelled 经度 receives longitude, and the one labelled 纬度 receives
                // latitude.
                headViewHolder.positionText.setText("经度:" + (gpsInfo == null ? "0" : roundToTwoDecimals(Float.parseFloat(gpsInfo.longitude + "")) + "") + "  纬度:" + (gpsInfo == null ? "0" : roundToTwoDecimals(Float.parseFloat(gpsInfo.latitude + "")) + ""));
                headViewHolder.americaSatelliteNum.setText(gpsInfo == null ? "0" : gpsInfo.satelliteCountLow + "");
                // locationText is left unchanged until a GPSInfo has arrived.
                if (gpsInfo != null) {
                    headViewHolder.locationText.setText(gpsInfo.valid ? "已定位" : "未定位");
                }
            } else {
                // Row 1 of the list binds satellite 0.
                innerAdapter.onBindViewHolder(holder, position - 1);
            }
        }

        @Override
        public int getItemCount() {
            // One extra position for the header, so an empty satellite list still shows the header
            // row.
            return innerAdapter.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? headerViewType : super.getItemViewType(position);
        }
    }

    /**
     * Builds one row per satellite from the fragment's satellites list.
     */
    public class GpsInfoAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(getActivity(), R.layout.item_gps_info, null);
            return new GpsInfoViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            GpsInfoViewHolder infoViewHolder = (GpsInfoViewHolder) holder;
            // Reads the fragment's satellites field, so it must hold the list that getItemCount
            // sizes.
            GPSInfo.SatelliteInfo satelliteInfo = satellites.get(position);
            infoViewHolder.numText.setText(satelliteInfo.prn + "");
            // PRN ranges pick the flag icon: above 100 uses ic_china3x, 61 to 99 uses
            // ic_glonass3x, and 1 to 32 uses ic_gps3x. Other values clear the icon, so a recycled
            // row does not keep its old flag.
            if (satelliteInfo.prn > 100) {
                infoViewHolder.nationalFlag.setImageResource(R.drawable.ic_china3x);
            } else if (satelliteInfo.prn > 60 && satelliteInfo.prn < 100) {
                infoViewHolder.nationalFlag.setImageResource(R.drawable.ic_glonass3x);
            } else if (satelliteInfo.prn > 0 && satelliteInfo.prn < 33) {
                infoViewHolder.nationalFlag.setImageResource(R.drawable.ic_gps3x);
            } else {
                infoViewHolder.nationalFlag.setImageDrawable(null);
            }
            // The snr is cast to int, which truncates, so 35.7 shows as 35 and sets the bar to 35.
            infoViewHolder.progressBar.setProgress((int) satelliteInfo.snr);
            infoViewHolder.gpsNumText.setText((int) satelliteInfo.snr + "");
        }

        @Override
        public int getItemCount() {
            // Zero rows until the first GPSInfo arrives.
            return gpsInfo == null ? 0 : gpsInfo.getSatellites().size();
        }

    }

    /**
     * Rounds through a text format, so 3.14159 becomes "3.14" and then 3.14f. The format uses
     * Locale.US symbols so the parse always sees a dot as the decimal separator.
     */
    public static float roundToTwoDecimals(float dDouble) {
        float f2;
        DecimalFormat df = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));
        String d1 = df.format(dDouble);
        f2 = Float.parseFloat(d1);
        return f2;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops the one-second query loop.
        handler.removeCallbacks(refreshTask);
        // Also clears whatever is still queued on this handler that matches refreshTask as a
        // token.
        handler.removeCallbacksAndMessages(refreshTask);
    }
}
