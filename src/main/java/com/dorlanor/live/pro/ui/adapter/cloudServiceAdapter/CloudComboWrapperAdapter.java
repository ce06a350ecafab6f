/*
 * Wraps another RecyclerView adapter and puts one header row at position 0 above its rows,
 * shifting every wrapped position down by one. The header takes one of three forms: a blank
 * placeholder when streamMode is false, a StreamHeaderViewHolder once setHeaderView has supplied a
 * view, or else a HeaderViewHolder over the combo_plate_header layout. Callers fill the header's
 * data through chainable setters, and comboType picks which set is shown: 0 traffic, 1 live time,
 * 2 cloud storage. These values are read only when position 0 is bound, so set them before the
 * header is bound or rebind it afterwards.
 */
package com.dorlanor.live.pro.ui.adapter.cloudServiceAdapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.utils.Utils;
import com.dorlanor.live.pro.supprt.view.CloudPlateBar;
import com.dorlanor.live.pro.supprt.view.SupportWebView;
import com.dorlanor.live.pro.supprt.view.loopViewpager.LoopModel;
import com.dorlanor.live.pro.supprt.view.loopViewpager.LooperViewPager;
import com.dorlanor.live.pro.ui.activity.cloud_service.ComboDetailActivity;
import com.xj.common_lib.widget.Utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 云存储、直播时长、流量套餐列表的头部Adapter
 */

public class CloudComboWrapperAdapter extends RecyclerView.Adapter {
    /**
     * View type returned for position 0; wrapped rows get super.getItemViewType, which is 0 unless
     * a subclass changes it, so the two never clash while this stays nonzero.
     */
    public static int headerViewType = 1;
    /**
     * Supplies every row after the header, always addressed with this adapter's position minus
     * one.
     */
    RecyclerView.Adapter wrappedAdapter;
    private final Context context;
    /**
     * The values below are read only while the header row is bound, so a change made through a
     * setter appears after the header is rebound.
     */
    private String title ;
    private String subtitle ;
    private int comboType ;
    private float remainingCapacity ;
    private String usageLabel ;
    private float totalCapacity ;
    /**
     * Kept as doubles here and narrowed to float only when the storage plate bar is fed.
     */
    private double cloudUsedNum ;
    private double liveUsedNum ;
    private String totalTime ;
    private String usedTime ;
    private String deadTime ;
    private float totalTraffic ;
    private float remainingTraffic ;
    private String remainingDays ;
    private String cardType;
    private String iccid;
    /**
     * One view shared by whichever header holder is created; it starts as the inflated
     * combo_plate_header layout and setHeaderView replaces it.
     */
    private View headerView ;
    /**
     * Set only by setHeaderView; in stream mode it makes the header a StreamHeaderViewHolder
     * instead of a HeaderViewHolder.
     */
    private boolean hasStreamHeader;

    /**
     * Read when the header holder is created, so set it before the list first lays out; when false
     * the header is a blank row and nothing is bound to it.
     */
    public boolean streamMode;

    /**
     * A holder created before this call keeps the old view, so supply the view before the header
     * row is first created.
     */
    public void setHeaderView(View headerView) {
        hasStreamHeader = true;
        this.headerView = headerView;
    }

    /** The holder of the stream header view set by setHeaderView. */
    public StreamHeaderViewHolder getHeaderHolder(int position) {
        return new StreamHeaderViewHolder(headerView);
    }


    /**
     * Inflates the default header with no parent, so it gets its layout params when the
     * RecyclerView adds it.
     */
    public CloudComboWrapperAdapter(RecyclerView.Adapter wrapped, Context context) {
        this.wrappedAdapter = wrapped;
        headerView = View.inflate(context, R.layout.combo_plate_header, null);
        this.context = context;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Three outcomes for the header: streamMode off gives the blank empty_layout, streamMode
        // on with a supplied view gives StreamHeaderViewHolder, and otherwise HeaderViewHolder
        // over the default layout.
        if(viewType == headerViewType){
            return streamMode?hasStreamHeader?new StreamHeaderViewHolder(headerView):new HeaderViewHolder(headerView):new EmptyViewHolder(View.inflate(parent.getContext(), R.layout.empty_layout, null));
        }else{
            // Wrapped rows all arrive with type 0 because getItemViewType does not ask the wrapped
            // adapter for its types.
            return wrappedAdapter.onCreateViewHolder(parent, viewType);
        }
    }


    /**
     * Holds the blank layout used for the header when streamMode is off; it has no fields because
     * nothing is bound to it.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder{

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Wrapped rows are shifted by one, so list position 3 binds wrapped item 2.
        if(position!=0){
            wrappedAdapter.onBindViewHolder(holder,position-1);
        }else if(streamMode){
            if(holder instanceof HeaderViewHolder) {
                HeaderViewHolder header = (HeaderViewHolder) holder;
                header.itemView.setVisibility(View.VISIBLE);
                // The banner list depends only on comboType and the locale; it is rebuilt on each
                // bind.
                header.loopViewPager.getBuilder().setData(buildBanners());
                // Only 0, 1 and 2 fill the header; any other type leaves every view as it was
                // except the banner, which gets an empty list.
                switch (comboType) {
                    case 0://直播流量
                        // Traffic view: loads its page into the header web view, shows the SIM row
                        // with the stored iccid, and hides both the detail row and the plate
                        // container.
                        setupWebView(header.webView, "http://app.vendor.example/Public/static/html/salesRecord.html");
                        header.simLayout.setVisibility(View.VISIBLE);
                        header.iccidEdit.setText(iccid);
                        header.detailLayout.setVisibility(View.GONE);
                        header.titleView.setText(R.string.Available_traffic);
                        header.totalTitleView.setText(R.string.total_traffic);
                        header.containerLayout.setVisibility(View.GONE);
                            header.lastNumView.setText(Utils.formatSize(remainingTraffic));
                            header.totalNumView.setText(Utils.formatSize(totalTraffic));
                            // Three cases: no value shows the expiry label with "--", "0" shows
                            // the time_deal label and hides the date, and any other value shows it
                            // with 天 appended, so "15" becomes "15天".
                            if (TextUtils.isEmpty(remainingDays)) {
                                header.dealNameView.setText(context.getResources().getString(R.string.recent_expiration_time));
                                header.deadTimeView.setVisibility(View.VISIBLE);
                                header.deadTimeView.setText("--");
                            } else {
                                // Matches the exact string "0"; a value such as "00" takes the
                                // last branch.
                                if ("0".equals(remainingDays)) {
                                    header.dealNameView.setText(context.getResources().getString(R.string.time_deal));
                                    header.deadTimeView.setVisibility(View.GONE);
                                } else {
                                    header.dealNameView.setText(context.getResources().getString(R.string.recent_expiration_time));
                                    header.deadTimeView.setVisibility(View.VISIBLE);
                                    header.deadTimeView.setText(remainingDays + "天");
                                }
                            }

                        break;
                    case 1://直播时间
                        setupWebView(header.webView, "http://app.vendor.example/Public/static/html/salesIntroduce.html");
                        header.simLayout.setVisibility(View.GONE);
                        header.containerLayout.setVisibility(View.GONE);
                        header.titleView.setText(R.string.Available_time);
                        header.totalTitleView.setText(R.string.total_time);
                        // An empty used time shows "0" plus the minute unit; "30" shows "30"
                        // followed by the same unit string.
                        header.lastNumView.setText(TextUtils.isEmpty(usedTime) ? "0" + context.getString(R.string.min) : usedTime + context.getString(R.string.min));
                        header.totalNumView.setText(TextUtils.isEmpty(totalTime) ? "0" + context.getString(R.string.min) : totalTime + context.getString(R.string.min));
                        LogUtils.error("==liveDeadTime==" + deadTime);
                        // Only the empty string counts as no date here, so a null deadTime still
                        // gets the Expire_date label.
                        if (!"".equals(deadTime)) {
                            header.dealNameView.setText(context.getResources().getString(R.string.Expire_date));
                        } else {
                            header.dealNameView.setText(context.getResources().getString(R.string.time_deal));
                        }
                        // The date shows "--" whenever usedTime is empty, even if deadTime has a
                        // value.
                        header.deadTimeView.setText(TextUtils.isEmpty(usedTime) ? "--" : deadTime);
                        // The listener reads the header's texts at click time, so the detail
                        // screen gets exactly what is on screen.
                        header.detailLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Passes total, remaining and date as shown, plus 1 for the live
                                // time type.
                                ComboDetailActivity.start(context, header.totalNumView.getText().toString(),
                                        header.lastNumView.getText().toString(), header.deadTimeView.getText().toString(), 1);
                            }
                        });
                        break;
                    case 2://云存储
                        // Storage view: the SIM row is hidden and the plate container is shown
                        // further down.
                        setupWebView(header.webView, "http://app.vendor.example/Public/static/html/salesStorage.html");
                        header.simLayout.setVisibility(View.GONE);
                        header.titleView.setText(R.string.Available_capacity);
                        header.totalTitleView.setText(R.string.total_capacity);
                        header.lastNumView.setText(Utils.formatSize(remainingCapacity));
                        header.totalNumView.setText(Utils.formatSize(totalCapacity));

                        // Same empty-string test as the time case, but a set date gets the
                        // recent_expiration_time label here.
                        if (!"".equals(deadTime)) {
                            header.dealNameView.setText(context.getResources().getString(R.string.recent_expiration_time));
                        } else {
                            header.dealNameView.setText(context.getResources().getString(R.string.time_deal));
                        }
                        header.deadTimeView.setText(deadTime);
                            LogUtils.error("云存储容量==yunLiveUsePLateNum==" + liveUsedNum);
                            LogUtils.error("云存储容量==yunCloudUsePLateNum==" + cloudUsedNum);
                            // The bar gets total, live usage, cloud usage and remaining, each
                            // passed through Utils.convertSize; the two usage doubles are narrowed
                            // to float first.
                            header.plateBar.setTotal(Utils.convertSize(totalCapacity))
                                    .setUsed(Utils.convertSize((float) liveUsedNum))
                                    .setSecond(Utils.convertSize((float) cloudUsedNum))
                                    .setLast(Utils.convertSize(remainingCapacity));
                            // This case alone makes the container visible; the other two hide it.
                            header.containerLayout.setVisibility(View.VISIBLE);

                        header.detailLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ComboDetailActivity.start(context, header.totalNumView.getText().toString(),
                                        header.lastNumView.getText().toString(), header.deadTimeView.getText().toString(), 2);
                            }
                        });

                        break;
                    default:
                        break;

                }
            }else if(holder instanceof StreamHeaderViewHolder){
                StreamHeaderViewHolder streamHolder = (StreamHeaderViewHolder) holder;
                streamHolder.titleView.setText(R.string.Available_traffic);
                streamHolder.totalTitleView.setText(R.string.total_traffic);
                streamHolder.lastNumView.setText(Utils.formatSize(remainingTraffic));
                streamHolder.totalNumView.setText(Utils.formatSize(totalTraffic));
                streamHolder.cardTypeView.setText(cardType);
                // Same remainingDays rules as the traffic case, except that the empty case leaves
                // the date's visibility unchanged.
                if (TextUtils.isEmpty(remainingDays)) {
                    streamHolder.dealNameView.setText(context.getResources().getString(R.string.recent_expiration_time));
                    streamHolder.deadTimeView.setText("--");
                }else {
                    if ("0".equals(remainingDays)) {
                        streamHolder.dealNameView.setText(context.getResources().getString(R.string.time_deal));
                        streamHolder.deadTimeView.setVisibility(View.GONE);
                    } else {
                        streamHolder.dealNameView.setText(context.getResources().getString(R.string.recent_expiration_time));
                        streamHolder.deadTimeView.setVisibility(View.VISIBLE);
                        streamHolder.deadTimeView.setText(remainingDays + "天");
                    }
                }

            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 gets the header type; every other row gets the base class value.
        return position==0? headerViewType:super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty wrapped adapter still yields a count of 1.
        return wrappedAdapter.getItemCount()+1;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Works only if the layout manager is set before the adapter is attached; one set later
        // keeps its own span lookup.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The header and the last row span 3 columns and the rest 1: with 4 wrapped
                    // rows the count is 5, so positions 0 and 4 span 3 and positions 1 to 3 span
                    // 1.
                    if (position == 0 || position == getItemCount() - 1) {
                        return 3;
                    }

                    return 1;
                }
            });
        }

        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Each setter stores its value and returns this, so calls can be chained; none of them
     * triggers a rebind.
     */
    public CloudComboWrapperAdapter setComboType(int comboType) {
        this.comboType = comboType;
        return this;
    }

    public CloudComboWrapperAdapter setTitle(String title) {
        this.title = title;
        return this;
    }

    public CloudComboWrapperAdapter setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }


    public CloudComboWrapperAdapter setRemainingCapacity(float remainingCapacity) {
        this.remainingCapacity = remainingCapacity;
        return this;
    }

    public CloudComboWrapperAdapter setUsageLabel(String usageLabel) {
        this.usageLabel = usageLabel;
        return this;
    }

    public CloudComboWrapperAdapter setTotalCapacity(float totalCapacity) {
        this.totalCapacity = totalCapacity;
        return this;
    }

    public CloudComboWrapperAdapter setCloudUsedNum(double cloudUsedNum) {
        this.cloudUsedNum = cloudUsedNum;
        return this;
    }

    public CloudComboWrapperAdapter setLiveUsedNum(double liveUsedNum) {
        this.liveUsedNum = liveUsedNum;
        return this;
    }

    public CloudComboWrapperAdapter setTotalTime(String totalTime) {
        this.totalTime = totalTime;
        return this;
    }

    public CloudComboWrapperAdapter setUsedTime(String usedTime) {
        this.usedTime = usedTime;
        return this;
    }

    public CloudComboWrapperAdapter setDeadTime(String deadTime) {
        this.deadTime = deadTime;
        return this;
    }

    public CloudComboWrapperAdapter setTotalTraffic(float totalTraffic) {
        this.totalTraffic = totalTraffic;
        return this;
    }

    public CloudComboWrapperAdapter setRemainingTraffic(float remainingTraffic) {
        this.remainingTraffic = remainingTraffic;
        return this;
    }

    public CloudComboWrapperAdapter setRemainingDays(String remainingDays) {
        this.remainingDays = remainingDays;
        return this;
    }

    public CloudComboWrapperAdapter setCardType(String cardType) {
        this.cardType = cardType;
        return this;
    }

    public CloudComboWrapperAdapter setIccid(String iccid) {
        this.iccid = iccid;
        return this;
    }

    /**
     * Looks up every child of the default header layout once, so binding only sets values on the
     * views it holds.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout containerLayout;
        private TextView titleView;
        private TextView totalTitleView;
        private LooperViewPager loopViewPager;
        private TextView totalNumView;
        private TextView lastNumView;
        private TextView deadTimeView;
        private CloudPlateBar plateBar;
        private LinearLayout detailLayout;
        private TextView dealNameView ;
        private SupportWebView webView ;
        private EditText iccidEdit ;
        private LinearLayout simLayout ;

        public HeaderViewHolder(View view){
            super(view);
            containerLayout =  view.findViewById(R.id.ll_container);
            titleView = view.findViewById(R.id.tv_combo_title);
            totalTitleView = view.findViewById(R.id.tv_combo_total_title);
            loopViewPager = view.findViewById(R.id.loop_vp);
            totalNumView = view.findViewById(R.id.tv_combo_total_num);
            lastNumView = view.findViewById(R.id.tv_combo_last_num);
            deadTimeView = view.findViewById(R.id.tv_combo_dead_time);
            plateBar = view.findViewById(R.id.cloudPlateBar);
            detailLayout = view.findViewById(R.id.ll_combo_detail);
            dealNameView = view.findViewById(R.id.tv_deal_name);
            webView = view.findViewById(R.id.loop_web);
            simLayout = view.findViewById(R.id.lay_sim);
            iccidEdit = (EditText) view.findViewById(R.id.et_iccid_num);

        }

    }

    /**
     * Looks up the smaller set of views the stream header uses; these ids must exist in the view
     * given to setHeaderView.
     */
    public class StreamHeaderViewHolder extends RecyclerView.ViewHolder{
        private TextView titleView;
        private TextView totalTitleView;
        private TextView totalNumView;
        private TextView lastNumView;
        private TextView deadTimeView;
        private TextView cardTypeView;
        private TextView dealNameView ;
        public StreamHeaderViewHolder(View view){
            super(view);
            titleView = view.findViewById(R.id.tv_combo_title);
            totalTitleView = view.findViewById(R.id.tv_combo_total_title);
            totalNumView = view.findViewById(R.id.tv_combo_total_num);
            lastNumView = view.findViewById(R.id.tv_combo_last_num);
            deadTimeView = view.findViewById(R.id.tv_combo_dead_time);
            cardTypeView = view.findViewById(R.id.tv_card_type);
            dealNameView = view.findViewById(R.id.tv_deal_name);
        }

        /**
         * Writes the raw float through String.valueOf, so 1024.5 shows as "1024.5", unlike the
         * formatted size used when the header is bound.
         */
        public StreamHeaderViewHolder setTotalStream(float totalStream) {
            totalNumView.setText(String.valueOf(totalStream));
            return this;
        }

        public StreamHeaderViewHolder setLeftStream(float leftStream) {
            lastNumView.setText(String.valueOf(leftStream));
            return this;
        }

        public StreamHeaderViewHolder setDeadTime(String deadTime) {
            deadTimeView.setText(deadTime);
            return this;
        }

        public StreamHeaderViewHolder setCardType(String cardType) {
            cardTypeView.setText(cardType);
            return this;
        }

    }
    /**
     * Gives one banner for types 0 to 2 and an empty list for any other type.
     */
    private List<LoopModel> buildBanners() {
            List<LoopModel> buidList = new ArrayList<>();
            switch (comboType) {
                case 0:
                    buidList.add(new LoopModel("", "", R.drawable.recorder_advertising3x));
                    break;
                case 1:
                    // The Chinese locale gets the first drawable and any other locale the second;
                    // type 0 uses the same image for every locale.
                    buidList.add(new LoopModel("", "", ActivityUtils.isChineseLocale(context) ? R.drawable.live_advertising3x : R.drawable.banner_live_3x_en));
                    break;
                case 2:
                    buidList.add(new LoopModel("", "", ActivityUtils.isChineseLocale(context) ? R.drawable.advertising3x : R.drawable.banner_storage3x_en));
                    break;
                default:
                    break;

            }
            return buidList;
    }
    /**
     * Configures the given web view for a page with scripts, zoom and images, then loads the URL;
     * it runs on every bind of the header.
     */
    public void setupWebView(final SupportWebView webview,String url) {
        WebSettings webSettings = webview.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);//webview中的页面支持js脚本编写的动态特效
        webSettings.setBlockNetworkImage(false);//允许加载网络图片
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//允许js自动打开窗口
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//支持内容重新布局
        webSettings.setAppCacheEnabled(true);//启用网页缓存
        webSettings.setUseWideViewPort(true);//支持viewport
        webSettings.setLoadWithOverviewMode(true);//缩放至屏幕的大小
        webSettings.setSupportZoom(true);//设置支持缩放
        webSettings.setBuiltInZoomControls(true);//设置内置的缩放控件
        webSettings.setDisplayZoomControls(false);//隐藏原生的缩放控件
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//关闭webview中的缓存
        webSettings.setAllowFileAccess(false);//设置WEBVIEW不可以访问文件数据
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过js打开新窗口
        webSettings.setLoadsImagesAutomatically(true);//支持自动加载图片
        webSettings.setDefaultTextEncodingName("utf-8");
        webview.setWebChromeClient(new WebChromeClient());
        // Links open in this same web view instead of handing the URL to another app.
        webview.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                webView.loadUrl(s);//使用当前的WebView进行加载网页
                return true;
            }
        });
        // Asks parent views not to intercept touches, so the page can scroll inside the list;
        // returning false lets the web view still handle the event.
        webview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                webview.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        // Loads again each time this runs, since binding calls it for every header bind.
        webview.loadUrl(url);
    }
}
