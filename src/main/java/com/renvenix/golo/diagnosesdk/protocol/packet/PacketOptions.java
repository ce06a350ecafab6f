package com.renvenix.golo.diagnosesdk.protocol.packet;

/**
 * Options a Packet or Frame is built with; the builders read none of them yet.
 */
class PacketOptions {
}
