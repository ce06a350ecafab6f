package com.synedex.ecarvideocall.call.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Readings of this phone: the SIM card's ICCID.
 */
public class LocalMachineUtils {

    /** The SIM serial number (ICCID), or "" when there is none or it may not be read. */
    public static String getICCID(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String iccid = tm == null ? null : tm.getSimSerialNumber();
            return iccid == null ? "" : iccid;
        } catch (Exception e) {
            return "";
        }
    }
}
