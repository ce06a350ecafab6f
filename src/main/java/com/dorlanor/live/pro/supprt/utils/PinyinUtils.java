package com.dorlanor.live.pro.supprt.utils;

import android.icu.text.Transliterator;

/**
 * Chinese text in pinyin letters (upper case, no tones), e.g. for the first letter of a car brand.
 */
public class PinyinUtils {
    private static Transliterator transliterator;

    public static String toPinyin(String text) {
        if (text == null) {
            return "";
        }
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Upper");
        }
        return transliterator.transliterate(text).replace(" ", "");
    }
}
