// Stand-in for the vehicle-interface JNI wrapper com.ifoer.expedition.ndk.StdJni, in plain Java: it keeps the
// folder where the diagnosis engine finds its files.
package com.ifoer.expedition.ndk;

public class StdJni {
    private static String callbackEnv;

    public void setCallbackEnv(String path) {
        callbackEnv = path;
    }
}
