/*
 * Shows a popup menu of four rows and reports the picked row as one of the strings NORMALMODE,
 * PLANTMODE, WIDEMODE or FOURMODE, sliding in from the left or the right. Both constructors build
 * the window in a fixed order: initView inflates and binds the layout, initExtras runs, then
 * bindClickListeners wires the rows, which needs the binding to exist already. A row click sends
 * its string to the registered ItemClickListener, marks that row as selected with its _1 icon and
 * system_color text while the other three get their _0 icon and white text, and dismisses the
 * window. setMode applies the same highlight from outside without calling the listener or
 * dismissing.
 */
package com.xj.common_lib.widget.popwindow;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xj.common_lib.R;
import com.xj.common_lib.databinding.LayoutSimplerPopwindowBinding;

public class SimperPopWindow extends PopupWindow{
    private Context context;
    /**
     * Set once in initView; every click handler and setMode reach the four rows through it, so
     * none of them may run before initView.
     */
    private LayoutSimplerPopwindowBinding binding;
    private View contentView;
    /**
     * Starts as NORMALMODE and is overwritten by setMode with whatever string it receives,
     * including strings that match none of its branches.
     */
    private String mode = "NORMALMODE";
    /**
     * Read only by initView to pick the animation, so it must hold its final value before initView
     * runs; the one-argument constructor leaves it false.
     */
    private boolean rightSide = false;
    /**
     * Stays null until setItemClickListener is called; while it is null, row clicks are ignored
     * entirely.
     */
    private ItemClickListener itemClickListener;

    /**
     * The click handlers read the field at click time, so the most recently set listener is the
     * one notified.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public SimperPopWindow(Context context) {
        super(context);
        this.context = context;
        initView();
        initExtras();
        bindClickListeners();
    }

    /**
     * rightSide is assigned before initView because initView reads it to choose between the right
     * and left slide animations; calling initView first would always give the left one.
     */
    public SimperPopWindow(Context context, boolean rightSide) {
        super(context);
        this.context = context;
        this.rightSide = rightSide;
        initView();
        initExtras();
        bindClickListeners();
    }

    private void initView(){
        // With a null parent the root is inflated detached, so it takes no layout params from a
        // container.
        contentView = View.inflate(context, R.layout.layout_simpler_popwindow,null);
        // Attaches the generated binding to the already inflated root so the rows tvDq, tvXxq,
        // tvKp and tvSfp are reachable as fields.
        binding = DataBindingUtil.bind(contentView);
        // A spec of 0 is UNSPECIFIED with size 0, so the view measures to the size its content
        // wants and its measured width and height are known before the window is shown.
        contentView.measure(0,0);
        setContentView(contentView);
        setFocusable(true);
        setOutsideTouchable(true);
        if(rightSide){
            setAnimationStyle(R.style.style_right_window_animation);
        }else {
            setAnimationStyle(R.style.style_left_window_animation);
        }
        // The int 0x0000000 has alpha 0, so the background is fully transparent; a background
        // drawable is set because some Android versions only dismiss on outside touch when one is
        // present.
        ColorDrawable drawable = new ColorDrawable(0x0000000);
        setBackgroundDrawable(drawable);
    }

    private void initExtras(){

    }

    private void bindClickListeners(){
        // Each of the four handlers follows the same steps: report the row's string, redraw all
        // four rows so only the clicked one has the _1 icon and system_color text, then dismiss.
        // The listener runs first, so if it throws, neither the highlight change nor the dismissal
        // happens.
        binding.tvDq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the click does nothing at all: the highlight stays as it was
                // and the window stays open.
                if(itemClickListener!=null){
                    itemClickListener.onItemClick("NORMALMODE");
                    // All four rows are reset rather than just the old and new selection, because
                    // the handler does not track which row was selected before.
                    setLeftDrawable(binding.tvDq,R.drawable.tuyun_yl_ic_dq_1);
                    binding.tvDq.setTextColor(context.getResources().getColor(R.color.system_color));
                    setLeftDrawable(binding.tvXxq,R.drawable.tuyun_yl_ic_xxq_0);
                    binding.tvXxq.setTextColor(context.getResources().getColor(R.color.white));
                    setLeftDrawable(binding.tvKp, R.drawable.tuyun_yl_ic_kp_0);
                    binding.tvKp.setTextColor(context.getResources().getColor(R.color.white));
                    setLeftDrawable(binding.tvSfp, R.drawable.tuyun_yl_ic_sfp_0);
                    binding.tvSfp.setTextColor(context.getResources().getColor(R.color.white));
                    dismiss();
                }
            }
        });
        // Second row: reports PLANTMODE and highlights tvXxq.
        binding.tvXxq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener!=null){
                    itemClickListener.onItemClick("PLANTMODE");
                    setLeftDrawable(binding.tvDq,R.drawable.tuyun_yl_ic_dq_0);
                    binding.tvDq.setTextColor(context.getResources().getColor(R.color.white));
                    setLeftDrawable(binding.tvXxq,R.drawable.tuyun_yl_ic_xxq_1);
                    binding.tvXxq.setTextColor(context.getResources().getColor(R.color.system_color));
                    setLeftDrawable(binding.tvKp, R.drawable.tuyun_yl_ic_kp_0);
                    binding.tvKp.setTextColor(context.getResources().getColor(R.color.white));
                    setLeftDrawable(binding.tvSfp, R.drawable.tuyun_yl_ic_sfp_0);
                    binding.tvSfp.setTextColor(context.getResources().getColor(R.color.white));
                    dismiss();
                }
            }
        });
        // Third row: reports WIDEMODE and highlights tvKp.
        binding.tvKp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener!=null){
                    itemClickListener.onItemClick("WIDEMODE");
                    setLeftDrawable(binding.tvDq,R.drawable.tuyun_yl_ic_dq_0);
                    binding.tvDq.setTextColor(context.getResources().getColor(R.color.white));
                    setLeftDrawable(binding.tvXxq,R.drawable.tuyun_yl_ic_xxq_0);
                    binding.tvXxq.setTextColor(context.getResources().getColor(R.color.white));
                    setLeftDrawable(binding.tvKp, R.drawable.tuyun_yl_ic_kp_1);
                    binding.tvKp.setTextColor(context.getResources().getColor(R.color.system_color));
                    setLeftDrawable(binding.tvSfp, R.drawable.tuyun_yl_ic_sfp_0);
                    binding.tvSfp.setTextColor(context.getResources().getColor(R.color.white));
                    dismiss();
                }
            }
        });
        // Fourth row: reports FOURMODE and highlights tvSfp.
        binding.tvSfp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener!=null){
                    itemClickListener.onItemClick("FOURMODE");
                    setLeftDrawable(binding.tvDq,R.drawable.tuyun_yl_ic_dq_0);
                    binding.tvDq.setTextColor(context.getResources().getColor(R.color.white));
                    setLeftDrawable(binding.tvXxq,R.drawable.tuyun_yl_ic_xxq_0);
                    binding.tvXxq.setTextColor(context.getResources().getColor(R.color.white));
                    setLeftDrawable(binding.tvKp, R.drawable.tuyun_yl_ic_kp_0);
                    binding.tvKp.setTextColor(context.getResources().getColor(R.color.white));
                    setLeftDrawable(binding.tvSfp, R.drawable.tuyun_yl_ic_sfp_1);
                    binding.tvSfp.setTextColor(context.getResources().getColor(R.color.system_color));
                    dismiss();
                }
            }
        });
    }

    /**
     * Loads the icon and sets its bounds from the origin to its minimum size; setCompoundDrawables
     * draws with the bounds the drawable already carries, unlike the WithIntrinsicBounds variant.
     * A 24x24 icon, for example, ends up with bounds (0,0,24,24).
     */
    private void setLeftDrawable(TextView textView,int resourceId){
        Drawable drawable = context.getResources().getDrawable(resourceId);
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        // Passing null for the top, right and bottom slots clears anything previously set there.
        textView.setCompoundDrawables(drawable,null,null,null);
    }

    /**
     * Uses the same icon and colour sets as the click handlers but never calls the listener or
     * dismisses. Comparison is literal.equals(mode), so a null mode falls through every branch
     * without an exception, and any unknown string leaves the rows untouched while still being
     * stored. For example, setMode("WIDEMODE") gives tvKp the kp_1 icon and system_color text and
     * the other three rows their _0 icon and white text.
     */
    public void setMode(String mode){
        this.mode = mode;
        if("NORMALMODE".equals(mode)){
            setLeftDrawable(binding.tvDq,R.drawable.tuyun_yl_ic_dq_1);
            binding.tvDq.setTextColor(context.getResources().getColor(R.color.system_color));
            setLeftDrawable(binding.tvXxq,R.drawable.tuyun_yl_ic_xxq_0);
            binding.tvXxq.setTextColor(context.getResources().getColor(R.color.white));
            setLeftDrawable(binding.tvKp, R.drawable.tuyun_yl_ic_kp_0);
            binding.tvKp.setTextColor(context.getResources().getColor(R.color.white));
            setLeftDrawable(binding.tvSfp, R.drawable.tuyun_yl_ic_sfp_0);
            binding.tvSfp.setTextColor(context.getResources().getColor(R.color.white));
        }else if("PLANTMODE".equals(mode)){
            setLeftDrawable(binding.tvDq,R.drawable.tuyun_yl_ic_dq_0);
            binding.tvDq.setTextColor(context.getResources().getColor(R.color.white));
            setLeftDrawable(binding.tvXxq,R.drawable.tuyun_yl_ic_xxq_1);
            binding.tvXxq.setTextColor(context.getResources().getColor(R.color.system_color));
            setLeftDrawable(binding.tvKp, R.drawable.tuyun_yl_ic_kp_0);
            binding.tvKp.setTextColor(context.getResources().getColor(R.color.white));
            setLeftDrawable(binding.tvSfp, R.drawable.tuyun_yl_ic_sfp_0);
            binding.tvSfp.setTextColor(context.getResources().getColor(R.color.white));
        }else if("WIDEMODE".equals(mode)){
            setLeftDrawable(binding.tvDq,R.drawable.tuyun_yl_ic_dq_0);
            binding.tvDq.setTextColor(context.getResources().getColor(R.color.white));
            setLeftDrawable(binding.tvXxq,R.drawable.tuyun_yl_ic_xxq_0);
            binding.tvXxq.setTextColor(context.getResources().getColor(R.color.white));
            setLeftDrawable(binding.tvKp, R.drawable.tuyun_yl_ic_kp_1);
            binding.tvKp.setTextColor(context.getResources().getColor(R.color.system_color));
            setLeftDrawable(binding.tvSfp, R.drawable.tuyun_yl_ic_sfp_0);
            binding.tvSfp.setTextColor(context.getResources().getColor(R.color.white));
        }else if("FOURMODE".equals(mode)){
            setLeftDrawable(binding.tvDq,R.drawable.tuyun_yl_ic_dq_0);
            binding.tvDq.setTextColor(context.getResources().getColor(R.color.white));
            setLeftDrawable(binding.tvXxq,R.drawable.tuyun_yl_ic_xxq_0);
            binding.tvXxq.setTextColor(context.getResources().getColor(R.color.white));
            setLeftDrawable(binding.tvKp, R.drawable.tuyun_yl_ic_kp_0);
            binding.tvKp.setTextColor(context.getResources().getColor(R.color.white));
            setLeftDrawable(binding.tvSfp, R.drawable.tuyun_yl_ic_sfp_1);
            binding.tvSfp.setTextColor(context.getResources().getColor(R.color.system_color));
        }
    }

    /**
     * Receives the string of the clicked row, which the shown handlers limit to NORMALMODE,
     * PLANTMODE, WIDEMODE or FOURMODE.
     */
    public interface ItemClickListener{
        void onItemClick(String mode);
    }
}
