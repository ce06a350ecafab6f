/*
 * Holds the session's state as public static fields. The senders, timeout tasks, worker threads,
 * handlers and frame builders all read and write these fields directly rather than through
 * accessors.
 */
package com.renvenix.golo.diagnosesdk.handler;

import android.content.Context;

import java.util.ArrayList;
import java.util.Timer;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class SessionState {
    public static boolean vci;
    public static boolean diagnosing;
    public static boolean connected;
    public static boolean paused;
    public static boolean sending;
    public static int errorCode;
    public static boolean receiving;
    public static int protocolVersion;
    public static boolean debugMode;
    public static String serialNumber;
    public static String softwareVersion;
    public static ArrayList pendingQueue = new ArrayList<>();
    /**
     * Delay in milliseconds before a sender's timeout task fires; 8000 gives each command eight
     * seconds.
     */
    public static int timeoutMs = 8000;
    public static Context appContext;
    public static String sessionId;
    public static Timer timeoutTimer = new Timer();
    public static Lock queueLock = new ReentrantLock();
    public static String vinCode;
    public static com.renvenix.golo.diagnosesdk.protocol.model.DiagModel storage;
    public static int timeoutCounter = 0;
    public static int sequenceCounter = 0;
    public static int frameCount = 0;
    public static String hardwareVersion;
    public static boolean logEnabled;
    public static int errorCount = 0;
    /**
     * Counts the read-VIN requests sent by VinPollingThread; polling gives up once this passes 5.
     */
    public static int vinRetryCount = 0;
    public static MainHandler messageHandler;
    public static String pendingCommand;
    public static boolean running = false;
    public static boolean stopRequested = false;
    public static boolean waitingForReply = false;
    /**
     * Incremented for every built frame and every sendFrame call. Frames carry only its low 7
     * bits, so the byte on the wire wraps from 127 to 0 while this int keeps growing.
     */
    public static int sequence = 0;
    public static int retryCount;
    /**
     * Latch of the sender currently blocked in awaitSignal; it is set before that sender schedules
     * its timeout.
     */
    public static com.renvenix.golo.diagnosesdk.codec.SignalLatch commandSender;
    /**
     * Timeout tasks reset this to 7, the same value it starts with.
     */
    public static int state = 7;
    public static long lastActivityTime;
    public static int resendCount = 0;
}
