package com.xj.common_lib.widget.Utils;

/**
 * Checks of the characters typed into a licence plate number.
 */
public class StringCheckUtil {

    /** True when text is one or more Latin letters. */
    public static boolean isLetter(String text) {
        return text != null && text.matches("[A-Za-z]+");
    }

    /** The first character after the province must be the letter of the issuing city. */
    public static boolean isValidPlatePrefix(String text) {
        return isLetter(text);
    }
}
