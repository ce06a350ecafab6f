package com.dorlanor.live.pro.supprt.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import java.util.LinkedList;
import java.util.List;

/**
 * Infers soft-keyboard show/hide from how much the visible window frame shrinks compared with the
 * root view height.
 */
public class KeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    // Keyboard properties
    private int keyboardHeight;
    private boolean keyboardShowing;

    // Observed view
    private final View view;
    // Listeners
    private final List < SoftKeyboardStateListener > listeners = new LinkedList < SoftKeyboardStateListener > ();
    /**
     * Stays -1 when the dimension is not found, which adds 1 pixel to the reported height instead
     * of subtracting a bar.
     */
    private int statusBarHeight = -1;

    /**
     * Creates a KeyboardWatcher for listening to keyboard changes.
     *
     * @param view        - The top level component to check for keyboard changes from
     * @param isKeyboardShowing - true if the keyboard is showing after initial creation
     */
    public KeyboardWatcher(View view, boolean isKeyboardShowing) {
        this.view = view;
        this.keyboardShowing = isKeyboardShowing;
        // Registered for the view's lifetime; this class never removes the listener.
        this.view.getViewTreeObserver().addOnGlobalLayoutListener(this);
        int resourceId = view.getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = view.getContext().getResources().getDimensionPixelSize(resourceId);
        }
    }

    /**
     * Creates a KeyboardWatcher for listening to keyboard changes.
     *
     * @param view - The top level component to check for keyboard changes from
     */
    public KeyboardWatcher(View view) {
        this(view, false);
    }

    public boolean isFullscreen(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }

    @Override
    public void onGlobalLayout() {
        final Rect r = new Rect();
        //r will be populated with the coordinates of your view that area still visible.
        view.getWindowVisibleDisplayFrame(r);
        // The hidden part of the root view, e.g. root 2000 and visible 1100 gives 900.
        int heightDiff = view.getRootView().getHeight() - (r.bottom - r.top);
        // Threshold is a quarter of root height; with root 2000, a diff over 500 counts as shown,
        // and 900 minus a 60 status bar reports 840.
        if (!keyboardShowing && heightDiff > view.getRootView().getHeight() / 4) { // if more than 25% of the screen, its probably a keyboard...
            // Turn on
            keyboardShowing = true;
            // Calculate keyboard height (this may change from show to show due to autocomplete suggestions or some other reason )
            if (view.getContext() instanceof Activity) {
                // Both branches subtract the status bar, so full-screen mode does not change the
                // result.
                if (isFullscreen((Activity) view.getContext())) {
                    notifyKeyboardShown(heightDiff - statusBarHeight);
                } else {
                    notifyKeyboardShown(heightDiff - statusBarHeight);
                }
            } else {
                notifyKeyboardShown(heightDiff - statusBarHeight);
            }
            // We are done for now.
            return;
        }
        // A diff exactly at the quarter changes neither state, which avoids flicker at the edge.
        if (keyboardShowing && heightDiff < view.getRootView().getHeight() / 4) { // if less than 25% of the screen, the keyboard is probably gone
            // Turn off
            keyboardShowing = false;
            // notify listeners
            notifyKeyboardHidden();
            // We are done
            return;
        }
    }
    /**
     * Manually set the keyboard state ( call after initialisation to prime the state of the keyboard )
     *
     * @param isShowing - true if the keyboard is showing
     */
    public void setKeyboardShowing(boolean isShowing) {
        // Only sets the flag, no listener is told; it primes the state for the next layout pass.
        keyboardShowing = isShowing;
    }

    /**
     * Is the keyboard currently showing?
     *
     * @return true if keyboard is currently showing (otherwise false)
     */
    public boolean isKeyboardShowing() {
        return keyboardShowing;
    }

    /**
     * Get the height of the keyboard as last calculated when it was shown
     *
     * @return the height of the keyboard in pixels
     */
    public int getKeyboardHeight() {
        return keyboardHeight;
    }

    /**
     * Add a listener to be notified of keyboard show / hidden events
     *
     * @param listener - The listener to be notified
     */
    public void addListener(SoftKeyboardStateListener listener) {
        listeners.add(listener);
    }

    /**
     * Remove a listener
     *
     * @param listener - The listener to be removed
     */
    public void removeListener(SoftKeyboardStateListener listener) {
        listeners.remove(listener);
    }

    /**
     * Notify listeners that the keyboard is now showing
     *
     * @param keyboardHeight - The new height of the keyboard ( in pixels )
     */
    private void notifyKeyboardShown(int keyboardHeight) {
        this.keyboardHeight = keyboardHeight;
        for (SoftKeyboardStateListener listener : listeners) {
            if (listener != null) {
                listener.onKeyboardShown(keyboardHeight);
            }
        }
    }

    /**
     * Notify listeners that the keyboard is now hidden
     */
    private void notifyKeyboardHidden() {
        for (SoftKeyboardStateListener listener : listeners) {
            if (listener != null) {
                listener.onKeyboardHidden();
            }
        }
    }


    // Listener call back Interface for the KeyboardWatcher
    //----------------------------------------------------------------------------------------------

    public static interface SoftKeyboardStateListener {
        void onKeyboardShown(int keyboardSize);
        void onKeyboardHidden();
    }
}
