// Stand-in for the vehicle-interface licence maker com.ifoer.expedition.ndk.MakeLicense, in plain Java. The
// licence check stays in force: it makes no licence and always refuses.
package com.ifoer.expedition.ndk;

public class MakeLicense {
    public boolean autoMakeLicense(String zipFile, String licensePath) {
        return false;
    }
}
