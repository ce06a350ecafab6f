package com.torneren.V3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.meltelin.un.tool.domain.IOCtrlMessage;
import com.meltelin.un.tool.domain.IOCtrlReturnMsg;
import com.meltelin.un.tool.util.CCGlobal;
import com.meltelin.un.tool.util.Packet;
import com.meltelin.un.tool.util.UNIOCtrlDefs;
import com.meltelin.un.tool.util.UNTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The IOCTRL byte layouts the settings pages rest on: the link's frames and the payloads of commands and answers. */
@RunWith(RobolectricTestRunner.class)
public class DeviceProtocolTest {

    @Test
    public void linkTakesTheSessionAndParsesTheCamerasAnswers() throws Exception {
        OnCameraWifi.join();
        LinkedBlockingQueue<IOCtrlReturnMsg> answers = new LinkedBlockingQueue<>();
        UNTool tool = UNTool.getInstance();
        tool.setCallbackListener(answers::add);
        tool.connect();
        try {
            assertTrue("greeting read", OnCameraWifi.waitFor(() -> CCGlobal.device != null && CCGlobal.isInitDevice));
            assertEquals(7, CCGlobal.device.getSid()); // session_id of the seed

            tool.sendIOCtrlMsg(new IOCtrlMessage(CCGlobal.device.getSid(), 41012, new byte[0], 0));
            IOCtrlReturnMsg config = answers.poll(5, TimeUnit.SECONDS);
            assertNotNull(config);
            assertEquals(41013, config.getIOCTRLType());
            UNIOCtrlDefs.AW_cdr_net_config_cdr cdr = new UNIOCtrlDefs.AW_cdr_net_config_cdr(config.getData());
            assertEquals(1, cdr.record_quality);
            assertEquals(1, cdr.record_duration);
            assertEquals(1, cdr.frontcar_crash_sensitivity);

            tool.sendIOCtrlMsg(new IOCtrlMessage(CCGlobal.device.getSid(), 41002, new byte[0], 0));
            IOCtrlReturnMsg tf = answers.poll(5, TimeUnit.SECONDS);
            assertNotNull(tf);
            UNIOCtrlDefs.AW_cdr_tf_capacity capacity = new UNIOCtrlDefs.AW_cdr_tf_capacity(tf.getData());
            assertEquals(30436, capacity.total);
            assertTrue(capacity.remain > 0 && capacity.remain <= capacity.total);
        } finally {
            tool.disconnect();
        }
    }

    @Test
    public void integersAreLittleEndianAndShortAnswersReadAsZero() {
        assertArrayEquals(new byte[]{4, 3, 2, 1}, UNIOCtrlDefs.AW_cdr_set_cmd.combindContent(0x01020304));
        assertEquals(4, UNIOCtrlDefs.AW_cdr_set_cmd.getTotalSize());
        assertEquals(-2, Packet.byteArrayToInt_Little(Packet.intToByteArray_Little(-2), 0));
        byte[] answer = {0, 0, 0, 0, 0x10, 0x27, 0, 0};
        assertEquals(10000, Packet.byteArrayToInt_Little(answer, 4));
        assertEquals(10000, new UNIOCtrlDefs.AW_cdr_tf_capacity(answer).total);
        // an answer shorter than its structure leaves the missing fields at 0
        UNIOCtrlDefs.AW_cdr_net_config_cdr cut = new UNIOCtrlDefs.AW_cdr_net_config_cdr(Packet.intToByteArray_Little(2));
        assertEquals(2, cut.record_quality);
        assertEquals(0, cut.smart_detect);
        assertEquals(0, new UNIOCtrlDefs.AW_cdr_cmd_resp(null).value);
        // a message without payload is sent with size 0
        assertEquals(0, new IOCtrlMessage(7, 41012, null, 4).getSize());
    }

    @Test
    public void textFieldsSitInFixedZeroTerminatedSlots() {
        byte[] wifi = UNIOCtrlDefs.AW_cdr_wifi_setting.combindContent("CDR-TEST".getBytes(StandardCharsets.UTF_8),
                "12345678".getBytes(StandardCharsets.UTF_8), "a-password-longer-than-31-bytes-!!".getBytes(StandardCharsets.UTF_8));
        assertEquals(96, wifi.length);
        assertEquals("CDR-TEST", new String(wifi, 0, 8, StandardCharsets.UTF_8));
        assertEquals("12345678", new String(wifi, 32, 8, StandardCharsets.UTF_8));
        assertEquals("a-password-longer-than-31-bytes", new String(wifi, 64, 31, StandardCharsets.UTF_8));
        assertEquals(0, wifi[95]); // the new password keeps its terminator
        byte[] file = UNIOCtrlDefs.AW_cdr_handle_file.combindContent("/mnt/extsd/Video/Normal/x.ts".getBytes(StandardCharsets.UTF_8));
        assertEquals(256, file.length);
        assertEquals(0, file[28]);
        byte[] ota = UNIOCtrlDefs.AW_cdr_ota_adress.combindContent("127.0.0.1".getBytes(StandardCharsets.UTF_8), "8080".getBytes(StandardCharsets.UTF_8));
        assertEquals("8080", new String(Arrays.copyOfRange(ota, 32, 36), StandardCharsets.UTF_8));
    }
}
