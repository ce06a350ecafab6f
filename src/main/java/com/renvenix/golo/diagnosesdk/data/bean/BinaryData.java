/*
 * Serializable holder of a byte array and a length, each set on its own, so nothing keeps length
 * equal to data.length.
 */
package com.renvenix.golo.diagnosesdk.data.bean;

import java.io.Serializable;

public class BinaryData implements Serializable {

    /**
     * A new instance reports length 0 and an empty, non-null array.
     */
    private int length = 0;
    private byte[] data = new byte[0]; // 数据


    public void setLength(int i) {
        length = i;
    }


    public void setData(byte[] abyte0) {
        data = abyte0;
    }


    public byte[] getData() {
        return data;
    }


    public int getLength() {
        return length;
    }

}
