/*
 * Builds toasts from the custom toast layout, with the text placed in its message view and the
 * toast centered on screen. The show overloads resolve a string resource if needed and display the
 * toast for the short duration.
 */
package com.elraro.xj_dp_video_plugin;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtil {
    /**
     * 快速显示一个Toast
     *
     * @param context 上下文
     * @param resId   Toast内容资源id
     */
    public static void show(Context context, final int resId) {
        // Resolves the resource to text and hands off to the String overload.
        show(context, context.getResources().getString(resId));
    }


    /**
     * 快速显示一个Toast LENGTH_SHORT
     *
     * @param context 上下文
     * @param msg     Toast内容
     */
    public static void show(Context context, final String msg) {

        // A null context shows nothing.
        if (context != null) {

            // The application context is used for inflating and showing, so the toast holds no
            // reference to the caller's context.
            makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        Toast result = new Toast(context);
        LayoutInflater inflate = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mLayout = inflate.inflate(R.layout.toast, null);
        TextView mTv = ( TextView ) mLayout.findViewById(R.id.message);
        result.setView(mLayout);
        result.setDuration(duration);
        // Offsets of 0 and 0 place the toast exactly at screen center instead of its default
        // position.
        result.setGravity(Gravity.CENTER, 0, 0);
        mTv.setText(text);
        return result;
    }

    public static Toast makeText(Context context, int resId, int duration) {
        // Resolves the resource to a String and builds the same toast as the CharSequence
        // overload.
        return makeText(context, context.getString(resId), duration);
    }
}
