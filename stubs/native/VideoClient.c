/*
 * Stand-in for libVideoClient.so, the dash-cam's native DP client (com.dp.recvvideo.videoclient).
 * The real library is not available; this plain C version gives the Java side what it expects:
 *  - DPMsgInit(port) binds a UDP socket on that local port and a thread hands every datagram it
 *    receives to videoclient.DPMsgRecvCallBack(ip, port, text). DPMsgSend sends one UDP datagram
 *    (the text) to ip:port; a failed send calls videoclient.DPMsgSendFailCallBack(error).
 *    DPMsgSendHeartBeat sends {"cmd":"heartbeat","type":T,"second":S} and returns 1 when the camera
 *    answers within S ms, else 0.
 *  - Connect(ip, port, channel) opens a TCP connection (3 s timeout) to the camera's video port;
 *    a thread reads frames framed as [4-byte big-endian length][1 byte: 1 = key frame][payload]
 *    and hands each to videoclient.RecvVideoCallBack(seq, key, data, len, channel).
 *  - getStatus: 0 not connected, 2 connected with no frame yet (caching), 1 frames arriving.
 *    getCache: frames received since the last call. checkLastShowTime(seconds, channel): true when
 *    connected and no frame came for that many seconds. SendAck writes one byte 'A' to the
 *    channel's socket. SetDecSize / SetDisplayArea / VideoInit / setMaxFrame only keep their values: no decoding.
 * The camera stand-in (pointed at by BaseApplication.cameraHost) is what these sockets reach.
 */
#include <jni.h>
#include <pthread.h>
#include <string.h>
#include <stdio.h>
#include <stdlib.h>
#include <unistd.h>
#include <time.h>
#include <errno.h>
#include <fcntl.h>
#include <poll.h>
#include <arpa/inet.h>
#include <netinet/in.h>
#include <sys/socket.h>

#define MAX_CH 500

static JavaVM *g_vm;
static jclass g_cls;
static int g_msg_sock = -1;
static pthread_t g_msg_thread;

typedef struct {
    int sock, status, cache, seq, type, width, height;
    time_t last_frame;
    pthread_t thread;
} channel_t;
static channel_t g_ch[MAX_CH];
static pthread_mutex_t g_lock = PTHREAD_MUTEX_INITIALIZER;
static int g_max_frame, g_decode;
static int g_area[4];

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    JNIEnv *env;
    g_vm = vm;
    if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6) != JNI_OK) return JNI_ERR;
    jclass c = (*env)->FindClass(env, "com/dp/recvvideo/videoclient");
    if (c == NULL) { (*env)->ExceptionClear(env); return JNI_VERSION_1_6; }
    g_cls = (*env)->NewGlobalRef(env, c);
    for (int i = 0; i < MAX_CH; i++) g_ch[i].sock = -1;
    return JNI_VERSION_1_6;
}

static JNIEnv *attach(void) {
    JNIEnv *env = NULL;
    if ((*g_vm)->GetEnv(g_vm, (void **) &env, JNI_VERSION_1_6) == JNI_OK) return env;
    (*g_vm)->AttachCurrentThread(g_vm, (void **) &env, NULL);
    return env;
}

static void send_fail(JNIEnv *env, const char *err) {
    if (g_cls == NULL) return;
    jmethodID m = (*env)->GetStaticMethodID(env, g_cls, "DPMsgSendFailCallBack", "(Ljava/lang/String;)V");
    jstring s = (*env)->NewStringUTF(env, err);
    (*env)->CallStaticVoidMethod(env, g_cls, m, s);
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
    (*env)->DeleteLocalRef(env, s);
}

static void *msg_loop(void *arg) {
    JNIEnv *env = attach();
    jmethodID m = (*env)->GetStaticMethodID(env, g_cls, "DPMsgRecvCallBack", "(Ljava/lang/String;ILjava/lang/String;)V");
    char buf[65536];
    for (;;) {
        int s = g_msg_sock;
        if (s < 0) break;
        struct sockaddr_in from; socklen_t fl = sizeof(from);
        ssize_t n = recvfrom(s, buf, sizeof(buf) - 1, 0, (struct sockaddr *) &from, &fl);
        if (g_msg_sock != s) break;
        if (n < 0) { if (errno == EINTR) continue; break; }
        buf[n] = 0;
        jstring ip = (*env)->NewStringUTF(env, inet_ntoa(from.sin_addr));
        jstring data = (*env)->NewStringUTF(env, buf);
        (*env)->CallStaticVoidMethod(env, g_cls, m, ip, (jint) ntohs(from.sin_port), data);
        if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
        (*env)->DeleteLocalRef(env, ip);
        (*env)->DeleteLocalRef(env, data);
    }
    (*g_vm)->DetachCurrentThread(g_vm);
    return NULL;
}

JNIEXPORT jboolean JNICALL Java_com_dp_recvvideo_videoclient_DPMsgInit(JNIEnv *env, jclass c, jint port) {
    if (g_msg_sock >= 0) return JNI_TRUE;
    int s = socket(AF_INET, SOCK_DGRAM, 0);
    if (s < 0) return JNI_FALSE;
    int one = 1;
    setsockopt(s, SOL_SOCKET, SO_REUSEADDR, &one, sizeof(one));
    struct sockaddr_in a; memset(&a, 0, sizeof(a));
    a.sin_family = AF_INET; a.sin_port = htons((unsigned short) port); a.sin_addr.s_addr = htonl(INADDR_ANY);
    if (bind(s, (struct sockaddr *) &a, sizeof(a)) < 0) { close(s); return JNI_FALSE; }
    g_msg_sock = s;
    if (pthread_create(&g_msg_thread, NULL, msg_loop, NULL) != 0) { close(s); g_msg_sock = -1; return JNI_FALSE; }
    pthread_detach(g_msg_thread);
    return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_dp_recvvideo_videoclient_DPMsgUnInit(JNIEnv *env, jclass c) {
    int s = g_msg_sock;
    g_msg_sock = -1;
    if (s >= 0) { shutdown(s, SHUT_RDWR); close(s); }
}

static int send_text(JNIEnv *env, jstring jip, jint port, const char *text) {
    const char *ip = (*env)->GetStringUTFChars(env, jip, NULL);
    struct sockaddr_in a; memset(&a, 0, sizeof(a));
    a.sin_family = AF_INET; a.sin_port = htons((unsigned short) port);
    int ok = inet_aton(ip, &a.sin_addr);
    int s = g_msg_sock >= 0 ? g_msg_sock : socket(AF_INET, SOCK_DGRAM, 0);
    ssize_t n = -1;
    if (ok && s >= 0) n = sendto(s, text, strlen(text), 0, (struct sockaddr *) &a, sizeof(a));
    if (s >= 0 && s != g_msg_sock) close(s);
    if (n < 0) {
        char err[256];
        snprintf(err, sizeof(err), "%s", ip);
        send_fail(env, err);
    }
    (*env)->ReleaseStringUTFChars(env, jip, ip);
    return n < 0 ? -1 : 0;
}

JNIEXPORT jboolean JNICALL Java_com_dp_recvvideo_videoclient_DPMsgSend(JNIEnv *env, jclass c, jstring ip, jint port, jstring data) {
    const char *text = (*env)->GetStringUTFChars(env, data, NULL);
    int r = send_text(env, ip, port, text);
    (*env)->ReleaseStringUTFChars(env, data, text);
    return r == 0 ? JNI_TRUE : JNI_FALSE;
}

/* Sends the beat from a socket of its own and waits up to `second` ms for the camera's answer:
 * 1 = the camera answered (link up), 0 = no answer (link down), as the callers read it. */
JNIEXPORT jint JNICALL Java_com_dp_recvvideo_videoclient_DPMsgSendHeartBeat(JNIEnv *env, jclass c, jstring ip, jint port, jint type, jint second) {
    char text[128], buf[512];
    snprintf(text, sizeof(text), "{\"cmd\":\"heartbeat\",\"type\":%d,\"second\":%d}", (int) type, (int) second);
    const char *cip = (*env)->GetStringUTFChars(env, ip, NULL);
    struct sockaddr_in a; memset(&a, 0, sizeof(a));
    a.sin_family = AF_INET; a.sin_port = htons((unsigned short) port);
    int up = 0, s = socket(AF_INET, SOCK_DGRAM, 0);
    if (s >= 0 && inet_aton(cip, &a.sin_addr) && sendto(s, text, strlen(text), 0, (struct sockaddr *) &a, sizeof(a)) >= 0) {
        struct pollfd p = { s, POLLIN, 0 };
        if (poll(&p, 1, second) > 0 && recv(s, buf, sizeof(buf), 0) >= 0) up = 1;
    }
    if (s >= 0) close(s);
    (*env)->ReleaseStringUTFChars(env, ip, cip);
    return up;
}

static int read_full(int s, unsigned char *p, size_t n) {
    while (n > 0) {
        ssize_t r = recv(s, p, n, 0);
        if (r <= 0) { if (r < 0 && errno == EINTR) continue; return -1; }
        p += r; n -= (size_t) r;
    }
    return 0;
}

static void *video_loop(void *arg) {
    int ch = (int) (long) arg;
    JNIEnv *env = attach();
    jmethodID m = (*env)->GetStaticMethodID(env, g_cls, "RecvVideoCallBack", "(IZ[BII)V");
    int s = g_ch[ch].sock;
    unsigned char head[5];
    while (s >= 0 && read_full(s, head, 5) == 0) {
        unsigned int len = ((unsigned) head[0] << 24) | ((unsigned) head[1] << 16) | ((unsigned) head[2] << 8) | head[3];
        if (len > 16 * 1024 * 1024) break;
        unsigned char *buf = malloc(len ? len : 1);
        if (buf == NULL || read_full(s, buf, len) != 0) { free(buf); break; }
        pthread_mutex_lock(&g_lock);
        g_ch[ch].status = 1; g_ch[ch].cache++; g_ch[ch].last_frame = time(NULL);
        int seq = ++g_ch[ch].seq;
        pthread_mutex_unlock(&g_lock);
        jbyteArray arr = (*env)->NewByteArray(env, (jsize) len);
        (*env)->SetByteArrayRegion(env, arr, 0, (jsize) len, (const jbyte *) buf);
        (*env)->CallStaticVoidMethod(env, g_cls, m, (jint) seq, head[4] ? JNI_TRUE : JNI_FALSE, arr, (jint) len, (jint) ch);
        if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
        (*env)->DeleteLocalRef(env, arr);
        free(buf);
        s = g_ch[ch].sock;
    }
    pthread_mutex_lock(&g_lock);
    if (g_ch[ch].sock == s && s >= 0) { close(s); g_ch[ch].sock = -1; g_ch[ch].status = 0; }
    pthread_mutex_unlock(&g_lock);
    (*g_vm)->DetachCurrentThread(g_vm);
    return NULL;
}

JNIEXPORT jboolean JNICALL Java_com_dp_recvvideo_videoclient_Connect(JNIEnv *env, jobject o, jstring jip, jint port, jint ch) {
    if (ch < 0 || ch >= MAX_CH || g_cls == NULL) return JNI_FALSE;
    if (g_ch[ch].sock >= 0) return JNI_TRUE;
    const char *ip = (*env)->GetStringUTFChars(env, jip, NULL);
    struct sockaddr_in a; memset(&a, 0, sizeof(a));
    a.sin_family = AF_INET; a.sin_port = htons((unsigned short) port);
    int ok = inet_aton(ip, &a.sin_addr);
    (*env)->ReleaseStringUTFChars(env, jip, ip);
    if (!ok) return JNI_FALSE;
    int s = socket(AF_INET, SOCK_STREAM, 0);
    if (s < 0) return JNI_FALSE;
    int fl = fcntl(s, F_GETFL, 0);
    fcntl(s, F_SETFL, fl | O_NONBLOCK);
    int r = connect(s, (struct sockaddr *) &a, sizeof(a));
    if (r < 0 && errno == EINPROGRESS) {
        struct pollfd p = { s, POLLOUT, 0 };
        int err = 0; socklen_t el = sizeof(err);
        if (poll(&p, 1, 3000) == 1 && getsockopt(s, SOL_SOCKET, SO_ERROR, &err, &el) == 0 && err == 0) r = 0;
    }
    if (r < 0) { close(s); return JNI_FALSE; }
    fcntl(s, F_SETFL, fl);
    pthread_mutex_lock(&g_lock);
    g_ch[ch].sock = s; g_ch[ch].status = 2; g_ch[ch].cache = 0; g_ch[ch].last_frame = time(NULL);
    pthread_mutex_unlock(&g_lock);
    if (pthread_create(&g_ch[ch].thread, NULL, video_loop, (void *) (long) ch) != 0) {
        close(s); g_ch[ch].sock = -1; g_ch[ch].status = 0; return JNI_FALSE;
    }
    pthread_detach(g_ch[ch].thread);
    return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_dp_recvvideo_videoclient_DisConnect(JNIEnv *env, jobject o, jint ch) {
    if (ch < 0 || ch >= MAX_CH) return;
    pthread_mutex_lock(&g_lock);
    int s = g_ch[ch].sock;
    g_ch[ch].sock = -1; g_ch[ch].status = 0; g_ch[ch].cache = 0;
    pthread_mutex_unlock(&g_lock);
    if (s >= 0) { shutdown(s, SHUT_RDWR); close(s); }
}

JNIEXPORT jint JNICALL Java_com_dp_recvvideo_videoclient_getStatus(JNIEnv *env, jobject o, jint ch) {
    if (ch < 0 || ch >= MAX_CH) return 0;
    return g_ch[ch].sock >= 0 ? g_ch[ch].status : 0;
}

JNIEXPORT jboolean JNICALL Java_com_dp_recvvideo_videoclient_checkLastShowTime(JNIEnv *env, jobject o, jint seconds, jint ch) {
    if (ch < 0 || ch >= MAX_CH || g_ch[ch].sock < 0) return JNI_FALSE;
    return (time(NULL) - g_ch[ch].last_frame) > seconds ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_dp_recvvideo_videoclient_SendAck(JNIEnv *env, jobject o, jint ch) {
    if (ch < 0 || ch >= MAX_CH || g_ch[ch].sock < 0) return;
    send(g_ch[ch].sock, "A", 1, MSG_NOSIGNAL);
}

JNIEXPORT void JNICALL Java_com_dp_recvvideo_videoclient_SetDecSize(JNIEnv *env, jobject o, jint ch, jint type, jint width, jint height) {
    if (ch < 0 || ch >= MAX_CH) return;
    g_ch[ch].type = type; g_ch[ch].width = width; g_ch[ch].height = height;
}

JNIEXPORT void JNICALL Java_com_dp_recvvideo_videoclient_VideoInit(JNIEnv *env, jclass c, jboolean decode) {
    g_decode = decode;
}

JNIEXPORT jint JNICALL Java_com_dp_recvvideo_videoclient_getCache(JNIEnv *env, jobject o, jint ch) {
    if (ch < 0 || ch >= MAX_CH) return 0;
    pthread_mutex_lock(&g_lock);
    int n = g_ch[ch].cache;
    g_ch[ch].cache = 0;
    pthread_mutex_unlock(&g_lock);
    return n;
}

JNIEXPORT void JNICALL Java_com_dp_recvvideo_videoclient_setMaxFrame(JNIEnv *env, jclass c, jint max) {
    g_max_frame = max;
}

JNIEXPORT void JNICALL Java_com_dp_recvvideo_videoclient_SetDisplayArea(JNIEnv *env, jobject o, jint x, jint y, jint w, jint h) {
    g_area[0] = x; g_area[1] = y; g_area[2] = w; g_area[3] = h;
}
