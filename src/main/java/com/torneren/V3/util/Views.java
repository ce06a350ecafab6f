/*
 * Looks up views by id from an activity or a view, or by position from a view group, and passes
 * each result through Preconditions.checkNotNull. The click-listener and visibility helpers then
 * act on the result. Every helper goes through these checked lookups, so a wrong id fails at the
 * lookup rather than handing back null.
 */
package com.torneren.V3.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.torneren.V3.util.guava.Preconditions;

import java.util.Map;

public class Views {

    // Adds click listener to the view with the given id
    public static void bindClickListener(Activity activity, int resId, View.OnClickListener onClickListener) {
        findViewById(activity, resId).setOnClickListener(onClickListener);
    }

    public static void bindClickListeners(Activity activity, Map<Integer, View.OnClickListener> resIdToClickListenerMap) {
        // Binds in the map's iteration order. A lookup that fails stops the loop, and ids bound
        // before it stay bound.
        for (Map.Entry<Integer, View.OnClickListener> entry : resIdToClickListenerMap.entrySet()) {
            bindClickListener(activity, entry.getKey(), entry.getValue());
        }
    }

    public static void bindClickListener(View view, int resId, View.OnClickListener onClickListener) {
        findViewById(view, resId).setOnClickListener(onClickListener);
    }

    public static void bindClickListeners(View view, Map<Integer, View.OnClickListener> resIdToClickListenerMap) {
        for (Map.Entry<Integer, View.OnClickListener> entry : resIdToClickListenerMap.entrySet()) {
            bindClickListener(view, entry.getKey(), entry.getValue());
        }
    }

    public static <T extends View> T findViewById(Activity activity, int resId) {
        // The cast to T is unchecked, so a wrong type shows up as a ClassCastException where the
        // caller assigns the result.
        return Preconditions.checkNotNull((T) activity.findViewById(resId));
    }

    public static <T extends View> T findViewById(View view, int resId) {
        return Preconditions.checkNotNull((T) view.findViewById(resId));
    }

    public static <T extends View> T getChildView(ViewGroup viewGroup, int position) {
        // A position outside the child range makes getChildAt return null, which the same check
        // catches.
        return Preconditions.checkNotNull((T) viewGroup.getChildAt(position));
    }

    public static void setVisibilityById(Activity activity, int resId, int visibility) {
        findViewById(activity, resId).setVisibility(visibility);
    }

    public static void setVisibilityById(View view, int resId, int visibility) {
        findViewById(view, resId).setVisibility(visibility);
    }
}
