package com.renvenix.golo.diagnosesdk.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The hex text the SDK reads reply frames through: bytes to text and back, and the frame length field. */
public class HexCodecTest {

    @Test
    public void framesGoToHexTextAndBack() {
        byte[] frame = {0x55, (byte) 0xAA, (byte) 0xF0, (byte) 0xF8, 0x00, 0x03, 0x06, 0x6F, 0x5B, (byte) 0x80};
        assertEquals("55AAF0F80003066F5B80", HexCodec.bytesToHex(frame));
        assertArrayEquals(frame, HexCodec.hexToBytes("55AAF0F80003066F5B80"));
        assertArrayEquals(frame, HexCodec.hexToBytes("55aaf0f80003066f5b80"));
        assertEquals("0F", HexCodec.byteToHex((byte) 0x0F));
        assertEquals("", HexCodec.bytesToHex(null));
        assertEquals(0, HexCodec.hexToBytes(null).length);

        assertEquals(3, HexCodec.hexToInt("0003"));
        assertEquals(0x10B, HexCodec.hexToInt("010B"));
    }
}
