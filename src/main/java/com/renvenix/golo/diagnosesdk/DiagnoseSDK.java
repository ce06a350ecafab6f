/*
 * Encodes commands for a diagnostic device into framed packets and reassembles the device's
 * replies into complete frames. Each outgoing method builds a frame that starts 55 AA F0 F8,
 * followed by a two-byte big-endian length, a sequence byte, the command bytes and an XOR
 * checksum, and passes it to the callback's onDiagSendData; several also arm a delayed Handler
 * message. diagnoseReceiveData buffers incoming bytes, cuts complete frames from the front of the
 * buffer and posts each one to the handler as message 256. All state lives in static fields here
 * and in SessionState, so init must run first to set the callback, handler and connected flag.
 * stopDiagnose clears connected, and after that the methods that check it return early.
 */
package com.renvenix.golo.diagnosesdk;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.renvenix.golo.diagnosesdk.codec.HexCodec;
import com.renvenix.golo.diagnosesdk.handler.PacketBuilder;
import com.renvenix.golo.diagnosesdk.handler.MainHandler;
import com.renvenix.golo.diagnosesdk.handler.SessionState;

import java.io.File;
import java.util.Arrays;
import java.util.Random;

/**
 * The operations are instance methods, but the callback, the buffer and the session data are
 * static, so every instance shares them, whether it comes from getInstance or from the default
 * constructor.
 */
public class DiagnoseSDK {

	/**
	 * Runs once when the class is first loaded; if a listed native library cannot be found,
	 * System.loadLibrary throws UnsatisfiedLinkError and the class fails to initialize.
	 */
	static
	{
		System.loadLibrary("COMM_ABSTRACT_LAYER");
    	System.loadLibrary("DEVICEID");
        System.loadLibrary("DIAG");
        System.loadLibrary("LICENSE");
        System.loadLibrary("SEARCHID");
        System.loadLibrary("");
	}
	
    //临时存储未接收完整的数据
    private static byte [] pendingBytes = new byte[0];
    /**
     * Created lazily by getInstance; the field is public and writable, so assigning it replaces
     * the shared instance.
     */
    public static DiagnoseSDK mInstance = null;
    /**
     * Set only by init; until then it is null, and any method that calls onDiagLog through it
     * throws NullPointerException.
     */
    private static DiagnoseCallBack callBack;


    /**
     * 诊断服务接收数据
     *
     * @param readBuffer 由硬件端发送给APP端的数据
     */
    public void diagnoseReceiveData(byte[] readBuffer) {
        // Data that arrives while connected is false is dropped rather than buffered.
        if (!SessionState.connected) {
            Log.d("Golo", "");
            return;
        }
        Log.d("Golo", "DiagnoseSDK.diagnoseReceiveData,data=" + HexCodec.bytesToHex(readBuffer));
        getInstance().getDiagnoseCallBack().onDiagLog("DiagnoseSDK.diagnoseReceiveData,data=" + HexCodec.bytesToHex(readBuffer));
        try {
            // Appends the new bytes after the leftover ones, so a frame split across several reads
            // is rebuilt; for example, leftover 55 AA F0 plus new F8 00 03 gives six bytes to
            // parse.
            if (pendingBytes != null && pendingBytes.length > 0) {
                int existLen = pendingBytes.length;
                int newLen = readBuffer.length;
                int totalLen = existLen + newLen;
                byte[] fullBuffer = new byte[totalLen];
                for (int i = 0; i < existLen; i++) {
                    fullBuffer[i] = pendingBytes[i];
                }
                for (int j = 0; j < newLen; j++) {
                    fullBuffer[existLen + j] = readBuffer[j];
                }
                pendingBytes = fullBuffer;
            } else {
                // Keeps a reference to the caller's array, not a copy, so later writes to that
                // array change the buffered bytes.
                pendingBytes = readBuffer;
            }

            // Parsing works on the hex string at two characters per byte, so the substring indexes
            // below are twice the byte offsets.
            String command = HexCodec.bytesToHex(pendingBytes);

            Log.d("Golo", "拼接后的指令：" + command);
            getInstance().getDiagnoseCallBack().onDiagLog("拼接后的指令=" + command);
            int site = command.indexOf("");

            if (command.length() > 8 && site > 0) {
                command = command.substring(site);
                Log.d("Golo", "截取之后的指令为 = " + command + "   site = " + site);

                getInstance().getDiagnoseCallBack().onDiagLog("截取之后的指令为=" + command + ",site=" + site);

                pendingBytes = HexCodec.hexToBytes(command);
            }
            // timeoutCounter is used here as the count of buffered bytes: 22 hex characters give
            // 11.
            SessionState.timeoutCounter = command.length() / 2;
            if (SessionState.timeoutCounter < 1) {
                return;
            }
            // 数据包以55 AA开头
            if (command.substring(0, 2).equalsIgnoreCase("55")) {
                // Needs 55 AA and at least six bytes, so that the length bytes at offsets 4 and 5
                // can be read; with fewer, nothing happens and the next call retries with more
                // data.
                if (SessionState.timeoutCounter >= 2
                        && command.substring(2, 4).equalsIgnoreCase("aa")
                        && SessionState.timeoutCounter >= 6) {
                    // sequenceCounter receives the two-byte length field; for 55 AA F0 F8 00 03 it
                    // is 3.
                    SessionState.sequenceCounter = HexCodec.hexToInt(command.substring(8, 12));
                    // state is the expected frame size in bytes, and the length field is added
                    // only while state still equals 7, so a frame split over several reads is not
                    // counted twice; length 3 gives 10 bytes, which matches the outgoing 10-byte
                    // frames.
                    if (SessionState.state == 7) {
                        SessionState.state += SessionState.sequenceCounter;
                    }
                    // Nothing is cut until the whole frame has arrived; state keeps the expected
                    // size across calls in the meantime.
                    if (SessionState.timeoutCounter >= SessionState.state) {
                        int mRealSize = SessionState.state * 2;
                        // Takes exactly state bytes from the front of the buffer; any bytes after
                        // them belong to the next frame.
                        SessionState.pendingCommand = HexCodec.bytesToHex(pendingBytes).substring(0, mRealSize);
                        // When bytes 7 and 8 are 61 17 and byte 9 is not 00, byte 9 is rewritten
                        // to 00 and byte 10 becomes the XOR of bytes 2 through the second-to-last
                        // byte, the rule the outgoing frames use for their checksum; in an 11-byte
                        // frame, byte 10 is that checksum.
                        if (SessionState.pendingCommand.substring(14, 18).equalsIgnoreCase("6117")) {
                            if (!SessionState.pendingCommand.substring(18, 20).equalsIgnoreCase("00")) {
                                StringBuilder temp = new StringBuilder(SessionState.pendingCommand);
                                temp.replace(18, 20, "00");
                                byte[] data = HexCodec.hexToBytes(temp.toString());
                                int value = data.length - 1;
                                byte crc = data[2];
                                for (int s = 3; s < value; s++) {
                                    crc ^= data[s];
                                }
                                temp.replace(20, 22, HexCodec.byteToHex(crc));
                                SessionState.pendingCommand = temp.toString();
                            }
                        }
                        Log.d("Golo", "接收到的完整指令:" + SessionState.pendingCommand);
                        getInstance().getDiagnoseCallBack().onDiagLog("接收到的完整指令=" + SessionState.pendingCommand);
                        // Resets the parser, so the next frame starts from an expected size of 7
                        // and a freshly read length.
                        SessionState.state = 7;
                        SessionState.sequenceCounter = 0;
                        SessionState.timeoutCounter = 0;
                        // Drops the consumed frame; mRealSize counts hex characters, so halving it
                        // gives bytes.
                        pendingBytes = Arrays.copyOfRange(pendingBytes, mRealSize / 2, pendingBytes.length);
                        if (SessionState.timeoutTimer != null) {
                            SessionState.timeoutTimer.cancel();
                        }
                        if (SessionState.commandSender != null) {
                            SessionState.commandSender.signal();
                        }
                        // Hands the frame bytes to the handler as message 256, so they are
                        // processed on the handler's looper thread rather than inside this call.
                        byte[] commandBytes = HexCodec.hexToBytes(SessionState.pendingCommand);
                        Message msg = new Message();
                        msg.obj = commandBytes;
                        msg.what = 256;
                        SessionState.messageHandler.sendMessage(msg);
                        // If the buffer already holds the start of another frame, the recursive
                        // call with an empty array parses it at once instead of waiting for the
                        // next read; each level consumes at most one frame.
                        if (pendingBytes.length > 0) {
                            diagnoseReceiveData(new byte[0]);
                        }
                    }
                }
            } else {
                SessionState.timeoutCounter = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            PacketBuilder.reportError(e.getMessage());
        }
    }



    /**
     * 获取OBD清除故障码状态
     */
    public void getObdClearCodeStatus() {
        // Sends a 10-byte frame with command bytes 22 13, and only while connected.
        if (!SessionState.connected) {
            return;
        }
        Log.d("Golo", "DiagnoseSDK.getObdClearCodeStatus");

        getInstance().getDiagnoseCallBack().onDiagLog("DiagnoseSDK.getObdClearCodeStatus");
        DiagnoseCallBack callback = getInstance().getDiagnoseCallBack();
        // Each frame takes the next sequence value, but only its low seven bits go on the wire:
        // 201 is sent as 0x49.
        SessionState.sequence++;
        // The checksum starts at 0xF0, the same value as byte 2, so XOR-ing bytes 3 onward equals
        // XOR-ing from byte 2 up to the byte before the checksum; with sequence byte 05,
        // F0^F8^00^03^05^22^13 gives 3F.
        int checksum = 0xF0;
        byte[] hcxData = new byte[10];
        hcxData[0] = (byte) 0x55;
        hcxData[1] = (byte) 0xAA;
        hcxData[2] = (byte) 0xF0;
        int version = 0xF8 & 0xFF;
        hcxData[3] = (byte) version;
        // The length field counts the bytes from the sequence byte up to, but not including, the
        // checksum: the sequence byte plus 22 13 makes 3, so the high byte is 0.
        int length = 0x03 & 0xFF;    //byte值
        hcxData[4] = (byte) (length >> 8);
        hcxData[5] = (byte) (0x03 & 0xFF);
        hcxData[6] = (byte) (SessionState.sequence & 0x7F);
        hcxData[7] = (byte) 0x22;
        hcxData[8] = (byte) 0x13;
        for (int m = 3; m < 9; m++) {
            checksum = (byte) (checksum ^ hcxData[m]);
        }
        hcxData[9] = (byte) checksum;
        String result = PacketBuilder.toHexString(hcxData);
        Log.d("Golo", "" + result);
        callback.onDiagSendData(hcxData);
        // A repeated call replaces the earlier delayed message 4096 instead of queuing a second
        // one, and each call restarts the 60000 ms delay.
        if (SessionState.messageHandler.hasMessages(4096)) {
            SessionState.messageHandler.removeMessages(4096);
        }
        Message msgReadTimeout = SessionState.messageHandler.obtainMessage(4096);
        SessionState.messageHandler.sendMessageDelayed(msgReadTimeout, 60000L);
    }

    /**
     * 初始化SDK的静态对象
     *
     * @param context
     * @param callback
     */
    public void init(Context context, DiagnoseCallBack callback) {
        // Must run before the other methods, because it stores the context, handler and callback
        // they use and sets the connected flag that the sending methods check.
        Log.d("Golo", "DiagnoseSDK.init");
        SessionState.appContext = context;
        SessionState.messageHandler = MainHandler.getInstance();
        callBack = callback;
        SessionState.connected = true;
        SessionState.running = false;
        SessionState.stopRequested = false;
        // Starts the sequence at a random value from 0 to 255; senders increment it and mask it to
        // 0 through 127.
        SessionState.sequence = new Random().nextInt(0x100 + 0x00);
    }

    /**
     * 读取数据流
     *
     * @param buff
     */
    public void readDataStream(byte[] buff) {
        if (!SessionState.connected) {
            Log.d("Golo", "");
            return;
        }
        Log.d("Golo", "DiagnoseSDK.readDataStream,data=" + HexCodec.bytesToHex(buff));
        getInstance().getDiagnoseCallBack().onDiagLog("DiagnoseSDK.readDataStream,data=" + HexCodec.bytesToHex(buff));
        DiagnoseCallBack callback = getInstance().getDiagnoseCallBack();
        int checksum = 0xF0;
        // The length covers the sequence byte, 2F, 06, 01, the count byte and buff, so it is
        // buff.length plus 5; a 4-byte buff gives length 9 in a 16-byte frame.
        int len = buff.length + 5;
        int cmdLen = buff.length;
        SessionState.sequence++;
        byte[] hcxData = new byte[cmdLen + 12];
        hcxData[0] = (byte) 0x55;
        hcxData[1] = (byte) 0xAA;
        hcxData[2] = (byte) 0xF0;
        int version = 0xF8 & 0xFF;
        hcxData[3] = (byte) version;
        // The length is big-endian: byte 4 holds the high eight bits and byte 5 the low, so 0x0105
        // is written as 01 05.
        hcxData[5] = (byte) (len & 0xff);
        hcxData[4] = (byte) (len >> 8 & 0xff);
        hcxData[6] = (byte) (SessionState.sequence & 0x7F);
        hcxData[7] = (byte) 0x2F;
        int lang = 0x06 & 0xFF;    //byte值
        hcxData[8] = (byte) lang;
        hcxData[9] = (byte) 0x01;
        // Byte 10 holds only the low eight bits of buff.length, while the two-byte length field
        // carries the full size.
        int cmdLenValue = buff.length & 0xFF;    //byte值
        hcxData[10] = (byte) cmdLenValue;
        System.arraycopy(buff, 0, hcxData, 11, buff.length);
        // XORs bytes 3 through the last byte of buff; the checksum goes directly after buff, at
        // index 11 plus buff.length.
        for (int p = 3; p < 11 + cmdLen; p++) {
            checksum = (byte) (checksum ^ hcxData[p]);
        }
        hcxData[11 + cmdLen] = (byte) checksum;
        String result = PacketBuilder.toHexString(hcxData);
        Log.d("Golo", "" + result);
        // Unlike the clear-code and diagnosis commands, this frame is sent without posting any
        // delayed message.
        callback.onDiagSendData(hcxData);
    }

    /**
     * 设置OBD清除故障码模式
     */
    public void setObdClearCodeMode() {
        // Uses the same 10-byte layout as the status query, with command bytes 22 11 and its own
        // delayed message 2304.
        if (!SessionState.connected) {
            return;
        }
        Log.d("Golo", "DiagnoseSDK.setObdClearCodeMode");
        getInstance().getDiagnoseCallBack().onDiagLog("DiagnoseSDK.setObdClearCodeMode");
        DiagnoseCallBack callback = getInstance().getDiagnoseCallBack();
        SessionState.sequence++;
        int checksum = 0xF0;
        byte[] hcxData = new byte[10];
        hcxData[0] = (byte) 0x55;
        hcxData[1] = (byte) 0xAA;
        hcxData[2] = (byte) 0xF0;
        int version = 0xF8 & 0xFF;
        hcxData[3] = (byte) version;
        int length = 0x03 & 0xFF;    //byte值
        hcxData[4] = (byte) (length >> 8);
        hcxData[5] = (byte) (0x03 & 0xFF);
        hcxData[6] = (byte) (SessionState.sequence & 0x7F);
        hcxData[7] = (byte) 0x22;
        hcxData[8] = (byte) 0x11;
        for (int m = 3; m < 9; m++) {
            checksum = (byte) (checksum ^ hcxData[m]);
        }
        hcxData[9] = (byte) checksum;
        String result = PacketBuilder.toHexString(hcxData);
        Log.d("Golo", "" + result);
        callback.onDiagSendData(hcxData);
        // Re-arms message 2304 to fire 60000 ms after the latest call, removing any one left from
        // an earlier call.
        if (SessionState.messageHandler.hasMessages(2304)) {
            SessionState.messageHandler.removeMessages(2304);
        }
        Message msgReadTimeout = SessionState.messageHandler.obtainMessage(2304);
        SessionState.messageHandler.sendMessageDelayed(msgReadTimeout, 60000L);
    }

    /**
     * 年检预审
     *
     * @param yearStr 序列号
     */
    public void startAnnualInspect(String yearStr) {
        // Stores the given string in vinCode and sends an 11-byte frame with command bytes 22 09
        // 00; a blank string is reported as status 7 and nothing is sent.
        if (SessionState.connected) {
            if (PacketBuilder.isBlank(yearStr)) {
                getInstance().getDiagnoseCallBack().onDiagLog("序列号为空退出年检预审");
                getInstance().getDiagnoseCallBack().onDiagStatus(7, "序列号为空退出年检预审!");
                return;
            }
            SessionState.vinCode = yearStr;
            Log.d("Golo", "DiagnoseSDK.startAnnualInspection,sn=" + yearStr);
            getInstance().getDiagnoseCallBack().onDiagLog("DiagnoseSDK.startAnnualInspection,sn=" + yearStr);
            DiagnoseCallBack callback = getInstance().getDiagnoseCallBack();
            SessionState.sequence++;
            int checksum = 0xF0;
            byte[] hcxData = new byte[11];
            hcxData[0] = (byte) 0x55;
            hcxData[1] = (byte) 0xAA;
            hcxData[2] = (byte) 0xF0;

            int version = 0xf8 & 0xff;
            hcxData[3] = (byte) version;

            // Length 4 covers the sequence byte and the three command bytes; the loop below XORs
            // bytes 3 through 9 into the checksum at byte 10.
            int lengh = 0x04;
            int byteValue = lengh & 0xff;
            hcxData[4] = (byte) (byteValue >> 8); // 报文长度高字节

            byteValue = 0x04 & 0xff;
            hcxData[5] = (byte) byteValue;        // 报文长度低字节

            byteValue = SessionState.sequence & 0x7f;
            hcxData[6] = (byte) byteValue;

            byteValue = 0x22 & 0xff;
            hcxData[7] = (byte) byteValue;

            byteValue = 0x09 & 0xff;
            hcxData[8] = (byte) byteValue;

            byteValue = 0x00 & 0xff;
            hcxData[9] = (byte) byteValue;

            for (int i = 3; i < 0x0a; i++) {
                checksum = (byte) (checksum ^ hcxData[i]);
            }
            hcxData[10] = (byte) checksum;
            String result = PacketBuilder.toHexString(hcxData);
            Log.d("Golo", "" + result);
            callback.onDiagSendData(hcxData);
            // This command waits longer: message 2048 is posted 120000 ms after the latest call.
            if (SessionState.messageHandler.hasMessages(2048)) {
                SessionState.messageHandler.removeMessages(2048);
            }
            Message msgReadTimeout = SessionState.messageHandler.obtainMessage(2048);
            SessionState.messageHandler.sendMessageDelayed(msgReadTimeout, 120000L);
        } else {
            Log.d("Golo", "");
        }
    }

    /**
     * 开始诊断
     *
     * @param vinStr         检测仪序列号
     * @param snStr          车辆VIN码
     * @param softPathStr    车型功能软件绝对路径
     * @param fixPathStr     OBD功能软件绝对路径
     * @param protocolVar    诊断模式
     */
    public void startDiagnose(String vinStr, String snStr, String softPathStr, String fixPathStr, int protocolVar) {
        if (SessionState.connected) {
            // lastActivityTime is updated before validation, so it changes even when a check below
            // rejects the call.
            SessionState.lastActivityTime = System.currentTimeMillis();

            // The checks run in a fixed order and stop at the first failure, each reported through
            // onDiagStatus: blank vinStr gives 7, blank snStr 8, blank or missing fixPathStr 5,
            // and in modes 1 and 2 a blank or missing softPathStr 4.
            if (PacketBuilder.isBlank(vinStr)) {
                getInstance().getDiagnoseCallBack().onDiagLog("序列号为空退出体检");
                getInstance().getDiagnoseCallBack().onDiagStatus(7, "序列号为空退出体检!");
                return;
            }
            if (PacketBuilder.isBlank(snStr)) {
                getInstance().getDiagnoseCallBack().onDiagLog("VIN码为空退出体检");
                getInstance().getDiagnoseCallBack().onDiagStatus(8, "VIN码为空退出体检!");
                return;
            }
            if (PacketBuilder.isBlank(fixPathStr)) {
                getInstance().getDiagnoseCallBack().onDiagLog("OBD软件为空退出体检");
                getInstance().getDiagnoseCallBack().onDiagStatus(5, "OBD软件为空退出体检!");
                return;
            }
            File mFile = new File(fixPathStr);
            if (!mFile.exists()) {
                getInstance().getDiagnoseCallBack().onDiagLog("" + softPathStr);
                getInstance().getDiagnoseCallBack().onDiagStatus(5, "OBD软件不存在退出体检!");
                return;
            }
            // Only modes 1 and 2 need softPathStr; every other mode skips this check.
            if (1 == protocolVar || 2 == protocolVar) {
                if (PacketBuilder.isBlank(softPathStr)) {
                    getInstance().getDiagnoseCallBack().onDiagLog("车型软件为空退出体检");
                    getInstance().getDiagnoseCallBack().onDiagStatus(4, "车型软件为空退出体检!");
                    return;
                }
                File softFile = new File(softPathStr);
                if (!softFile.exists()) {
                    getInstance().getDiagnoseCallBack().onDiagLog("车型软件不存在filePath=" + softPathStr);
                    getInstance().getDiagnoseCallBack().onDiagStatus(4, "车型软件不存在退出体检!");
                    return;
                }
            }
            Log.d("Golo", "startDiagnose,sn=" + vinStr + ""
                    + snStr + ",filePath=" + softPathStr + ",obdfilePath=" + fixPathStr + ",mode=" + protocolVar);
            getInstance().getDiagnoseCallBack().onDiagLog("DiagnoseSDK.startDiagnose()," +
                    "sn=" + vinStr + "" + snStr + ",filePath=" + softPathStr + "" +
                    ",obdfilePath=" + fixPathStr + ",mode=" + protocolVar);

            SessionState.vinCode = vinStr;
            SessionState.serialNumber = snStr;
            SessionState.protocolVersion = protocolVar;
            SessionState.softwareVersion = softPathStr;
            SessionState.hardwareVersion = fixPathStr;
            // In modes 0 and 3 softwareVersion also holds fixPathStr, so both path fields name the
            // same file; any other mode keeps softPathStr there.
            if (protocolVar == 0 || 3 == protocolVar) {
                SessionState.softwareVersion = fixPathStr;
            }
            // Sets receiving and clears the resend count before DeviceStateThread starts, so the
            // thread sees the new session values; this method itself sends no frame.
            SessionState.receiving = true;
            SessionState.resendCount = 0;
            new DeviceStateThread(this).start();
        } else {
            Log.d("Golo", "");
        }
    }

    /**
     * 开始OBD清除故障码
     */
    public void startObdClearCode() {
        if (!SessionState.connected) {
            Log.d("Golo", "");
            return;
        }
        Log.d("Golo", "DiagnoseSDK.startObdClearCode");
        getInstance().getDiagnoseCallBack().onDiagLog("DiagnoseSDK.startObdClearCode");
        // Sets stopRequested before sending the 2F 1E 01 frame; init and stopDiagnose clear it
        // again.
        SessionState.stopRequested = true;
        DiagnoseCallBack callback = getInstance().getDiagnoseCallBack();
        SessionState.sequence++;
        int checksum = 0xF0;
        byte[] hcxData = new byte[11];
        hcxData[0] = (byte) 0x55;
        hcxData[1] = (byte) 0xAA;
        hcxData[2] = (byte) 0xF0;
        int version = 0xF8 & 0xFF;
        hcxData[3] = (byte) version;
        int length = 0x04 & 0xFF;    //byte值
        hcxData[4] = (byte) (length >> 8);
        hcxData[5] = (byte) (length & 0xFF);
        hcxData[6] = (byte) (SessionState.sequence & 0x7F);
        hcxData[7] = (byte) 0x2F;
        hcxData[8] = (byte) 0x1E;
        hcxData[9] = (byte) 0x01;
        for (int m = 3; m < 10; m++) {
            checksum = (byte) (checksum ^ hcxData[m]);
        }
        hcxData[10] = (byte) checksum;
        String result = PacketBuilder.toHexString(hcxData);
        Log.d("Golo", "" + result);
        callback.onDiagSendData(hcxData);
        // Message 1792 fires 60000 ms after the latest start, and stopObdClearCode removes it.
        if (SessionState.messageHandler.hasMessages(1792)) {
            SessionState.messageHandler.removeMessages(1792);
        }
        Message msgReadTimeout = SessionState.messageHandler.obtainMessage(1792);
        SessionState.messageHandler.sendMessageDelayed(msgReadTimeout, 60000L);
    }

    /**
     * 开始OBD诊断
     *
     * @param yearStr 序列号
     */
    public void startObdDiag(String yearStr) {
        if (SessionState.connected) {

            if (PacketBuilder.isBlank(yearStr)) {
                getInstance().getDiagnoseCallBack().onDiagLog("序列号为空退出OBD体检");
                getInstance().getDiagnoseCallBack().onDiagStatus(7, "序列号为空退出OBD体检!");
                return;
            }
            // Clears running before sending the 2F 1B 02 frame; a blank string is reported as
            // status 7 and nothing is sent.
            SessionState.running = false;
            SessionState.vinCode = yearStr;
            Log.d("Golo", "DiagnoseSDK.startObdDiag,sn=" + yearStr);
            getInstance().getDiagnoseCallBack().onDiagLog("DiagnoseSDK.startObdDiag,sn=" + yearStr);
            DiagnoseCallBack callback = getInstance().getDiagnoseCallBack();
            SessionState.sequence++;
            int checksum = 0xF0;
            byte[] hcxData = new byte[11];
            hcxData[0] = (byte) 0x55;
            hcxData[1] = (byte) 0xAA;
            hcxData[2] = (byte) 0xF0;
            int version = 0xF8 & 0xFF;
            hcxData[3] = (byte) version;
            int length = 0x04 & 0xFF;    //byte值
            hcxData[4] = (byte) (length >> 8);
            hcxData[5] = (byte) (length & 0xFF);
            hcxData[6] = (byte) (SessionState.sequence & 0x7F);
            hcxData[7] = (byte) 0x2F;
            hcxData[8] = (byte) 0x1B;
            int cmdContent = 0x02 & 0xFF;
            hcxData[9] = (byte) cmdContent;
            for (int m = 3; m < 10; m++) {
                checksum = (byte) (checksum ^ hcxData[m]);
            }
            hcxData[10] = (byte) checksum;
            String result = PacketBuilder.toHexString(hcxData);
            Log.d("Golo", "" + result);
            callback.onDiagSendData(hcxData);
            // Message 1536 is posted for 120000 ms later, and stopObdDiag removes it again.
            if (SessionState.messageHandler.hasMessages(1536)) {
                SessionState.messageHandler.removeMessages(1536);
            }
            Message msgReadTimeout = SessionState.messageHandler.obtainMessage(1536);
            SessionState.messageHandler.sendMessageDelayed(msgReadTimeout, 120000L);
        } else {
            Log.d("Golo", "");
        }
    }

    /**
     * 停止诊断
     */
    public void stopDiagnose() {
        // Has no connected check, so it sends the stop packet even after an earlier stop; it still
        // needs init to have set the callback.
        Log.d("Golo", "DiagnoseSDK.stopDiagnose()");
        getInstance().getDiagnoseCallBack().onDiagLog("DiagnoseSDK.stopDiagnose()");
        byte[] stopCodeRawData = PacketBuilder.buildStopPacket();
        getInstance().getDiagnoseCallBack().onDiagSendData(stopCodeRawData);
        // Clearing connected makes the methods that check it return early until init sets it
        // again; the other flags and lastActivityTime are reset as well.
        SessionState.lastActivityTime = 0L;
        SessionState.logEnabled = false;
        SessionState.debugMode = false;
        SessionState.sending = false;
        SessionState.receiving = false;
        SessionState.connected = false;
        SessionState.running = false;
        SessionState.stopRequested = false;
    }

    /**
     * 停止OBD清除故障码
     */
    public void stopObdClearCode() {
        if (!SessionState.connected) {
            return;
        }
        Log.d("Golo", "DiagnoseSDK.stopObdClearCode");
        getInstance().getDiagnoseCallBack().onDiagLog("DiagnoseSDK.stopObdClearCode");
        // Removes the delayed 1792 message armed by startObdClearCode before sending 22 12;
        // stopRequested is left unchanged.
        if (SessionState.messageHandler.hasMessages(1792)) {
            SessionState.messageHandler.removeMessages(1792);
        }
        DiagnoseCallBack callback = getInstance().getDiagnoseCallBack();
        SessionState.sequence++;
        int checksum = 0xF0;
        byte[] hcxData = new byte[10];
        hcxData[0] = (byte) 0x55;
        hcxData[1] = (byte) 0xAA;
        hcxData[2] = (byte) 0xF0;
        int version = 0xF8 & 0xFF;
        hcxData[3] = (byte) version;
        int length = 0x03 & 0xFF;    //byte值
        hcxData[4] = (byte) (length >> 8);
        hcxData[5] = (byte) (0x03 & 0xFF);
        hcxData[6] = (byte) (SessionState.sequence & 0x7F);
        hcxData[7] = (byte) 0x22;
        hcxData[8] = (byte) 0x12;
        for (int m = 3; m < 9; m++) {
            checksum = (byte) (checksum ^ hcxData[m]);
        }
        hcxData[9] = (byte) checksum;
        String result = PacketBuilder.toHexString(hcxData);
        Log.d("Golo", "" + result);
        callback.onDiagSendData(hcxData);
    }

    /**
     * 停止OBD诊断
     */
    public void stopObdDiag() {
        // Sends no frame and has no connected check: it only clears running and removes the
        // delayed 1536 message from startObdDiag.
        Log.d("Golo", "DiagnoseSDK.stopObdDiag");
        getInstance().getDiagnoseCallBack().onDiagLog("DiagnoseSDK.stopObdDiag");
        SessionState.running = false;
        if (SessionState.messageHandler.hasMessages(1536)) {
            SessionState.messageHandler.removeMessages(1536);
        }
    }

    /**
     * 解压缩文件到指定目录
     *
     * @param zipFileString     压缩文件
     * @param fileString        解压目标路径
     * @param sunDir            子目录
     * @param unZipFileCallBack 解压结果回调
     */
    public void unZipSingleFiles(String zipFileString, String fileString, String sunDir, UnZipFileCallBack unZipFileCallBack) {
        if (!SessionState.connected) {
            Log.d("Golo", "");
            return;
        }
        Log.d("Golo", "DiagnoseSDK.unZipSingleFiles,sZipFile=" + zipFileString + ",targetPath=" + fileString + "" + sunDir);
        getInstance().getDiagnoseCallBack().onDiagLog("DiagnoseSDK.unZipSingleFiles,sZipFile=" + zipFileString + ",targetPath=" + fileString + "" + sunDir);

        // Starts UnZipThread with the paths and the callback and returns without waiting for it.
        new UnZipThread(this, unZipFileCallBack, zipFileString, fileString, sunDir).start();
    }


    /**
     * Creates the shared instance on the first call and returns that same instance on every later
     * call, unless mInstance is reassigned.
     */
    public static DiagnoseSDK getInstance() {
        if (mInstance == null) {
            synchronized (DiagnoseSDK.class) {
                mInstance = new DiagnoseSDK();
            }
        }
        return mInstance;
    }

    /**
     * Returns the callback from the most recent init call, or null if init has not run.
     */
    public DiagnoseCallBack getDiagnoseCallBack() {
        return callBack;
    }

}
