package com.torneren.V3.animation;

import android.view.View;

/**
 * View property helper (the NineOldAndroids ViewHelper calls the code makes).
 */
public final class ViewHelper {
    private ViewHelper() {
    }

    public static void setTranslationX(View view, float translationX) {
        view.setTranslationX(translationX);
    }
}
