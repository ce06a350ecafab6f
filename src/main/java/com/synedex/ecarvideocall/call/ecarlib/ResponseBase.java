/*
 * Holds the outcome of a request as both a boolean success flag and an integer isSucceed code,
 * plus the error details and data. The string getters turn the defaults into "true" and "0".
 */
package com.synedex.ecarvideocall.call.ecarlib;

public class ResponseBase {
	public boolean success=true;
	public String  errorCode;
	public String  errorMessage;
	public int isSucceed = 0; //请求是否成功
	public String data;  //请求返回的数据
	public String message;//请求错误时，服务器返回的错误信息

	public String getSuccess() {
		return String.valueOf(success);
	}

	public String getIsSucceed() {
		return String.valueOf(isSucceed);
	}

	public String getData() {
		return data;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public String getError() {
		return message;
	}
}
