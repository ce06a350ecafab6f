/*
 * Holds one command as a code byte, an int length and a data array; the setters do not check that
 * length matches data.length.
 */
package com.renvenix.golo.diagnosesdk.codec;

public class CommandFrame {
	private byte code;
	private int length;
	private byte[] data;

	public void setCode(byte code) {
		this.code = code;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public byte[] getData() {
		return this.data;
	}

	public byte getCode() {
		return this.code;
	}

	public int getLength() {
		return this.length;
	}
}
