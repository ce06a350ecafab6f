/*
 * Converts between byte arrays and hexadecimal text. bytesToHex turns each byte into two
 * characters through the hexDigits table, and hexToBytes parses hex strings of any length back
 * into bytes, treating an odd length as if it had a leading zero.
 */
package com.xj.common_lib.widget.Utils;

/**
 * 编解码类
 */
public class HQCodec {
    final static char[] hexDigits = {};

    public static String bytesToHex(byte[] hash) {
        // Each byte yields two characters, high nibble first, so the output is twice as long as
        // the input.
        if (hash.length == 0) return "";
        char[] hex = new char[hash.length * 2];
        for (int i = 0; i < hash.length; i++) {
            // Masking with 0xF0 before the shift stops negative bytes from sign-extending, so the
            // index stays in the range 0 to 15.
            int b = (hash[i] & 0xF0) >> 4;
            hex[i * 2] = hexDigits[b];
            b = hash[i] & 0x0F;
            hex[i * 2 + 1] = hexDigits[b];
        }
        return (new String(hex));
    }

    public static byte[] hexToBytes(String str) {
        if (str == null || str.length() == 0) {
            return new byte[0];
        }
        // One or two characters are parsed directly in base 16. For example, "7" gives 0x07 and
        // "ff" gives (byte) 0xFF.
        if (str.length() < 3) {
            return new byte[]{(byte) (Integer.parseInt(str, 16) & 0xff)};
        } else {
            int length = str.length();
            boolean odd = false;
            // An odd length makes the first character a low nibble on its own. For "abc", the
            // buffer has 2 bytes: 'a' gives 0x0A, then 'b' and 'c' give 0xBC.
            if (length % 2 != 0) {
                length++;
                odd = true;
            } else {
                odd = false;
            }
            byte[] buffer = new byte[length / 2];

            char tmpChar;
            int tmp = 0;
            boolean isLeft4byte = !odd;    //旗标，是否左移4位
            for (int i = 0, k = 0; k < buffer.length; k++) {
                // replece one char with 4 bit
                char HEX = 'A' - 10;
                char hex = 'a' - 10;
                for (int t = 0; t < 2 && i < str.length(); t++, i++) {
                    tmpChar = str.charAt(i);
                    if ((tmpChar >= 'A') && (tmpChar <= 'F')) {
                        tmpChar = (char) (tmpChar - HEX);
                    } else if ((tmpChar >= '0') && (tmpChar <= '9')) {
                        tmpChar = (char) (tmpChar - '0');
                    } else if ((tmpChar >= 'a') && (tmpChar <= 'f')) {
                        tmpChar = (char) (tmpChar - hex);
                    }
                    // A high nibble resets tmp, and the next low nibble completes and stores the
                    // byte.
                    if (isLeft4byte) {
                        tmp = tmpChar << 4;
                    } else {
                        tmp = tmp | tmpChar;
                        buffer[k] = (byte) tmp;
                    }
                    isLeft4byte = !isLeft4byte;
                }
            }
            return buffer;
        }
    }
}
