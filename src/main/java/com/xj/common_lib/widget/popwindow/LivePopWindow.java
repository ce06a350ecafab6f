/*
 * Shows a popup with two buttons for choosing video definition, HD or smooth, and reports the
 * choice through ItemClickListener. The constructor inflates and binds the layout, sets focus,
 * outside-touch, animation and background, and then wires both buttons. A tap tells the listener
 * "HD" or "smooth", highlights the tapped button, resets the other and closes the popup.
 * setDefinition applies the same highlight from outside without notifying anyone, and setLargeText
 * switches both buttons between two text sizes.
 */
package com.xj.common_lib.widget.popwindow;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.PopupWindow;

import com.xj.common_lib.R;
import com.xj.common_lib.databinding.LayoutLifePopwindowBinding;

//清晰度
public class LivePopWindow extends PopupWindow {

    private Context context;
    private View contentView;
    private LayoutLifePopwindowBinding binding;
    /**
     * Starts as "HD" and is changed only by setDefinition. Button taps restyle the views but leave
     * this value as it was.
     */
    private String definition = "HD";
    private boolean largeText;
    private ItemClickListener itemClickListener;

    public LivePopWindow(Context context) {
        super(context);
        this.context = context;

        initView();
        initData();
        initListeners();
    }

    private void initView() {
        contentView = View.inflate(context, R.layout.layout_life_popwindow,null);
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
        binding.tvHd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //回调给界面
                if (itemClickListener != null){
                    // This runs only when a listener is set, so without one a tap leaves both the
                    // highlight and the popup unchanged. The listener is told first, and the
                    // buttons are restyled afterwards.
                    itemClickListener.onItemClick("HD");

                    //字体变色
                    binding.tvHd.setBackgroundResource(R.drawable.shape_video_switch);
                    binding.tvMo.setBackgroundResource(R.color.black_);
                    binding.tvHd.setTextColor(context.getResources().getColor(R.color.system_color));
                    binding.tvMo.setTextColor(context.getResources().getColor(R.color.white));

                    dismiss();
                }
            }
        });
        binding.tvMo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null){
                    // Reports the fixed string "smooth". setDefinition treats any value other than
                    // "HD" as this choice.
                    itemClickListener.onItemClick("smooth");
                    //字体变色
                    binding.tvMo.setBackgroundResource(R.drawable.shape_video_switch);
                    binding.tvHd.setBackgroundResource(R.color.black_);
                    binding.tvMo.setTextColor(context.getResources().getColor(R.color.system_color));
                    binding.tvHd.setTextColor(context.getResources().getColor(R.color.white));

                    dismiss();
                }
            }
        });
    }

    public void setDefinition(String definition){
        this.definition = definition;

        // "HD".equals accepts null, so null or any unknown string falls to the else branch and
        // highlights the smooth button. The chosen button gets shape_video_switch with
        // system_color text, and the other gets black_ with white text.
        if ("HD".equals(definition)){
            binding.tvHd.setBackgroundResource(R.drawable.shape_video_switch);
            binding.tvMo.setBackgroundResource(R.color.black_);
            binding.tvHd.setTextColor(context.getResources().getColor(R.color.system_color));
            binding.tvMo.setTextColor(context.getResources().getColor(R.color.white));
        }else{
            binding.tvMo.setBackgroundResource(R.drawable.shape_video_switch);
            binding.tvHd.setBackgroundResource(R.color.black_);
            binding.tvMo.setTextColor(context.getResources().getColor(R.color.system_color));
            binding.tvHd.setTextColor(context.getResources().getColor(R.color.white));
        }
    }

    public void setLargeText(boolean largeText) {
        this.largeText = largeText;
        // Dimension resources come back already converted to pixels, so they are applied in
        // COMPLEX_UNIT_PX to avoid scaling them a second time. Both buttons always share one size.
        if (largeText){
            binding.tvMo.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_size_30SP));
            binding.tvHd.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_size_30SP));
        }else {
            binding.tvMo.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.base_text_size));
            binding.tvHd.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.base_text_size));
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener{
        void onItemClick(String definition);
    }
}
