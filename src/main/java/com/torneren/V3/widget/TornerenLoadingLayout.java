/*
 * Provides a loading overlay from view_loading_layout with a progress bar and an error area. XML
 * attributes set the error text, an optional Glide-loaded background and a loading tip that hides
 * when empty. showLoading shows the progress bar and hides the error area. The error methods
 * reverse that, load the refresh picture into the error image and set BaseApplication.needsReload;
 * the error area can take a click listener for retrying.
 */
package com.torneren.V3.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torneren.V3.R;
import com.torneren.V3.util.Views;
import com.torneren.V3.util.guava.Strings;
import com.bumptech.glide.Glide;
import com.xj.common_lib.widget.application.BaseApplication;

public class TornerenLoadingLayout extends RelativeLayout {
    public ImageView bgImage;
    private ProgressBar progressBar;
    private LinearLayout emptyLayout;
    private TextView tipsText;
    private TextView errorTipsText;
    private ImageView errorImage;
    private Context context;

    public TornerenLoadingLayout(Context context) {
        this(context, null);
    }

    public TornerenLoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TornerenLoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        View view = View.inflate(context, R.layout.view_loading_layout, this);
        bgImage = Views.findViewById(view, R.id.iv_bg);
        progressBar = Views.findViewById(view, R.id.loading_progress_bar);
        emptyLayout = Views.findViewById(view, R.id.layout_empty);
        tipsText = Views.findViewById(view, R.id.loading_tips);
        errorTipsText = Views.findViewById(view, R.id.loading_error_tips);
        errorImage = Views.findViewById(view, R.id.loading_error_image);

        if (attrs != null) {
            // Every read happens before recycle, after which the array must not be used.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.loadingView);
            String errorTips = typedArray.getString(R.styleable.loadingView_errorTips);
            errorTipsText.setText(errorTips);

            // bg_show defaults to true, so the offline picture loads unless the XML sets it to
            // false.
            if (typedArray.getBoolean(R.styleable.loadingView_bg_show, true))
                Glide.with(context).load(R.mipmap.bg_video_show_offline).into(bgImage);
            String loadingTips = typedArray.getString(R.styleable.loadingView_loadingTips);
            // Null or empty tips hide tipsText with GONE, so "" collapses it.
            if (Strings.isNullOrEmpty(loadingTips)) {
                tipsText.setVisibility(GONE);
            } else {
                tipsText.setText(loadingTips);
                tipsText.setVisibility(VISIBLE);
            }

            typedArray.recycle();
        }

    }

    public void setErrorImageResource(int resId) {
        // Sets the background, whereas the error methods load a picture into the image itself with
        // Glide.
        errorImage.setBackgroundResource(resId);
    }

    public void setErrorTipsResource(int resId) {
        errorTipsText.setText(resId);
    }

    public void showLoading() {
        // Touches only these two containers; the error image and tip texts keep their state.
        progressBar.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
    }

    public void showWifiConnectErrorView(OnClickListener refreshClickListener) {
        // Sets the shared application-wide needsReload flag to true; nothing in this class sets it
        // back.
        BaseApplication.needsReload = true;
        progressBar.setVisibility(View.GONE);
        Glide.with(context).load(R.drawable.pic_refresh3x).into(errorImage);
        // Clears any background from setErrorImageResource so that only the Glide picture shows.
        errorImage.setBackgroundDrawable(null);
        emptyLayout.setVisibility(View.VISIBLE);
        setErrorViewClickListener(refreshClickListener);
    }

    public void showLoadErrorView(OnClickListener refreshClickListener) {
        showLoadError();
        // A null listener removes any earlier one.
        setErrorViewClickListener(refreshClickListener);
    }

    public void showLoadError() {
        BaseApplication.needsReload = true;
        progressBar.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        // Unlike the wifi variant, it forces errorImage visible and keeps its background.
        errorImage.setVisibility(View.VISIBLE);
        Glide.with(context).load(R.drawable.pic_refresh3x).into(errorImage);
    }

    public void setErrorViewClickListener(OnClickListener refreshClickListener) {
        // The whole emptyLayout, not just the image, is the click target.
        emptyLayout.setOnClickListener(refreshClickListener);
    }
}
