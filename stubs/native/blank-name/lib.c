/*
 * Stand-in for the library com.renvenix.golo.diagnosesdk.DiagnoseSDK loads by an empty name
 * (System.loadLibrary(""), whose file name on Linux is lib.so); the name in the code is blanked and stays
 * so. The diagnosis SDK calls no native method of it, so this library only has to load.
 * build/natives.sh builds it as lib.so.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    (void) vm; (void) reserved;
    return JNI_VERSION_1_6;
}
