package com.renvenix.golo.diagnosesdk.protocol.packet;

import java.util.ArrayList;

/**
 * Package-private holder for a data array and a raw list; the constructor ignores its options, so
 * both fields start null.
 */
class Packet {

    byte[] data;
    ArrayList entries;


    Packet(PacketOptions options) {
    }
}
