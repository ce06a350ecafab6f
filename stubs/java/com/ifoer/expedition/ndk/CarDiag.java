// Stand-in for the vehicle-interface JNI wrapper com.ifoer.expedition.ndk.CarDiag, in plain Java: it keeps the
// diagnosis mode command it is given for the diagnosis engine.
package com.ifoer.expedition.ndk;

import java.util.Arrays;

public class CarDiag {
    private static byte[] diagMode = new byte[0];

    public static synchronized void setDiagModeJNI(byte[] mode, int length) {
        diagMode = Arrays.copyOf(mode, length);
    }
}
