/*
 * Shows a popup with three playback speed buttons, 0.1X, 0.2X and 1X, and reports the chosen speed
 * through ItemClickListener. The constructor inflates and binds the layout, sets the popup's
 * behaviour and wires the buttons. Each tap passes its speed string to the listener, colours that
 * button system_color and the other two white, and then closes the popup. setSpeed applies the
 * same colouring from outside without notifying anyone. Only text colour marks the selection, and
 * backgrounds are left alone.
 */
package com.xj.common_lib.widget.popwindow;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import com.xj.common_lib.R;
import com.xj.common_lib.databinding.LayoutMultiplePopwindowBinding;

//倍数
public class MultiplePopWindow extends PopupWindow {

    private Context context;
    private View contentView;
    private LayoutMultiplePopwindowBinding binding;
    /**
     * Changed only by setSpeed, because taps recolour the buttons without updating it. This class
     * never reads it back.
     */
    private String speed = "HD";
    private ItemClickListener itemClickListener;

    public MultiplePopWindow(Context context) {
        super(context);
        this.context = context;

        initView();
        initData();
        initListeners();
    }

    private void initView() {
        contentView = View.inflate(context, R.layout.layout_multiple_popwindow,null);
        binding = DataBindingUtil.bind(contentView);

        // Measuring with a zero (unspecified) spec gives the content a measured size before the
        // popup is shown.
        contentView.measure(0,0);
        setContentView(contentView);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.style_right_window_animation);
        // A transparent background keeps the layout's own look while giving the window a
        // background, which dismissal on outside touch relies on.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void initData() {
    }

    private void initListeners() {

        binding.tv01x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a tap is ignored entirely: nothing is recoloured and the
                // popup stays open.
                if (itemClickListener != null){
                    // The listener receives the literal "0.1X". setSpeed matches these same
                    // strings exactly, so both sides must spell them identically.
                    itemClickListener.onItemClick("0.1X");

                    binding.tv01x.setTextColor(context.getResources().getColor(R.color.system_color));
                    binding.tv02x.setTextColor(context.getResources().getColor(R.color.white));
                    binding.tv1x.setTextColor(context.getResources().getColor(R.color.white));
                    dismiss();
                }
            }
        });
        binding.tv02x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null){
                    itemClickListener.onItemClick("0.2X");

                    binding.tv01x.setTextColor(context.getResources().getColor(R.color.white));
                    binding.tv02x.setTextColor(context.getResources().getColor(R.color.system_color));
                    binding.tv1x.setTextColor(context.getResources().getColor(R.color.white));
                    dismiss();
                }
            }
        });
        binding.tv1x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null){
                    itemClickListener.onItemClick("1X");

                    binding.tv01x.setTextColor(context.getResources().getColor(R.color.white));
                    binding.tv02x.setTextColor(context.getResources().getColor(R.color.white));
                    binding.tv1x.setTextColor(context.getResources().getColor(R.color.system_color));
                    dismiss();
                }
            }
        });
    }

    public void setSpeed(String speed){
        this.speed = speed;

        // The match is exact and case-sensitive, and "0.1X".equals accepts null. Null, "HD" or any
        // other string falls to the last branch and highlights 1X, so for example setSpeed("1.0X")
        // selects 1X.
        if ("0.1X".equals(speed)){
            binding.tv01x.setTextColor(context.getResources().getColor(R.color.system_color));
            binding.tv02x.setTextColor(context.getResources().getColor(R.color.white));
            binding.tv1x.setTextColor(context.getResources().getColor(R.color.white));
        }else if("0.2X".equals(speed)){
            binding.tv01x.setTextColor(context.getResources().getColor(R.color.white));
            binding.tv02x.setTextColor(context.getResources().getColor(R.color.system_color));
            binding.tv1x.setTextColor(context.getResources().getColor(R.color.white));
        }else{
            binding.tv01x.setTextColor(context.getResources().getColor(R.color.white));
            binding.tv02x.setTextColor(context.getResources().getColor(R.color.white));
            binding.tv1x.setTextColor(context.getResources().getColor(R.color.system_color));
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(String speed);
    }
}
