// Stand-in for the vehicle-interface JNI wrapper com.ifoer.expedition.ndk.DynamicDepot, in plain Java. Its
// DiagnoseMain runs the vehicle's licensed diagnosis program; the stand-in MakeLicense makes no licence, so
// there is no program to run and it returns at once, as the real engine does without a licence.
package com.ifoer.expedition.ndk;

public class DynamicDepot {
    public void DiagnoseMain() {
    }
}
