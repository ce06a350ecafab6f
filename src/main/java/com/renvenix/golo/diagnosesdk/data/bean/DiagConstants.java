/*
 * Process-wide static byte sequences and lists shared by every class that reads them. All fields
 * are public and non-final, so any caller can replace or change them.
 */
package com.renvenix.golo.diagnosesdk.data.bean;

import java.util.ArrayList;

public class DiagConstants {
    public static byte[] resetCode = new byte[] { 0x00 };
    public static byte[] ackCode = new byte[] { 0x00 };
    /**
     * Nine-byte sequence; the arrays are mutable, so a write into one is seen by every later
     * reader.
     */
    public static byte[] heartbeatCode = new byte[] { 0x00, 0x00, 0x00, 0x0B, 0x00, 0x03, (byte) 0xFF, (byte) 0xFF,
        (byte) 0xF0 };
    public static byte[] idleCode = new byte[] { 0x00 };
    public static byte[] stopCode = new byte[] { 0x00 };
    public static byte[] pairCode = new byte[] { 0x00, 0x00 };

    public static String emptyString = "";
    /**
     * Raw untyped lists shared across the whole process, so elements must be cast when read.
     */
    public static ArrayList pendingList = new ArrayList();
    public static ArrayList resultList = new ArrayList();

}
