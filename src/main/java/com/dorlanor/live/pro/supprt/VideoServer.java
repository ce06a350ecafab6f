/*
 * Runs a blocking accept loop on one daemon thread and handles each connection to completion
 * before accepting the next, so a long transfer delays other requests. Only the path in the
 * request line is read; method and headers are ignored, and the reply is HTTP/1.0 with a
 * Content-Length, closed after the body. A file is served only if it lies in the playlist file's
 * folder or below it.
 */
package com.dorlanor.live.pro.supprt;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;

/**
 * A small HTTP server on 127.0.0.1:8070 that serves the downloaded files by their path
 * (http://127.0.0.1:8070/<absolute path>), so a player can open a local m3u8 and its segments.
 */
public class VideoServer {
    public static final int PORT = 8070;
    private final String playlistPath;
    private ServerSocket serverSocket;

    public VideoServer(String playlistPath) {
        this.playlistPath = playlistPath;
    }

    public void start() throws IOException {
        // Backlog of 8 pending connections, bound to the loopback address so only this device can
        // connect; start() throws if the port is already taken.
        serverSocket = new ServerSocket(PORT, 8, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop ends when stop() closes the socket: accept then throws and the thread
                // returns.
                while (serverSocket != null && !serverSocket.isClosed()) {
                    try {
                        serve(serverSocket.accept());
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }, "VideoServer");
        // Daemon, so this thread does not keep the process alive.
        thread.setDaemon(true);
        thread.start();
    }

    public void stop() throws IOException {
        if (serverSocket != null) {
            // Clearing the field also fails the loop's null check, and a second stop() call does
            // nothing.
            serverSocket.close();
            serverSocket = null;
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket; InputStream in = s.getInputStream(); OutputStream out = s.getOutputStream()) {
            StringBuilder line = new StringBuilder();
            int c;
            // Reads byte by byte up to the first newline, each byte taken as a char, so only the
            // request line is consumed.
            while ((c = in.read()) != -1 && c != '\n') {
                line.append((char) c);
            }
            String[] parts = line.toString().trim().split(" ");
            // For "GET /sdcard/v/a%20b.ts HTTP/1.1" the second token decodes to /sdcard/v/a b.ts
            // and is used as an absolute path; a line without a space gives no file.
            File file = parts.length > 1 ? new File(URLDecoder.decode(parts[1], "UTF-8")) : null;
            // Missing, non-regular and outside-folder files all get the same empty 404.
            if (file == null || !file.isFile() || !isInPlaylistDir(file)) {
                out.write("HTTP/1.0 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes("UTF-8"));
                return;
            }
            // Type by extension: m3u8 playlists, ts segments, and anything else as plain binary.
            String type = file.getName().endsWith(".m3u8") ? "application/vnd.apple.mpegurl"
                    : file.getName().endsWith(".ts") ? "video/mp2t" : "application/octet-stream";
            out.write(("HTTP/1.0 200 OK\r\nContent-Type: " + type + "\r\nContent-Length: " + file.length() + "\r\n\r\n").getBytes("UTF-8"));
            try (InputStream fin = new FileInputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = fin.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
        } catch (IOException ignored) {
        }
    }

    private boolean isInPlaylistDir(File file) throws IOException {
        File dir = new File(playlistPath).getCanonicalFile().getParentFile();
        // Compares canonical parents, so .. and links are resolved first; e.g. playlist /d/p.m3u8
        // allows /d/a.ts and /d/s/b.ts but not /e/c.ts.
        for (File f = file.getCanonicalFile().getParentFile(); f != null && dir != null; f = f.getParentFile()) {
            if (f.equals(dir)) {
                return true;
            }
        }
        return false;
    }
}
