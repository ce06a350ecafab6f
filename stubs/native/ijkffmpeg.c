/* Stand-in for libijkffmpeg.so (ijkplayer's FFmpeg). The program's own code only loads it
 * (System.loadLibrary in MainActivity / PlayerActivity) and calls none of its functions; the stand-in lets
 * that load succeed on this machine and declares nothing else. */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    return JNI_VERSION_1_6;
}
