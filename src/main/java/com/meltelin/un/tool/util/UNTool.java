/*
 * Keeps one TCP link to the recorder for IOCTRL commands. initTool binds UNService, whose creation
 * calls connect. connect spawns a read thread that opens the socket, publishes it and loops over
 * incoming frames. sendIOCtrlMsg queues writes on a single-thread executor, which uses whatever
 * socket is published at that moment. The socket and readThread fields, guarded by this object's
 * lock, record which read thread owns the link, so a stale thread never installs or resets state.
 * Session frames update the shared CCGlobal device.
 */
package com.meltelin.un.tool.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.wifi.WifiManager;
import android.os.IBinder;

import com.meltelin.un.tool.domain.IOCtrlMessage;
import com.meltelin.un.tool.domain.IOCtrlReturnMsg;
import com.meltelin.un.tool.service.UNService;
import com.torneren.V3.model.X1Device;
import com.xj.common_lib.widget.application.BaseApplication;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * IOCTRL link to the recorder: a TCP connection to BaseApplication.cameraHost on IOCTRL_PORT, kept
 * open by UNService while a screen has bound it.
 * Frames are little-endian. App to recorder: int type, int session id, int size, payload.
 * Recorder to app: int type, int size, payload. The recorder's first frame (type 0) carries the
 * session id; every other frame goes to the callback listener.
 */
public class UNTool {
    private static final String TAG = "UNTool";
    public static final int IOCTRL_PORT = 20120;

    public interface UNToolCallbackListener {
        void handleUNToolCallback(IOCtrlReturnMsg msg);
    }

    private static UNTool instance;

    /**
     * Called on the read thread for every non-session frame.
     */
    private UNToolCallbackListener callbackListener;
    /**
     * A single thread keeps outgoing frames in call order and keeps socket writes off the caller's
     * thread.
     */
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    /**
     * Set only once the read thread has connected and still owns the link. While it is null,
     * senders drop their messages.
     */
    private Socket socket;
    private Thread readThread;
    private Context context;
    /**
     * Set and cleared by the ServiceConnection callbacks. unBindUNService checks it, so it unbinds
     * at most once per binding.
     */
    private boolean bound;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            bound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            bound = false;
        }
    };

    public static synchronized UNTool getInstance() {
        if (instance == null) {
            instance = new UNTool();
        }
        return instance;
    }

    /**
     * Keeps the application context for the SSID lookup in onSession. BIND_AUTO_CREATE creates
     * UNService if needed, and its creation calls connect.
     */
    public void initTool(Context ctx) {
        context = ctx.getApplicationContext();
        ctx.bindService(new Intent(ctx, UNService.class), connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * bound is cleared before unbinding, so a repeated call does nothing. An
     * IllegalArgumentException from unbindService is only logged.
     */
    public void unBindUNService(Context ctx) {
        if (bound) {
            bound = false;
            try {
                ctx.unbindService(connection);
            } catch (IllegalArgumentException e) {
                UNLog.debug_print(3, TAG, "unBindUNService: " + e.getMessage());
            }
        }
    }

    public void setCallbackListener(UNToolCallbackListener listener) {
        this.callbackListener = listener;
    }

    /** Opens the link (UNService calls this when it starts). */
    public synchronized void connect() {
        // A non-null readThread means a link is open or still being set up, so repeated calls
        // never open a second socket.
        if (readThread != null) {
            return;
        }
        readThread = new Thread(new Runnable() {
            @Override
            public void run() {
                readLoop();
            }
        }, "UNTool-read");
        readThread.start();
    }

    /** Closes the link (UNService calls this when it stops). */
    public synchronized void disconnect() {
        // Clearing socket and readThread first makes the read loop's while (socket == s) check
        // fail and keeps its finally block from resetting again. Closing the socket ends its
        // blocked readFully with an IOException.
        Socket s = socket;
        socket = null;
        readThread = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
        CCGlobal.ccResetGlobalParam();
    }

    public void sendDisConnectDevice(String uid) {
        UNLog.debug_print(0, TAG, "sendDisConnectDevice " + uid);
        disconnect();
    }

    public void sendIOCtrlMsg(int type, String value) {
        // The session id comes from the last session frame, or is 0 while no device exists. value
        // must be decimal integer text after trimming, otherwise parseInt throws
        // NumberFormatException on the caller's thread. Example: "7" gives the payload 07 00 00
        // 00.
        int sid = CCGlobal.device != null ? CCGlobal.device.getSid() : 0;
        int v = Integer.parseInt(value.trim());
        sendIOCtrlMsg(new IOCtrlMessage(sid, type, UNIOCtrlDefs.AW_cdr_set_cmd.combindContent(v),
                UNIOCtrlDefs.AW_cdr_set_cmd.getTotalSize()));
    }

    public void sendIOCtrlMsg(final IOCtrlMessage msg) {
        sender.execute(new Runnable() {
            @Override
            public void run() {
                // The socket is read at send time, so a message queued before the link is up is
                // dropped, not held.
                Socket s = socket;
                if (s == null) {
                    UNLog.debug_print(2, TAG, "not connected, dropped " + msg.getIOCTRLType());
                    return;
                }
                try {
                    int size = msg.getSize();
                    // Example for type 5, sid 3 and a 4-byte payload: a 16-byte frame with type in
                    // bytes 0-3, sid in 4-7, size in 8-11 and the payload in 12-15.
                    byte[] frame = new byte[12 + size];
                    System.arraycopy(Packet.intToByteArray_Little(msg.getIOCTRLType()), 0, frame, 0, 4);
                    System.arraycopy(Packet.intToByteArray_Little(msg.getSid()), 0, frame, 4, 4);
                    System.arraycopy(Packet.intToByteArray_Little(size), 0, frame, 8, 4);
                    if (size > 0) {
                        // Copies at most the array's real length. If size is larger, the rest of
                        // the frame stays zero.
                        System.arraycopy(msg.getData(), 0, frame, 12, Math.min(size, msg.getData().length));
                    }
                    OutputStream out = s.getOutputStream();
                    synchronized (s) {
                        out.write(frame);
                        out.flush();
                    }
                } catch (IOException e) {
                    UNLog.debug_print(3, TAG, "send failed: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Runs on the read thread. It connects with a 5 second timeout, then reads an 8-byte header
     * and its payload, frame after frame, until the link fails or disconnect replaces the socket.
     */
    private void readLoop() {
        Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(BaseApplication.cameraHost, IOCTRL_PORT), 5000);
            synchronized (this) {
                // If disconnect ran or another connect began during the connect, this thread no
                // longer owns the link. It returns without publishing the socket, and the finally
                // block closes it.
                if (readThread != Thread.currentThread()) {
                    return;
                }
                socket = s;
            }
            DataInputStream in = new DataInputStream(s.getInputStream());
            byte[] head = new byte[8];
            while (socket == s) {
                // Blocks until all 8 header bytes arrive. An EOFException, which is an
                // IOException, ends the loop when the recorder closes the link.
                in.readFully(head);
                int type = Packet.byteArrayToInt_Little(head, 0);
                int size = Packet.byteArrayToInt_Little(head, 4);
                byte[] data = new byte[size];
                in.readFully(data);
                if (type == 0) {
                    // A session payload shorter than 4 bytes gives session id 0.
                    onSession(size >= 4 ? Packet.byteArrayToInt_Little(data, 0) : 0);
                } else if (callbackListener != null) {
                    callbackListener.handleUNToolCallback(new IOCtrlReturnMsg(type, data));
                }
            }
        } catch (IOException e) {
            UNLog.debug_print(3, TAG, "link closed: " + e.getMessage());
        } finally {
            synchronized (this) {
                // Only the thread that still owns the link resets shared state. After disconnect,
                // socket is already null and the reset was done there.
                if (socket == s) {
                    socket = null;
                    readThread = null;
                    CCGlobal.ccResetGlobalParam();
                }
            }
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void onSession(int sid) {
        // The device object is created once, from the current Wi-Fi SSID with Android's
        // surrounding quotes removed. Later session frames only update its sid and uid.
        if (CCGlobal.device == null) {
            String ssid = "";
            if (context != null) {
                WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                if (wm != null && wm.getConnectionInfo() != null) {
                    ssid = String.valueOf(wm.getConnectionInfo().getSSID()).replace("\"", "");
                }
            }
            CCGlobal.device = new X1Device(ssid);
        }
        CCGlobal.device.setSid(sid);
        CCGlobal.device.setUid(BaseApplication.cameraHost);
        CCGlobal.isOffLineMode = false;
        CCGlobal.isInitDevice = true;
        UNLog.debug_print(0, TAG, "session " + sid);
    }
}
