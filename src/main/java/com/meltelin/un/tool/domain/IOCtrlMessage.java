package com.meltelin.un.tool.domain;

import java.io.Serializable;

/**
 * One IOCTRL command for the recorder: session id, command code and a payload of size bytes.
 */
public class IOCtrlMessage implements Serializable {
    private final int sid;
    private final int type;
    private final byte[] data;
    private final int size;

    public IOCtrlMessage(int sid, int type, byte[] data, int size) {
        this.sid = sid;
        this.type = type;
        this.data = data;
        this.size = data == null ? 0 : size;
    }

    public int getSid() {
        return sid;
    }

    public int getIOCTRLType() {
        return type;
    }

    public byte[] getData() {
        return data;
    }

    public int getSize() {
        return size;
    }
}
