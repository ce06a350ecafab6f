package com.test.ad.flutter.plugin_golo;

import android.util.Log;

import com.xj.common_lib.widget.application.BaseApplication;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The TCP link to the OBD box on the camera's Wi-Fi (port 7654, the "wifi_port" EntireUtil hands the diagnosis
 * app; the host is the device address setting BaseApplication.cameraHost). GoloUtil reads the box's answers from
 * inputStream (null while not connected) and writes the SDK's frames with sendData.
 */
public class SocketClient {
    static final int PORT = 7654;
    private static final int CONNECT_TIMEOUT_MS = 5000;

    public InputStream inputStream;
    private OutputStream outputStream;
    private Socket socket;

    public synchronized void connect() {
        disconnect();
        Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(BaseApplication.cameraHost, PORT), CONNECT_TIMEOUT_MS);
            socket = s;
            outputStream = s.getOutputStream();
            inputStream = s.getInputStream();
        } catch (IOException e) {
            Log.e("SocketClient", "connect " + BaseApplication.cameraHost + ":" + PORT + " failed: " + e);
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    public synchronized void sendData(byte[] data) throws IOException {
        if (outputStream == null) {
            throw new IOException("not connected");
        }
        outputStream.write(data);
        outputStream.flush();
    }

    public synchronized void disconnect() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
        socket = null;
        inputStream = null;
        outputStream = null;
    }
}
