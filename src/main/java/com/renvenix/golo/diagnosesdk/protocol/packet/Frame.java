package com.renvenix.golo.diagnosesdk.protocol.packet;

/**
 * Package-private holder for head and body arrays; the constructor ignores its options, so both
 * arrays start null.
 */
class Frame {

    byte[] head; // 包头
    byte[] body; // 数据体


    Frame(PacketOptions options) {
    }
}
