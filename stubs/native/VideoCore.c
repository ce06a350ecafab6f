/*
 * Stand-in for libVideoCore.so (com.welvorix.VideoCore: JniVideoClass, CameraCallBackJni,
 * RenderCallBackJni). The real H.264 codec library is not available; this plain C version keeps the
 * device tables the Java side works with and passes raw frames through unchanged:
 *  - Encoder/Decoder/Preview Open hand out device ids (1..), Close frees them, Start/Stop and the
 *    Set* calls keep their values and answer true for an open device.
 *  - CameraCallBackJni.PushFrame stores the newest camera frame (YUV 4:2:0). An encoder "encodes"
 *    by copying its input (EncodeImage) or the newest camera frame (GetFrame) into the output:
 *    pnFrameInfo/size[0] = length, [1] = 1 (every frame is a key frame). No compression.
 *  - Decoder PutFrame keeps the newest frame; CaptureImage copies it out (pnImgInfo = width,
 *    height, length). RenderCallBackJni.JniDrawFrame copies the newest frame (decoded, else camera)
 *    into the Y, U and V planes it is given when the size matches, and returns 0 (1 = no frame).
 *  - TestStart/TestStop only mark the test as running.
 */
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>

#define MAX_DEV 16

typedef struct { int open, started, fmt, width, height, quality, bitrate, fps; } dev_t_;
static dev_t_ g_enc[MAX_DEV], g_dec[MAX_DEV], g_prev[MAX_DEV];
static pthread_mutex_t g_lock = PTHREAD_MUTEX_INITIALIZER;
static unsigned char *g_cam; static int g_cam_len, g_cam_w, g_cam_h;
static unsigned char *g_frame; static int g_frame_len;
static int g_test;

static int dev_open(dev_t_ *t) {
    pthread_mutex_lock(&g_lock);
    for (int i = 1; i < MAX_DEV; i++) if (!t[i].open) { memset(&t[i], 0, sizeof(t[i])); t[i].open = 1; pthread_mutex_unlock(&g_lock); return i; }
    pthread_mutex_unlock(&g_lock);
    return -1;
}
static int valid(dev_t_ *t, int id) { return id > 0 && id < MAX_DEV && t[id].open; }
static void keep(unsigned char **dst, int *dlen, const jbyte *src, int len) {
    if (*dlen != len) { free(*dst); *dst = malloc(len > 0 ? len : 1); *dlen = len; }
    if (*dst) memcpy(*dst, src, len);
}

#define J(name) Java_com_welvorix_VideoCore_JniVideoClass_##name

JNIEXPORT jint JNICALL J(Video_1Encoder_1Open)(JNIEnv *e, jobject o) { return dev_open(g_enc); }
JNIEXPORT void JNICALL J(Video_1Encoder_1Close)(JNIEnv *e, jobject o, jint id) { if (valid(g_enc, id)) g_enc[id].open = 0; }
JNIEXPORT jboolean JNICALL J(Video_1Encoder_1SetImageInfo)(JNIEnv *e, jobject o, jint id, jint fmt, jint w, jint h, jint bh, jint orient) {
    if (!valid(g_enc, id)) return JNI_FALSE;
    g_enc[id].fmt = fmt; g_enc[id].width = w; g_enc[id].height = h; return JNI_TRUE;
}
JNIEXPORT jboolean JNICALL J(Video_1Encoder_1Start)(JNIEnv *e, jobject o, jint id, jint fmt, jint w, jint h) {
    if (!valid(g_enc, id)) return JNI_FALSE;
    g_enc[id].fmt = fmt; g_enc[id].width = w; g_enc[id].height = h; g_enc[id].started = 1; return JNI_TRUE;
}
JNIEXPORT void JNICALL J(Video_1Encoder_1Stop)(JNIEnv *e, jobject o, jint id) { if (valid(g_enc, id)) g_enc[id].started = 0; }

static jint copy_out(JNIEnv *e, jbyteArray out, jintArray info, const unsigned char *src, int len) {
    if (out == NULL || src == NULL) return 0;
    jsize cap = (*e)->GetArrayLength(e, out);
    if (len > cap) len = cap;
    (*e)->SetByteArrayRegion(e, out, 0, len, (const jbyte *) src);
    if (info != NULL && (*e)->GetArrayLength(e, info) >= 2) {
        jint v[2] = { len, 1 };
        (*e)->SetIntArrayRegion(e, info, 0, 2, v);
    }
    return len;
}
JNIEXPORT jint JNICALL J(Video_1Encoder_1EncodeImage)(JNIEnv *e, jobject o, jint id, jbyteArray in, jbyteArray out, jboolean enc, jintArray info) {
    if (!valid(g_enc, id) || !g_enc[id].started || in == NULL) return 0;
    jsize len = (*e)->GetArrayLength(e, in);
    jbyte *src = (*e)->GetByteArrayElements(e, in, NULL);
    jint n = copy_out(e, out, info, (const unsigned char *) src, len);
    (*e)->ReleaseByteArrayElements(e, in, src, JNI_ABORT);
    return n;
}
JNIEXPORT jint JNICALL J(Video_1Encoder_1GetFrame)(JNIEnv *e, jobject o, jint id, jbyteArray out, jboolean enc, jintArray size) {
    if (!valid(g_enc, id) || !g_enc[id].started) return 0;
    pthread_mutex_lock(&g_lock);
    jint n = copy_out(e, out, size, g_cam, g_cam_len);
    pthread_mutex_unlock(&g_lock);
    return n;
}
JNIEXPORT jboolean JNICALL J(Video_1Encoder_1SetOSD)(JNIEnv *e, jobject o, jint id, jstring t, jint top, jint left) { return valid(g_enc, id) ? JNI_TRUE : JNI_FALSE; }
JNIEXPORT jboolean JNICALL J(Video_1Encoder_1SetQuality)(JNIEnv *e, jobject o, jint id, jint q) { if (!valid(g_enc, id)) return JNI_FALSE; g_enc[id].quality = q; return JNI_TRUE; }
JNIEXPORT jboolean JNICALL J(Video_1Encoder_1SetBitRate)(JNIEnv *e, jobject o, jint id, jint b) { if (!valid(g_enc, id)) return JNI_FALSE; g_enc[id].bitrate = b; return JNI_TRUE; }
JNIEXPORT jboolean JNICALL J(Video_1Encoder_1SetFrameRate)(JNIEnv *e, jobject o, jint id, jint f) { if (!valid(g_enc, id)) return JNI_FALSE; g_enc[id].fps = f; return JNI_TRUE; }
JNIEXPORT jboolean JNICALL J(Video_1Encoder_1VfuRequest)(JNIEnv *e, jobject o, jint id) { return valid(g_enc, id) ? JNI_TRUE : JNI_FALSE; }
JNIEXPORT jboolean JNICALL J(Video_1Encoder_1SetBlank)(JNIEnv *e, jobject o, jint id, jboolean b, jint r) { return valid(g_enc, id) ? JNI_TRUE : JNI_FALSE; }

JNIEXPORT jint JNICALL J(Video_1Decoder_1Open)(JNIEnv *e, jobject o) { return dev_open(g_dec); }
JNIEXPORT void JNICALL J(Video_1Decoder_1Close)(JNIEnv *e, jobject o, jint id) { if (valid(g_dec, id)) g_dec[id].open = 0; }
JNIEXPORT jboolean JNICALL J(Video_1Decoder_1Start)(JNIEnv *e, jobject o, jint id, jint fmt, jint w, jint h) {
    if (!valid(g_dec, id)) return JNI_FALSE;
    g_dec[id].fmt = fmt; g_dec[id].width = w; g_dec[id].height = h; g_dec[id].started = 1; return JNI_TRUE;
}
JNIEXPORT void JNICALL J(Video_1Decoder_1Stop)(JNIEnv *e, jobject o, jint id) { if (valid(g_dec, id)) g_dec[id].started = 0; }
JNIEXPORT jboolean JNICALL J(Video_1Decoder_1PutFrame)(JNIEnv *e, jobject o, jint id, jbyteArray buf, jint off, jint len) {
    if (!valid(g_dec, id) || !g_dec[id].started || buf == NULL || off < 0 || len < 0) return JNI_FALSE;
    if (off + len > (*e)->GetArrayLength(e, buf)) return JNI_FALSE;
    jbyte *src = (*e)->GetByteArrayElements(e, buf, NULL);
    pthread_mutex_lock(&g_lock);
    keep(&g_frame, &g_frame_len, src + off, len);
    pthread_mutex_unlock(&g_lock);
    (*e)->ReleaseByteArrayElements(e, buf, src, JNI_ABORT);
    return JNI_TRUE;
}
JNIEXPORT jboolean JNICALL J(Video_1Decoder_1CaptureImage)(JNIEnv *e, jobject o, jint id, jbyteArray buf, jintArray info, jint bh) {
    if (!valid(g_dec, id) || g_frame == NULL) return JNI_FALSE;
    pthread_mutex_lock(&g_lock);
    jint n = copy_out(e, buf, NULL, g_frame, g_frame_len);
    pthread_mutex_unlock(&g_lock);
    if (info != NULL && (*e)->GetArrayLength(e, info) >= 3) {
        jint v[3] = { g_dec[id].width, g_dec[id].height, n };
        (*e)->SetIntArrayRegion(e, info, 0, 3, v);
    }
    return JNI_TRUE;
}
JNIEXPORT jboolean JNICALL J(Video_1Decoder_1SetDisplayArea)(JNIEnv *e, jobject o, jint id, jint x, jint y, jint w, jint h) { return valid(g_dec, id) ? JNI_TRUE : JNI_FALSE; }

JNIEXPORT jint JNICALL J(Video_1Preview_1Open)(JNIEnv *e, jobject o) { return dev_open(g_prev); }
JNIEXPORT void JNICALL J(Video_1Preview_1Close)(JNIEnv *e, jobject o, jint id) { if (valid(g_prev, id)) g_prev[id].open = 0; }
JNIEXPORT jboolean JNICALL J(Video_1Preview_1Start)(JNIEnv *e, jobject o, jint id, jint w, jint h, jint bpp, jint pitch) {
    if (!valid(g_prev, id)) return JNI_FALSE;
    g_prev[id].width = w; g_prev[id].height = h; g_prev[id].started = 1; return JNI_TRUE;
}
JNIEXPORT void JNICALL J(Video_1Preview_1Stop)(JNIEnv *e, jobject o, jint id) { if (valid(g_prev, id)) g_prev[id].started = 0; }
JNIEXPORT void JNICALL J(TestStart)(JNIEnv *e, jobject o, jint id) { g_test = 1; }
JNIEXPORT void JNICALL J(TestStop)(JNIEnv *e, jobject o) { g_test = 0; }

JNIEXPORT jint JNICALL Java_com_welvorix_VideoCore_CameraCallBackJni_PushFrame(JNIEnv *e, jobject o, jint w, jint h, jbyteArray in) {
    if (in == NULL) return -1;
    jsize len = (*e)->GetArrayLength(e, in);
    jbyte *src = (*e)->GetByteArrayElements(e, in, NULL);
    pthread_mutex_lock(&g_lock);
    keep(&g_cam, &g_cam_len, src, len);
    g_cam_w = w; g_cam_h = h;
    pthread_mutex_unlock(&g_lock);
    (*e)->ReleaseByteArrayElements(e, in, src, JNI_ABORT);
    return 0;
}

JNIEXPORT void JNICALL Java_com_welvorix_VideoCore_RenderCallBackJni_JniAttach(JNIEnv *e, jobject o) { }
JNIEXPORT void JNICALL Java_com_welvorix_VideoCore_RenderCallBackJni_JniDetach(JNIEnv *e, jobject o) { }

static void put_plane(JNIEnv *e, jbyteArray dst, const unsigned char *src, int len) {
    if (dst == NULL || len <= 0) return;
    jsize cap = (*e)->GetArrayLength(e, dst);
    (*e)->SetByteArrayRegion(e, dst, 0, len < cap ? len : cap, (const jbyte *) src);
}
JNIEXPORT jint JNICALL Java_com_welvorix_VideoCore_RenderCallBackJni_JniDrawFrame(JNIEnv *e, jobject o, jint id, jint w, jint h,
        jbyteArray y, jbyteArray u, jbyteArray v) {
    if (y == NULL || u == NULL || v == NULL || w <= 0 || h <= 0) return 1;
    pthread_mutex_lock(&g_lock);
    const unsigned char *f = g_frame != NULL ? g_frame : g_cam;
    int len = g_frame != NULL ? g_frame_len : g_cam_len;
    int ys = w * h, cs = ys / 4, r = 1;
    if (f != NULL && len >= ys + 2 * cs) {
        put_plane(e, y, f, ys); put_plane(e, u, f + ys, cs); put_plane(e, v, f + ys + cs, cs); r = 0;
    }
    pthread_mutex_unlock(&g_lock);
    return r;
}
