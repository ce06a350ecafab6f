/*
 * Stand-in for the OBD box (the vehicle interface plugged into the car's diagnosis socket, reached over the
 * camera's Wi-Fi at the camera's address, TCP port 7654: com.test.ad.flutter.plugin_golo.SocketClient). Plain
 * Java 17, no libraries; started with the camera (DashCam.start). It reads the frames of the diagnosis SDK
 * (com.renvenix.golo.diagnosesdk.DiagnoseSDK) and answers them from the car's state in seed.json ("obd"):
 *
 *  frame: 55 AA, target, source, length (2 bytes, big-endian, = sequence..data), sequence, command, sub-command,
 *  data, XOR check of the bytes from target on. The app sends F0 F8 (to the box), the box F8 F0. A reply
 *  carries the command and sub-command with bit 0x40 set; the SDK reads a data-stream reply's values from byte
 *  9 and a check report's from byte 10, each followed by four bytes (the box's clock, seconds) before the check.
 *
 *  - 2F 06 01 n PIDs: live data stream; reply 6F 46: n, then each PID with 4 value bytes (OBD mode 01 coding).
 *  - 2F 1B 02: OBD check; reply 6F 5B 00, then the report 6F 1B 01: protocol, MIL, fault count, 3 spare bytes,
 *    8 bytes a fault (DTC, status, ECU), then the PIDs of the check with 4 value bytes each.
 *  - 2F 1E 01: clear the fault codes; reply 6F 5E 00 (the car's faults and MIL are cleared).
 *  - 22 11 / 22 12 / 22 13: clear-code mode on / off / status; replies 62 51 01, 62 52 00, 62 53 (1 when the
 *    faults are cleared). 22 04: heartbeat, 62 44. 21 09 07: box mode, 61 09 01.
 *
 * The SDK takes one frame a read (the plug-in reads every 1.8 s), so the box sends a frame at most every 2 s.
 */

package stubs.dashcam;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.ByteArrayOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class ObdBox {
    static final int PORT = 7654;
    static final int[] CHECK_PIDS = {0x01, 0x04, 0x05, 0x06, 0x07, 0x0b, 0x0c, 0x0d, 0x0f, 0x10, 0x11, 0x21};

    final Map<String, Object> car;
    final List<String> faults = new ArrayList<>();
    final long started = System.currentTimeMillis();
    boolean clearMode;

    ObdBox(Map<String, Object> car) {
        this.car = car;
        for (Object f : (List<?>) car.get("faults")) faults.add(String.valueOf(f));
    }

    int value(String name) {
        return ((Number) car.get(name)).intValue();
    }

    /** The 4 value bytes of a mode-01 PID from the car's state (unused bytes 0). */
    synchronized byte[] pid(int pid) {
        int a = 0, b = 0, c = 0, d = 0;
        switch (pid) {
            case 0x01 -> { a = (faults.isEmpty() ? 0 : 0x80) | faults.size(); b = 0x07; c = 0x65; d = 0x00; }
            case 0x04 -> a = value("load_pct") * 255 / 100;
            case 0x05 -> a = value("coolant_c") + 40;
            case 0x06, 0x07 -> a = 128;
            case 0x0b -> a = value("map_kpa");
            case 0x0c -> { a = value("rpm") * 4 >> 8; b = value("rpm") * 4 & 0xff; }
            case 0x0d -> a = value("speed_kmh");
            case 0x0f -> a = value("intake_c") + 40;
            case 0x10 -> { a = value("maf_cgs") >> 8; b = value("maf_cgs") & 0xff; }
            case 0x11 -> a = value("throttle_pct") * 255 / 100;
            case 0x21 -> { int km = faults.isEmpty() ? 0 : value("km_with_mil"); a = km >> 8; b = km & 0xff; }
            case 0x67 -> { a = 0x01; b = value("coolant_c") + 40; }
            default -> { }
        }
        return new byte[]{(byte) a, (byte) b, (byte) c, (byte) d};
    }

    /** A fault code as the car's ECU gives it: P0301 -> 03 01 (the letter in the top two bits). */
    static byte[] dtc(String code) {
        int letter = "PCBU".indexOf(code.charAt(0));
        int n = Integer.parseInt(code.substring(1), 16);
        return new byte[]{(byte) (letter << 6 | n >> 8), (byte) n, 0x08, 0x07, (byte) 0xE8, 0, 0, 0};
    }

    byte[] frame(int seq, int cmd, int sub, byte[] data, boolean clock) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(seq);
        body.write(cmd);
        body.write(sub);
        body.writeBytes(data);
        if (clock) body.writeBytes(java.nio.ByteBuffer.allocate(4).putInt((int) ((System.currentTimeMillis() - started) / 1000)).array());
        byte[] b = body.toByteArray();
        byte[] f = new byte[7 + b.length];
        f[0] = 0x55;
        f[1] = (byte) 0xAA;
        f[2] = (byte) 0xF8;
        f[3] = (byte) 0xF0;
        f[4] = (byte) (b.length >> 8);
        f[5] = (byte) b.length;
        System.arraycopy(b, 0, f, 6, b.length);
        int check = 0;
        for (int i = 2; i < f.length - 1; i++) check ^= f[i];
        f[f.length - 1] = (byte) check;
        return f;
    }

    /** The frames that answer one frame of the app. */
    synchronized List<byte[]> answer(byte[] in) {
        List<byte[]> out = new ArrayList<>();
        int seq = in[6] & 0x7f, cmd = in[7] & 0xff, sub = in[8] & 0xff;
        byte[] data = java.util.Arrays.copyOfRange(in, 9, in.length - 1);
        if (cmd == 0x2F && sub == 0x06) {
            ByteArrayOutputStream values = new ByteArrayOutputStream();
            int n = data[1] & 0xff;
            values.write(n);
            for (int i = 0; i < n; i++) {
                values.write(data[2 + i]);
                values.writeBytes(pid(data[2 + i] & 0xff));
            }
            out.add(frame(seq, 0x6F, 0x46, values.toByteArray(), true));
        } else if (cmd == 0x2F && sub == 0x1B) {
            out.add(frame(seq, 0x6F, 0x5B, new byte[]{0}, false));
            ByteArrayOutputStream report = new ByteArrayOutputStream();
            report.write(1);
            report.writeBytes(new byte[]{0x06, (byte) (faults.isEmpty() ? 0 : 1), (byte) faults.size(), 0, 0, 0});
            for (String f : faults) report.writeBytes(dtc(f));
            for (int p : CHECK_PIDS) {
                report.write(p);
                report.writeBytes(pid(p));
            }
            out.add(frame(seq, 0x6F, 0x1B, report.toByteArray(), true));
        } else if (cmd == 0x2F && sub == 0x1E) {
            faults.clear();
            out.add(frame(seq, 0x6F, 0x5E, new byte[]{0}, false));
        } else if (cmd == 0x22 && (sub == 0x11 || sub == 0x12)) {
            clearMode = sub == 0x11;
            out.add(frame(seq, 0x62, sub | 0x40, new byte[]{(byte) (clearMode ? 1 : 0)}, false));
        } else if (cmd == 0x22 && sub == 0x13) {
            out.add(frame(seq, 0x62, 0x53, new byte[]{(byte) (clearMode && faults.isEmpty() ? 1 : 0)}, false));
        } else if (cmd == 0x22 && sub == 0x04) {
            out.add(frame(seq, 0x62, 0x44, new byte[0], false));
        } else if (cmd == 0x21 && sub == 0x09) {
            out.add(frame(seq, 0x61, 0x09, new byte[]{1}, false));
        } else {
            DashCam.log("obd: frame " + Integer.toHexString(cmd) + " " + Integer.toHexString(sub) + " not answered");
        }
        return out;
    }

    void session(Socket s) {
        BlockingQueue<byte[]> outgoing = new LinkedBlockingQueue<>();
        Thread writer = new Thread(() -> {
            try (OutputStream out = s.getOutputStream()) {
                while (true) {
                    out.write(outgoing.take());
                    out.flush();
                    Thread.sleep(2000);
                }
            } catch (IOException | InterruptedException e) {
                // the app closed the link
            }
        }, "obd-box-writer");
        writer.setDaemon(true);
        writer.start();
        try (s; InputStream in = s.getInputStream()) {
            ByteArrayOutputStream pending = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            for (int n; (n = in.read(buf)) > 0; ) {
                pending.write(buf, 0, n);
                byte[] b = pending.toByteArray();
                int at = 0;
                while (true) {
                    while (at + 1 < b.length && !((b[at] & 0xff) == 0x55 && (b[at + 1] & 0xff) == 0xAA)) at++;
                    if (at + 6 > b.length) break;
                    int size = 7 + ((b[at + 4] & 0xff) << 8 | (b[at + 5] & 0xff));
                    if (at + size > b.length) break;
                    outgoing.addAll(answer(java.util.Arrays.copyOfRange(b, at, at + size)));
                    at += size;
                }
                pending.reset();
                pending.write(b, at, b.length - at);
            }
        } catch (IOException e) {
            // the app closed the link
        }
        writer.interrupt();
    }

    /** Listens on the camera's address, port 7654; the server socket is returned for closing. */
    static ServerSocket start(java.net.InetAddress addr, Map<String, Object> car) throws IOException {
        ObdBox box = new ObdBox(car);
        ServerSocket server = new ServerSocket();
        server.bind(new java.net.InetSocketAddress(addr, PORT));
        DashCam.daemon(() -> {
            while (true) {
                Socket s = server.accept();
                Thread t = new Thread(() -> box.session(s), "obd-box");
                t.setDaemon(true);
                t.start();
            }
        });
        return server;
    }
}
