/*
 * Shows a four-row popup menu that always slides in with the bottom window animation and reports
 * the picked row as NORMALMODE, PLANTMODE, WIDEMODE or FOURMODE. The constructor inflates and
 * binds the layout in initView, runs initExtras, and then wires the rows in bindClickListeners,
 * which depends on the binding already being set. A row click hands its string to the
 * ItemClickListener, highlights that row with its _1 icon and system_color text, resets the other
 * three to their _0 icon and white text, and dismisses the window. setMode draws the same
 * highlight without notifying anyone or closing the window.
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

public class SimperTuPopWindow extends PopupWindow {


    private Context context;
    /**
     * Assigned once in initView; the click handlers and setMode all go through it, so they must
     * not run before initView.
     */
    private LayoutSimplerPopwindowBinding binding;
    private View contentView;
    /**
     * Begins as NORMALMODE; setMode stores any string passed to it here, even one none of its
     * branches recognise.
     */
    private String mode = "NORMALMODE";
    /**
     * While null, row clicks have no effect, not even on the highlight.
     */
    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Order matters: bindClickListeners dereferences the binding that initView creates.
     */
    public SimperTuPopWindow(Context context) {
        super(context);
        this.context = context;
        initView();
        initExtras();
        bindClickListeners();
    }

    private void initView() {
        // Inflated with no parent, so the root carries no layout params from a container.
        contentView = View.inflate(context, R.layout.layout_simpler_popwindow, null);
        // Binds the generated class to the inflated root, exposing tvDq, tvXxq, tvKp and tvSfp as
        // fields.
        binding = DataBindingUtil.bind(contentView);
        // Measuring with spec 0 (UNSPECIFIED) yields the content's preferred size, available
        // before the window is shown.
        contentView.measure(0, 0);
        setContentView(contentView);
        setFocusable(true);
        setOutsideTouchable(true);
        // Unlike the left and right variants, the animation here is fixed and no constructor
        // changes it.
        setAnimationStyle(R.style.style_bottom_window_animation);
        // Alpha is 0, so this background is invisible; some Android versions need a background set
        // before a touch outside the window dismisses it.
        ColorDrawable drawable = new ColorDrawable(0x0000000);
        setBackgroundDrawable(drawable);
    }

    private void initExtras() {

    }

    private void bindClickListeners() {
        // All four handlers report the row's string first, then restyle every row so only the
        // clicked one is highlighted, then dismiss. An exception thrown by the listener skips the
        // restyle and the dismissal.
        binding.tvDq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No listener means the click is swallowed: the highlight is unchanged and the
                // window stays open.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick("NORMALMODE");
                    // Every row is restyled, since the handler keeps no record of the previous
                    // selection.
                    setLeftDrawable(binding.tvDq, R.drawable.tuyun_yl_ic_dq_1);
                    binding.tvDq.setTextColor(context.getResources().getColor(R.color.system_color));
                    setLeftDrawable(binding.tvXxq, R.drawable.tuyun_yl_ic_xxq_0);
                    binding.tvXxq.setTextColor(context.getResources().getColor(R.color.white));
                    setLeftDrawable(binding.tvKp, R.drawable.tuyun_yl_ic_kp_0);
                    binding.tvKp.setTextColor(context.getResources().getColor(R.color.white));
                    setLeftDrawable(binding.tvSfp, R.drawable.tuyun_yl_ic_sfp_0);
                    binding.tvSfp.setTextColor(context.getResources().getColor(R.color.white));
                    dismiss();
                }
            }
        });
        // Second row: PLANTMODE, highlighting tvXxq.
        binding.tvXxq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick("PLANTMODE");
                    setLeftDrawable(binding.tvDq, R.drawable.tuyun_yl_ic_dq_0);
                    binding.tvDq.setTextColor(context.getResources().getColor(R.color.white));
                    setLeftDrawable(binding.tvXxq, R.drawable.tuyun_yl_ic_xxq_1);
                    binding.tvXxq.setTextColor(context.getResources().getColor(R.color.system_color));
                    setLeftDrawable(binding.tvKp, R.drawable.tuyun_yl_ic_kp_0);
                    binding.tvKp.setTextColor(context.getResources().getColor(R.color.white));
                    setLeftDrawable(binding.tvSfp, R.drawable.tuyun_yl_ic_sfp_0);
                    binding.tvSfp.setTextColor(context.getResources().getColor(R.color.white));
                    dismiss();
                }
            }
        });
        // Third row: WIDEMODE, highlighting tvKp.
        binding.tvKp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick("WIDEMODE");
                    setLeftDrawable(binding.tvDq, R.drawable.tuyun_yl_ic_dq_0);
                    binding.tvDq.setTextColor(context.getResources().getColor(R.color.white));
                    setLeftDrawable(binding.tvXxq, R.drawable.tuyun_yl_ic_xxq_0);
                    binding.tvXxq.setTextColor(context.getResources().getColor(R.color.white));
                    setLeftDrawable(binding.tvKp, R.drawable.tuyun_yl_ic_kp_1);
                    binding.tvKp.setTextColor(context.getResources().getColor(R.color.system_color));
                    setLeftDrawable(binding.tvSfp, R.drawable.tuyun_yl_ic_sfp_0);
                    binding.tvSfp.setTextColor(context.getResources().getColor(R.color.white));
                    dismiss();
                }
            }
        });
        // Fourth row: FOURMODE, highlighting tvSfp.
        binding.tvSfp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick("FOURMODE");
                    setLeftDrawable(binding.tvDq, R.drawable.tuyun_yl_ic_dq_0);
                    binding.tvDq.setTextColor(context.getResources().getColor(R.color.white));
                    setLeftDrawable(binding.tvXxq, R.drawable.tuyun_yl_ic_xxq_0);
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
     * Uses the left compound slot. Bounds must be set because
     * setCompoundDrawables uses the drawable's existing bounds. With none set, nothing is drawn.
     * For example, a 40x40 image gets bounds (0,0,40,40).
     */
    private void setLeftDrawable(TextView textView, int resourceId) {
        Drawable drawable = context.getResources().getDrawable(resourceId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // The three null arguments remove any drawable previously placed at the top, right or
        // bottom.
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Shares the handlers' icon and colour choices but neither notifies the listener nor
     * dismisses. Because the literal is the receiver of equals, a null mode matches no branch and
     * throws nothing; unknown strings also leave the rows unchanged. For example,
     * setMode("FOURMODE") gives tvSfp the sfp_1 icon and system_color text, and tvDq, tvXxq and
     * tvKp their _0 icons and white text.
     */
    public void setMode(String mode) {
        this.mode = mode;
        if ("NORMALMODE".equals(mode)) {
            setLeftDrawable(binding.tvDq, R.drawable.tuyun_yl_ic_dq_1);
            binding.tvDq.setTextColor(context.getResources().getColor(R.color.system_color));
            setLeftDrawable(binding.tvXxq, R.drawable.tuyun_yl_ic_xxq_0);
            binding.tvXxq.setTextColor(context.getResources().getColor(R.color.white));
            setLeftDrawable(binding.tvKp, R.drawable.tuyun_yl_ic_kp_0);
            binding.tvKp.setTextColor(context.getResources().getColor(R.color.white));
            setLeftDrawable(binding.tvSfp, R.drawable.tuyun_yl_ic_sfp_0);
            binding.tvSfp.setTextColor(context.getResources().getColor(R.color.white));
        } else if ("PLANTMODE".equals(mode)) {
            setLeftDrawable(binding.tvDq, R.drawable.tuyun_yl_ic_dq_0);
            binding.tvDq.setTextColor(context.getResources().getColor(R.color.white));
            setLeftDrawable(binding.tvXxq, R.drawable.tuyun_yl_ic_xxq_1);
            binding.tvXxq.setTextColor(context.getResources().getColor(R.color.system_color));
            setLeftDrawable(binding.tvKp, R.drawable.tuyun_yl_ic_kp_0);
            binding.tvKp.setTextColor(context.getResources().getColor(R.color.white));
            setLeftDrawable(binding.tvSfp, R.drawable.tuyun_yl_ic_sfp_0);
            binding.tvSfp.setTextColor(context.getResources().getColor(R.color.white));
        } else if ("WIDEMODE".equals(mode)) {
            setLeftDrawable(binding.tvDq, R.drawable.tuyun_yl_ic_dq_0);
            binding.tvDq.setTextColor(context.getResources().getColor(R.color.white));
            setLeftDrawable(binding.tvXxq, R.drawable.tuyun_yl_ic_xxq_0);
            binding.tvXxq.setTextColor(context.getResources().getColor(R.color.white));
            setLeftDrawable(binding.tvKp, R.drawable.tuyun_yl_ic_kp_1);
            binding.tvKp.setTextColor(context.getResources().getColor(R.color.system_color));
            setLeftDrawable(binding.tvSfp, R.drawable.tuyun_yl_ic_sfp_0);
            binding.tvSfp.setTextColor(context.getResources().getColor(R.color.white));
        } else if ("FOURMODE".equals(mode)) {
            setLeftDrawable(binding.tvDq, R.drawable.tuyun_yl_ic_dq_0);
            binding.tvDq.setTextColor(context.getResources().getColor(R.color.white));
            setLeftDrawable(binding.tvXxq, R.drawable.tuyun_yl_ic_xxq_0);
            binding.tvXxq.setTextColor(context.getResources().getColor(R.color.white));
            setLeftDrawable(binding.tvKp, R.drawable.tuyun_yl_ic_kp_0);
            binding.tvKp.setTextColor(context.getResources().getColor(R.color.white));
            setLeftDrawable(binding.tvSfp, R.drawable.tuyun_yl_ic_sfp_1);
            binding.tvSfp.setTextColor(context.getResources().getColor(R.color.system_color));
        }
    }

    /**
     * Called with the clicked row's string, one of the four values the handlers above pass.
     */
    public interface ItemClickListener {
        void onItemClick(String mode);
    }
}
