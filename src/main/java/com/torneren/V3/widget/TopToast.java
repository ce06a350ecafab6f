/*
 * Shows a short tip banner across the top of the screen by adding a view directly to the
 * WindowManager instead of using a Toast. One static instance is built on first use and then
 * reused. showTip, showTipRes and showTipWithColor update its text, icon and background. Each adds
 * the view if it is not already showing and schedules dismiss after 1.5 seconds. Each show first
 * cancels the pending dismiss, so a new tip restarts the timer instead of being cut short by the
 * old one.
 */
package com.torneren.V3.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.torneren.V3.R;
import com.torneren.V3.util.Views;
import com.xj.common_lib.widget.application.BaseApplication;

/**
 * Simple class for global tip
 * 用非Toast方式，显示提示信息
 */
public class TopToast {

    private static final int DISMISS_DELAY_MS = 1500;
    private static final int STATUS_CODE = 102;
    /**
     * Created without a Looper argument, so it posts to the looper of the thread that first loads
     * this class. That thread must have a looper, and the dismiss runnable runs there.
     */
    private static Handler handler = new Handler();

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private View rootView;
    private ImageView iconView;
    private TextView tipsText;
    /**
     * Static flag for the single instance. It stops addToWindow from adding the same view twice,
     * which WindowManager rejects for a view that is already attached.
     */
    private static boolean isShowing = false;

    private static TopToast instance;


    private static Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };



    private TopToast(String tips, boolean isSuccess) {
        Context context = BaseApplication.getAppContext();

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        rootView = View.inflate(context, R.layout.view_top_toast, null);

        tipsText = (TextView) Views.findViewById(rootView, R.id.toast_tips);

        iconView = (ImageView) Views.findViewById(rootView, R.id.toast_icon);

        updateContent(tips, isSuccess);

        initLayoutParams(context);
    }

    /**
     *  show tips and icon(if success or fail)
     * @param tips
     * @param isSuccess
     */
    private void updateContent(String tips, boolean isSuccess) {
        tipsText.setText(tips);
        if (isSuccess) {
            iconView.setBackgroundResource(R.mipmap.icon_tips_success);
            rootView.setBackgroundResource(R.color.color_torneren_green);
        } else {
            iconView.setBackgroundResource(R.mipmap.icon_tips_fail);
            rootView.setBackgroundResource(R.color.color_torneren_red);
        }
    }

    private void initLayoutParams(Context context) {
        layoutParams = new WindowManager.LayoutParams();

        layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.torneren_head_view_height);
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.windowAnimations = R.style.style_top_window_animation;
        layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        // Not focusable and not touchable, so keys and touches go to the windows underneath and
        // the banner never blocks input; the screen also stays on while it is shown.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        layoutParams.gravity = Gravity.TOP | Gravity.FILL_HORIZONTAL;
    }

    private void addToWindow() {
        if (!isShowing) {
            windowManager.addView(rootView, layoutParams);
            isShowing = true;
        }
    }

    private void removeFromWindow() {
        if (rootView != null) {
            windowManager.removeView(rootView);
        }

        isShowing = false;
    }

    /**
     * show global tip string resoures.
     *
     * @param resId     string resource id
     * @param isSuccess toast tip success or fail
     */
    public static void showTipRes(int resId, boolean isSuccess) {
        Context context = BaseApplication.getAppContext();
        String tips = context.getString(resId);
        showTip(tips, isSuccess);
    }

    /**
     * show global tip when success or fail
     *
     * @param isSuccess toast tips success or fail
     */
    public static void showTip(String tips, boolean isSuccess) {
        // Cancels the previous dismiss, so the 1500 ms timer starts over from this call.
        handler.removeCallbacks(dismissRunnable);
        if (instance != null) {
            // Reuses the existing banner and repaints it in place, the same way updateContent sets
            // up a new one.
            instance.tipsText.setText(tips);
            if (isSuccess) {
                instance.iconView.setBackgroundResource(R.mipmap.icon_tips_success);
                instance.rootView.setBackgroundResource(R.color.color_torneren_green);
            } else {
                instance.iconView.setBackgroundResource(R.mipmap.icon_tips_fail);
                instance.rootView.setBackgroundResource(R.color.color_torneren_red);
            }
        } else {
            instance = new TopToast(tips, isSuccess);
        }
        handler.postDelayed(dismissRunnable, DISMISS_DELAY_MS);

        // Adds the view only if it is not already on screen; a tip shown while another is visible
        // just replaces the content.
        instance.addToWindow();
    }

    /**
     * Like showTip, but in both cases the background comes from the caller's resource id;
     * isSuccess only picks the icon. A new instance first gets the default colours, which are then
     * overwritten here.
     */
    public static void showTipWithColor(String tips, int resId, boolean isSuccess) {
        handler.removeCallbacks(dismissRunnable);
        if (instance == null) {
            instance = new TopToast(tips, isSuccess);
        }
        instance.tipsText.setText(tips);
        if (isSuccess) {
            instance.iconView.setBackgroundResource(R.mipmap.icon_tips_success);
            instance.rootView.setBackgroundResource(resId);
        } else {
            instance.iconView.setBackgroundResource(R.mipmap.icon_tips_fail);
            instance.rootView.setBackgroundResource(resId);
        }

        handler.postDelayed(dismissRunnable, DISMISS_DELAY_MS);
        instance.addToWindow();
    }

    /**
     * removes the tip from the window if it is showing
     */
    public static void dismiss() {
        // Does nothing unless a banner is showing, so repeated calls, or the timer firing after a
        // manual dismiss, have no effect. The instance is kept for the next show.
        if (isShowing && instance != null) {
            handler.removeCallbacks(dismissRunnable);
            instance.removeFromWindow();
        }
    }
}
