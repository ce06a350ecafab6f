/*
 * Builds toasts from the custom R.layout.toast layout, puts the text in its R.id.message view and
 * centres the toast. Every show overload goes through showToastText, which returns silently for a
 * null Context and otherwise shows a LENGTH_SHORT toast on the application context.
 */
package com.xj.common_lib.widget.Utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.xj.common_lib.R;

public class ToastUtil {
    public static void showToast(Context ctx, int id) {
        showToastText(ctx, ctx.getResources().getString(id));
    }

    public static void showToast(Context ctx, String string) {
        showToastText(ctx, string);
    }

    public static void show(Context ctx, String string) {
        showToastText(ctx, string);
    }

    public static void showToastText(Context ctx, String string) {
        if( ctx == null){
            return;
        }
        Toast mToast = makeToast(ctx.getApplicationContext(), string, Toast.LENGTH_SHORT);
        mToast.show();
    }

    /**
     * Only builds and configures the Toast; the caller must call show().
     */
    public static Toast makeToast(Context context, CharSequence message, int duration) {
        Toast result = new Toast(context);

        LayoutInflater inflate = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflate.inflate(R.layout.toast, null);
        TextView tv = (TextView) v.findViewById(R.id.message);
        result.setView(v);
        result.setDuration(duration);
        result.setGravity(Gravity.CENTER, 0, 0);
        tv.setText(message);
        return result;
    }

    public static Toast makeToastFromResource(Context context, int messageID, int duration) {
        // messageID is turned into a string before delegating, so an unknown id fails here.
        return ToastUtil.makeToast(context, context.getString(messageID), duration);
    }
}
