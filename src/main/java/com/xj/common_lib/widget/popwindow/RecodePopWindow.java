/*
 * Shows a popup offering two definitions, HD and smooth, and reports the pick through
 * ItemClickListener. Construction inflates and binds the record layout, sets focus, outside-touch,
 * the style_right_window_animation style and a transparent background, and then attaches the click
 * handlers. Tapping a button sends "HD" or "smooth" to the listener, gives that button the
 * shape_video_switch background with system_color text and the other a black_ background with
 * white text, and dismisses the popup. setDefinition repeats that styling without notifying
 * anyone, and setLargeText picks one of two text sizes for both buttons.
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
import com.xj.common_lib.databinding.LayoutRecordPopwindowBinding;

//清晰度
public class RecodePopWindow extends PopupWindow {

    private Context context;
    private View contentView;
    private LayoutRecordPopwindowBinding binding;
    /**
     * Defaults to "HD" and is written only by setDefinition, never by a tap. Nothing else in this
     * class reads it.
     */
    private String definition = "HD";
    /**
     * Remembers the last value passed to setLargeText, but the class does not read it back.
     */
    private boolean largeText;
    private ItemClickListener itemClickListener;

    public RecodePopWindow(Context context) {
        super(context);
        this.context = context;

        initView();
        initData();
        initListeners();
    }

    private void initView() {
        contentView = View.inflate(context, R.layout.layout_record_popwindow,null);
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
                    // Reached only with a listener set, so without one a tap changes nothing and
                    // the popup stays open. The listener is notified before the buttons are
                    // restyled and the popup closes.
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
                    // Sends the fixed string "smooth". setDefinition treats every value except
                    // "HD" as meaning this button.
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

        // "HD".equals accepts null, so null or any other string, for example "SD", takes the else
        // branch and highlights the smooth button instead.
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
        // getDimensionPixelSize already returns scaled pixels, so COMPLEX_UNIT_PX applies them
        // unchanged rather than scaling them again. Both buttons get the same size in either
        // branch.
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
