/*
 * Accumulates protocol data in five separate raw lists, plus a header array, a flag byte and a
 * trailer array. Getters return the live lists, not copies, so a caller that changes a returned
 * list changes this buffer.
 */
package com.renvenix.golo.diagnosesdk.protocol.model;

import java.util.ArrayList;

public class ProtocolBuffer {
    private ArrayList chunks = new ArrayList(); // 字节块
    private ArrayList payloads = new ArrayList(); // 净荷
    private ArrayList frames = new ArrayList(); // 帧存放
    private ArrayList segments = new ArrayList();// 片段存放
    private ArrayList bytes = new ArrayList(); // 存放byte
    /**
     * header and trailer stay null until set, and flag starts at 0.
     */
    private byte[] header; // 头
    private byte flag;
    private byte[] trailer;


    public ArrayList getBytes() {
        return bytes;
    }


    public void addByte(byte b) {
        // Each byte is boxed into its own list element, so a long byte stream costs one list slot
        // per byte.
        bytes.add(Byte.valueOf(b));
    }


    public void addChunk(byte[] data) {
        chunks.add(data);
    }


    public ArrayList getChunks() {
        return chunks;
    }


    public void setFlag(byte flag) {
        this.flag = flag;
    }


    public void addFrame(byte[] data) {
        frames.add(data);
    }


    public ArrayList getPayloads() {
        return payloads;
    }


    public void addSegment(byte[] seg) {
        segments.add(seg);
    }


    public ArrayList getSegments() {
        return segments;
    }


    public void addPayload(byte[] data) {
        payloads.add(data);
    }


    public void setHeader(byte[] header) {
        this.header = header;
    }


    public byte[] getHeader() {
        return header;
    }


    public byte getFlag() {
        return flag;
    }


    public void setTrailer(byte[] trailer) {
        this.trailer = trailer;
    }


    public byte[] getTrailer() {
        return trailer;
    }
}
