/*
 * Provides one static helper that splits runs of letters and digits into groups of four, joined by
 * a caller-chosen string.
 */
package com.synedex.ecarvideocall.call.utils;

import java.util.Locale;

public class StringUtil {

    /**
     * 每4个字母或数字后插入替换字符（末尾不插入）
     * @param src 需要处理的数据源
     * @param replace 需要插入的字符
     * @return 处理后的字符串，src为空时返回空串
     */
    public static String putString(String src, String replace) {
        String codeNumber = "";
        if (!"".equals(src) && src != null) {
            // For example, "ABCD1234EF" with "-" gives "ABCD-1234-EF". Any non-alphanumeric
            // character restarts the count of four. Because replace is used in a regex
            // replacement, a $ or \ in it has special meaning.
            codeNumber = src.replaceAll(String.format(Locale.CHINESE, "([0-9a-zA-Z]{%d}(?=[0-9a-zA-Z]))", 4) , String.format(Locale.CHINESE, "$1%s", replace));
        }
        return codeNumber;
    }
}
