package com.meltelin.un.tool.domain;

import java.io.Serializable;

/**
 * One IOCTRL answer or notice from the recorder: its type code and payload.
 */
public class IOCtrlReturnMsg implements Serializable {
    private final int type;
    private final byte[] data;

    public IOCtrlReturnMsg(int type, byte[] data) {
        this.type = type;
        this.data = data;
    }

    public int getIOCTRLType() {
        return type;
    }

    public byte[] getData() {
        return data;
    }
}
