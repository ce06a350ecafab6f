/*
 * Drives the DiagnoseSDK singleton through a recording DiagnoseCallBack. Each test calls init with
 * a fresh Recorder, invokes a request, reads the frames the SDK hands to onDiagSendData from a
 * queue, and feeds hand-built replies back through diagnoseReceiveData. Callbacks land on bounded
 * queues and a latch held by the test instance, so assertions poll with timeouts instead of
 * assuming the callbacks arrive on the calling thread. Replies come from frame, so their header,
 * length and checksum match what the parser expects. The upload test points the app.server system
 * property at a local HTTP server and restores it afterwards.
 */
package com.renvenix.golo.diagnosesdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renvenix.golo.diagnosesdk.codec.HexCodec;
import com.renvenix.golo.diagnosesdk.handler.DataUploadThread;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Frames the SDK sends go out through the host's callback; the vehicle box's replies fed back are parsed (also when split) and reach it. */
@RunWith(RobolectricTestRunner.class)
public class DiagnoseSDKTest {

    /**
     * Counted down by onStartObdDiagReply; the first test waits on it for the OBD start reply.
     */
    private final CountDownLatch obdStarted = new CountDownLatch(1);
    /**
     * Bounded queues: add on a full ArrayBlockingQueue throws rather than blocking.
     */
    private final BlockingQueue<byte[]> dataStreams = new ArrayBlockingQueue<>(4);
    private final BlockingQueue<byte[]> sentFrames = new ArrayBlockingQueue<>(16);
    private final BlockingQueue<String> statuses = new ArrayBlockingQueue<>(16);

    @Test
    public void requestsGoOutAndRepliesReachTheListenerAlsoWhenSplit() throws Exception {
        DiagnoseSDK sdk = DiagnoseSDK.getInstance();
        sdk.init(RuntimeEnvironment.getApplication(), new Recorder());

        sdk.startObdDiag("DLA1700000001");
        // Hex chars 0-11 hold the fixed header and a length of 0004, which counts the 3-byte body
        // 2F1B02 plus one, as frame computes it; chars 12-13, the sequence byte, are not checked.
        String sent = HexCodec.bytesToHex(sentFrames.poll(1, TimeUnit.SECONDS));
        assertEquals("55AAF0F80004", sent.substring(0, 12));
        assertEquals("2F1B02", sent.substring(14, 20));
        sdk.diagnoseReceiveData(frame("6F5B")); // the box's reply: OBD check started
        assertTrue("no OBD start reply", obdStarted.await(3, TimeUnit.SECONDS));

        sdk.readDataStream(HexCodec.hexToBytes("0C0D0567"));
        // Chars 14-29 are the 8-byte body: command bytes followed by the four ids passed to
        // readDataStream.
        assertEquals("2F0601040C0D0567", HexCodec.bytesToHex(sentFrames.poll(1, TimeUnit.SECONDS)).substring(14, 30));
        byte[] stream = frame("6F46" + "010C1AF8" + "00000000"); // data-stream reply: values, then 4 trailing bytes
        // The frame is 18 bytes and the header is 7, so cutting at 8 splits the body; the parser
        // must hold the first part until the rest arrives.
        sdk.diagnoseReceiveData(Arrays.copyOfRange(stream, 0, 8));
        sdk.diagnoseReceiveData(Arrays.copyOfRange(stream, 8, stream.length));
        byte[] values = dataStreams.poll(3, TimeUnit.SECONDS);
        // Only the four value bytes between the 6F46 command and the trailing zeros reach
        // onDataStream.
        assertArrayEquals(HexCodec.hexToBytes("010C1AF8"), values);
    }

    @Test
    public void twoRepliesInOneReadBothReachTheListener() throws Exception {
        DiagnoseSDK sdk = DiagnoseSDK.getInstance();
        sdk.init(RuntimeEnvironment.getApplication(), new Recorder());
        byte[] first = frame("6F46" + "010C1AF8" + "00000000");
        byte[] second = frame("6F46" + "010D0000" + "00000000");
        // Each reply is 18 bytes, so the second starts at offset 18 of the combined array.
        byte[] read = Arrays.copyOf(first, first.length + second.length); // the box's two replies arrive in one read
        System.arraycopy(second, 0, read, first.length, second.length);
        sdk.diagnoseReceiveData(read);
        assertArrayEquals(HexCodec.hexToBytes("010C1AF8"), dataStreams.poll(3, TimeUnit.SECONDS));
        assertArrayEquals("the second reply of the read was lost", HexCodec.hexToBytes("010D0000"), dataStreams.poll(3, TimeUnit.SECONDS));
    }

    @Test
    public void a6117ReplyPassedOnWithStatusZeroCarriesItsChecksum() {
        DiagnoseSDK.getInstance().init(RuntimeEnvironment.getApplication(), new Recorder());
        // The reply sent ends in status 01; the expected pending command is the same reply rebuilt
        // with 00, so both its status byte and its recomputed XOR check differ from the received
        // frame.
        DiagnoseSDK.getInstance().diagnoseReceiveData(frame("611701"));
        assertEquals(HexCodec.bytesToHex(frame("611700")), com.renvenix.golo.diagnosesdk.handler.SessionState.pendingCommand);
    }

    @Test
    public void aCheckWithNoVinFromTheBoxEndsOnce() throws Exception {
        DiagnoseSDK sdk = DiagnoseSDK.getInstance();
        sdk.init(RuntimeEnvironment.getApplication(), new Recorder());
        sdk.startDiagnose("DLA1700000001", "LSVAA4182E2000001", "", java.io.File.createTempFile("obd", ".bin").getPath(), 0);
        sdk.diagnoseReceiveData(frame("624301")); // the box is idle
        byte[] sent;
        // Skips frames sent before the serial-number request, which carries 0x05 at byte 8, the
        // second body byte; a null poll after 3 seconds fails the assertion.
        do {
            sent = sentFrames.poll(3, TimeUnit.SECONDS);
            assertTrue("no serial number asked for", sent != null);
        } while (sent[8] != 0x05);
        // The body is 6245 followed by the 13 ASCII bytes of the serial, 15 bytes in all.
        sdk.diagnoseReceiveData(frame("6245" + HexCodec.bytesToHex("DLA1700000001".getBytes(StandardCharsets.US_ASCII)))); // no VIN follows
        assertEquals("8 获取不到VIN码退出体检!", statuses.poll(10, TimeUnit.SECONDS));
        // A second status within one second would mean the end-of-check path ran twice; a null
        // poll shows it did not.
        assertEquals("the check was ended again", null, statuses.poll(1, TimeUnit.SECONDS));
    }

    @Test
    public void aFailedUploadIsReportedWithTheServersReason() throws Exception {
        DiagnoseSDK.getInstance().init(RuntimeEnvironment.getApplication(), new Recorder());
        // Status and body are read by the handler on each request, so one server can answer first
        // 503 with no body and then 200 with JSON.
        String[] reply = {"503", ""};
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            byte[] body = reply[1].getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer there is no body, while 0 would mean chunked, so an
            // empty body needs -1.
            exchange.sendResponseHeaders(Integer.parseInt(reply[0]), body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String appServer = System.getProperty("app.server");
        System.setProperty("app.server", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            // run is called directly, so the upload executes on the test thread rather than on a
            // new one.
            new DataUploadThread("DLA1700000001", "[\"010C1AF8\"]", 5).run(); // the server is down
            // String.valueOf turns a missing status into the text null, so startsWith fails as an
            // assertion instead of throwing.
            assertTrue(String.valueOf(statuses.poll(1, TimeUnit.SECONDS)).startsWith("18 上传OBD报告失败"));
            reply[0] = "200";
            reply[1] = "{\"code\":1,\"msg\":\"设备未激活\"}"; // the server refuses the report
            new DataUploadThread("DLA1700000001", "[\"010C1AF8\"]", 5).run();
            // The server's msg is expected after a comma, appended to the same failure text.
            assertEquals("18 上传OBD报告失败,设备未激活", statuses.poll(1, TimeUnit.SECONDS));
        } finally {
            // setProperty rejects null, so a property that was unset is put back as an empty
            // string.
            System.setProperty("app.server", appServer == null ? "" : appServer);
            server.stop(0);
        }
    }

    /** 55 AA F0 F8, length (2 bytes), sequence, body, XOR check over bytes 3.. seeded with F0. */
    private static byte[] frame(String bodyHex) {
        byte[] body = HexCodec.hexToBytes(bodyHex);
        byte[] f = new byte[8 + body.length];
        f[0] = 0x55;
        f[1] = (byte) 0xAA;
        f[2] = (byte) 0xF0;
        f[3] = (byte) 0xF8;
        // The length is the body plus one; for body 6F5B it is 3, written big-endian into bytes 4
        // and 5.
        int len = body.length + 1;
        f[4] = (byte) (len >> 8);
        f[5] = (byte) len;
        // Every built reply uses sequence byte 06.
        f[6] = 0x06;
        System.arraycopy(body, 0, f, 7, body.length);
        // For body 6F5B, F0 is XORed with F8, 00, 03, 06, 6F and 5B to give 39, so the frame is
        // 55AAF0F80003066F5B39.
        byte check = (byte) 0xF0;
        for (int i = 3; i < f.length - 1; i++) {
            check ^= f[i];
        }
        f[f.length - 1] = check;
        return f;
    }

    /**
     * Passes the callbacks the tests assert on into the enclosing instance's queues and latch and
     * ignores the rest; JUnit makes a new instance for each test, so each test sees only its own
     * recordings.
     */
    private class Recorder implements DiagnoseCallBack {
        @Override public void onDiagSendData(byte[] bufferCmd) { sentFrames.add(bufferCmd); }
        /**
         * A status is recorded as its code and tip joined by one space, the form the assertions
         * compare against.
         */
        @Override public void onDiagStatus(int diagStatus, String errTips) { statuses.add(diagStatus + " " + errTips); }
        @Override public void onDiagProgress(int state, String currentStream, String countStream) { }
        @Override public void onDiagSuccess(String diagResult) { }
        @Override public void onDiagLog(String errTips) { }
        @Override public void onDataStream(byte[] data) { dataStreams.add(data); }
        @Override public void onStartObdDiagReply() { obdStarted.countDown(); }
        @Override public void onObdDiagData(byte[] decodeString) { }
        @Override public void onObdDiagSuccess(String reportData) { }
        @Override public void onSetObdClearCodeModeReply(int replyStatus) { }
        @Override public void onObdClearCodeSuccess() { }
        @Override public void onGetObdClearCodeStatusReply(int replyStatus) { }
        @Override public void onAnnualInspectionProgress(int state, String currentStream, String countStream) { }
        @Override public void onAnnualInspectionSuccess(String annualInspectionResult) { }
    }
}
