/*
 * Wraps the whole text in one foreground colour span, with the colour looked up through the
 * application instance; colorText and colorize are plain aliases of getColoredText.
 */
package com.dorlanor.live.pro.supprt.utils.Alipay;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.dorlanor.live.pro.MyLiveApplication;

/**
 * Text in one colour (a colour resource), for the package pages.
 */
public class SpannableStringUtils {

    public static SpannableString getColoredText(String text, int colorRes) {
        SpannableString span = new SpannableString(text);
        int color = MyLiveApplication.getInstance().getResources().getColor(colorRes);
        // EXCLUSIVE_EXCLUSIVE over 0 to length, so text later inserted at either end is not
        // coloured.
        span.setSpan(new ForegroundColorSpan(color), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    public static SpannableString colorText(String text, int colorRes) {
        return getColoredText(text, colorRes);
    }

    public static SpannableString colorize(String text, int colorRes) {
        return getColoredText(text, colorRes);
    }
}
