/*
 * Stand-in for libCOMM_ABSTRACT_LAYER.so, the vehicle interface's communication layer,
 * loaded by com.renvenix.golo.diagnosesdk.DiagnoseSDK. The com.ifoer.expedition.ndk classes that would
 * call into it are plain Java stand-ins that declare no native methods, so this library only has to load.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    (void) vm; (void) reserved;
    return JNI_VERSION_1_6;
}
