/*
 * Shows a popup menu of four display modes and keeps exactly one of them highlighted. The modes
 * are NORMALMODE, PLANTMODE, WIDEMODE and FOURMODE. Tapping an item passes its mode string to the
 * registered ItemClickListener, highlights that item, returns the other three to their plain look,
 * then dismisses the window. setModerValue applies the same highlighting from outside, without
 * notifying the listener or closing the window. Each constructor must run init before
 * initListener, because the click handlers are attached to the TextViews that init looks up.
 */
package com.elraro.xj_dp_video_plugin;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

public class SimperPopWindow extends PopupWindow {
    /**
     * Used to inflate the layout and to fetch drawables and colors every time an item is restyled.
     */
    private Context context;
    private View mRootView;
    /**
     * The four tappable items, found in init. A highlighted item has its "_1" icon and
     * system_color text; a plain one has its "_0" icon and white text.
     */
    private TextView tvDq,tvXxq,tvKp,tvSfp;
    /**
     * Last mode passed to setModerValue, starting as NORMALMODE; the click handlers do not update
     * it.
     */
    private String value = "NORMALMODE";
    /**
     * Only init reads this, to pick the slide animation. The one-argument constructor leaves it
     * false, so that window uses the left animation.
     */
    private boolean isRight;
    public SimperPopWindow(Context context){
        super(context);
        this.context = context;
        init();
        initDate();
        initListener();
    }

    public SimperPopWindow(Context context,boolean isRight){
        super(context);
        this.context = context;
        // Must be assigned before init runs, otherwise the animation choice would still see false.
        this.isRight = isRight;
        init();
        initDate();
        initListener();
    }

    private void init(){

        // Inflated with no parent because the PopupWindow supplies the container once the view is
        // set as content.
        mRootView = View.inflate(context,R.layout.layout_simpler_popwindow,null);
        // Measuring with no constraints gives the root view a measured width and height before the
        // window is first shown.
        mRootView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        setContentView(mRootView);

        tvDq = mRootView.findViewById(R.id.tv_dq);
        tvXxq = mRootView.findViewById(R.id.tv_xxq);
        tvKp = mRootView.findViewById(R.id.tv_kp);
        tvSfp = mRootView.findViewById(R.id.tv_sfp);
        this.setFocusable(true); //设置可聚焦
        this.setOutsideTouchable(true); //设置外部点击关闭
        //设置弹入和弹出动画效果
        if(isRight){
            this.setAnimationStyle(R.style.style_right_window_animation);
        }else{
            this.setAnimationStyle(R.style.style_left_window_animation);
        }
        // A non-null background lets the window react to outside touches and dismiss itself; color
        // 0 makes it fully transparent.
        this.setBackgroundDrawable(new ColorDrawable(0));
    }

    private void initListener(){
        tvDq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing at all. Otherwise the mode is reported
                // first, then all four items are restyled, then the window closes.
                if(listener!=null){
                    listener.onItemClick("NORMALMODE");
                    initDrawable(tvDq,R.drawable.tuyun_yl_ic_dq_1);
                    tvDq.setTextColor(context.getResources().getColor(R.color.system_color));
                    initDrawable(tvXxq,R.drawable.tuyun_yl_ic_xxq_0);
                    tvXxq.setTextColor(context.getResources().getColor(R.color.white));
                    initDrawable(tvKp,R.drawable.tuyun_yl_ic_kp_0);
                    tvKp.setTextColor(context.getResources().getColor(R.color.white));
                    initDrawable(tvSfp,R.drawable.tuyun_yl_ic_sfp_0);
                    tvSfp.setTextColor(context.getResources().getColor(R.color.white));
                    dismiss();
                }
            }
        });

        // Same flow as the first item, but reports PLANTMODE and highlights tvXxq.
        tvXxq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onItemClick("PLANTMODE");
                    initDrawable(tvDq,R.drawable.tuyun_yl_ic_dq_0);
                    tvDq.setTextColor(context.getResources().getColor(R.color.white));
                    initDrawable(tvXxq,R.drawable.tuyun_yl_ic_xxq_1);
                    tvXxq.setTextColor(context.getResources().getColor(R.color.system_color));
                    initDrawable(tvKp,R.drawable.tuyun_yl_ic_kp_0);
                    tvKp.setTextColor(context.getResources().getColor(R.color.white));
                    initDrawable(tvSfp,R.drawable.tuyun_yl_ic_sfp_0);
                    tvSfp.setTextColor(context.getResources().getColor(R.color.white));
                    dismiss();
                }
            }
        });

        // Same flow, but reports WIDEMODE and highlights tvKp.
        tvKp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onItemClick("WIDEMODE");
                    initDrawable(tvDq,R.drawable.tuyun_yl_ic_dq_0);
                    tvDq.setTextColor(context.getResources().getColor(R.color.white));
                    initDrawable(tvXxq,R.drawable.tuyun_yl_ic_xxq_0);
                    tvXxq.setTextColor(context.getResources().getColor(R.color.white));
                    initDrawable(tvKp,R.drawable.tuyun_yl_ic_kp_1);
                    tvKp.setTextColor(context.getResources().getColor(R.color.system_color));
                    initDrawable(tvSfp,R.drawable.tuyun_yl_ic_sfp_0);
                    tvSfp.setTextColor(context.getResources().getColor(R.color.white));
                    dismiss();
                }
            }
        });

        // Same flow, but reports FOURMODE and highlights tvSfp.
        tvSfp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onItemClick("FOURMODE");
                    initDrawable(tvDq,R.drawable.tuyun_yl_ic_dq_0);
                    tvDq.setTextColor(context.getResources().getColor(R.color.white));
                    initDrawable(tvXxq,R.drawable.tuyun_yl_ic_xxq_0);
                    tvXxq.setTextColor(context.getResources().getColor(R.color.white));
                    initDrawable(tvKp,R.drawable.tuyun_yl_ic_kp_0);
                    tvKp.setTextColor(context.getResources().getColor(R.color.white));
                    initDrawable(tvSfp,R.drawable.tuyun_yl_ic_sfp_1);
                    tvSfp.setTextColor(context.getResources().getColor(R.color.system_color));
                    dismiss();
                }
            }
        });
    }

    private void initDate(){


    }

    /**
     * Replaces the icon on the left of the given TextView with the drawable resource id, clearing
     * the top, right and bottom icons.
     */
    private void initDrawable(TextView tv,int id){
        Drawable drawable = null;
        drawable= context.getResources().getDrawable(id);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // to the drawable's own minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(drawable, null, null, null); //设置左图标
    }

    /**
     * Restyles the items to match a mode string, such as the mode currently in use, without
     * calling the listener or dismissing. A null or unrecognized string is still stored, but all
     * four items keep their current look.
     */
    public void setModerValue(String value){
        this.value = value;
        if("NORMALMODE".equals(value)){
            initDrawable(tvDq,R.drawable.tuyun_yl_ic_dq_1);
            tvDq.setTextColor(context.getResources().getColor(R.color.system_color));
            initDrawable(tvXxq,R.drawable.tuyun_yl_ic_xxq_0);
            tvXxq.setTextColor(context.getResources().getColor(R.color.white));
            initDrawable(tvKp,R.drawable.tuyun_yl_ic_kp_0);
            tvKp.setTextColor(context.getResources().getColor(R.color.white));
            initDrawable(tvSfp,R.drawable.tuyun_yl_ic_sfp_0);
            tvSfp.setTextColor(context.getResources().getColor(R.color.white));
        }else if("PLANTMODE".equals(value)){
            initDrawable(tvDq,R.drawable.tuyun_yl_ic_dq_0);
            tvDq.setTextColor(context.getResources().getColor(R.color.white));
            initDrawable(tvXxq,R.drawable.tuyun_yl_ic_xxq_1);
            tvXxq.setTextColor(context.getResources().getColor(R.color.system_color));
            initDrawable(tvKp,R.drawable.tuyun_yl_ic_kp_0);
            tvKp.setTextColor(context.getResources().getColor(R.color.white));
            initDrawable(tvSfp,R.drawable.tuyun_yl_ic_sfp_0);
            tvSfp.setTextColor(context.getResources().getColor(R.color.white));
        }else if("WIDEMODE".equals(value)){
            initDrawable(tvDq,R.drawable.tuyun_yl_ic_dq_0);
            tvDq.setTextColor(context.getResources().getColor(R.color.white));
            initDrawable(tvXxq,R.drawable.tuyun_yl_ic_xxq_0);
            tvXxq.setTextColor(context.getResources().getColor(R.color.white));
            initDrawable(tvKp,R.drawable.tuyun_yl_ic_kp_1);
            tvKp.setTextColor(context.getResources().getColor(R.color.system_color));
            initDrawable(tvSfp,R.drawable.tuyun_yl_ic_sfp_0);
            tvSfp.setTextColor(context.getResources().getColor(R.color.white));
        }else if("FOURMODE".equals(value)){
            initDrawable(tvDq,R.drawable.tuyun_yl_ic_dq_0);
            tvDq.setTextColor(context.getResources().getColor(R.color.white));
            initDrawable(tvXxq,R.drawable.tuyun_yl_ic_xxq_0);
            tvXxq.setTextColor(context.getResources().getColor(R.color.white));
            initDrawable(tvKp,R.drawable.tuyun_yl_ic_kp_0);
            tvKp.setTextColor(context.getResources().getColor(R.color.white));
            initDrawable(tvSfp,R.drawable.tuyun_yl_ic_sfp_1);
            tvSfp.setTextColor(context.getResources().getColor(R.color.system_color));
        }
    }

    /**
     * Null until setOnItemClickListener is called; while null, item taps are ignored.
     */
    private ItemClickListener listener;
    public void setOnItemClickListener(ItemClickListener listener){
        this.listener = listener;
    }
    /**
     * Receives the mode string of the tapped item: NORMALMODE, PLANTMODE, WIDEMODE or FOURMODE.
     */
    public interface ItemClickListener{

        void onItemClick(String s);
    }
}
