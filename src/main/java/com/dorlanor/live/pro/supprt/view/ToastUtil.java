/*
 * Builds and shows toasts from the R.layout.toast layout, with the message set in its R.id.message
 * text view and the toast centered on screen. Every show-style method ends in showToast(Context,
 * String), which uses the application context and the short duration. The makeToast and makeText
 * methods only build the toast and leave showing it to the caller.
 */
package com.dorlanor.live.pro.supprt.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlanor.live.pro.R;

public class ToastUtil {

    public static void showToast(Context context, int resId) {
        showToast(context,context.getResources().getString(resId));
    }

    public static void showToast(Context context, String text) {
        // A null context is ignored here; the application context is used so the toast is not tied
        // to the calling screen.
        if (context != null)
            makeToast(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Inflates a fresh custom view for each toast, so no toast shares views with another.
     */
    public static Toast makeToast(final Context context,CharSequence text,final int during) {
        Toast toast=new Toast(context);
        final LayoutInflater inflate = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         View v = inflate.inflate(R.layout.toast, null);
        TextView tv = (TextView) v.findViewById(R.id.message);
        toast.setView(v);
        toast.setDuration(during);
        // Centered with zero offsets regardless of the duration passed in.
        toast.setGravity(Gravity.CENTER,0,0);
        tv.setText(text);
        // Returned unshown; callers must call show() themselves.
        return toast;

    }

    public static Toast makeToast(final Context context, int resId, final int duration) {
        return makeToast(context, context.getString(resId), duration);
    }

    // the names the screens call for the same toasts
    public static void show(Context context, String text) {
        showToast(context, text);
    }

    public static void show(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showMessage(Context context, String text) {
        showToast(context, text);
    }

    public static void showMessageRes(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showRes(Context context, int resId) {
        showToast(context, resId);
    }

    /**
     * Same as makeToast, so the result is the custom centered toast, not a default system one.
     */
    public static Toast makeText(Context context, CharSequence text, int duration) {
        return makeToast(context, text, duration);
    }
}
