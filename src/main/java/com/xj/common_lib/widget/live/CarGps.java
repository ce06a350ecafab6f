package com.xj.common_lib.widget.live;

/**
 * Answer of the live-info request: the server's ret code, its error type and the GPS fix.
 */
public class CarGps {
    private int status_code;
    private String errorType;
    private GpsData result;

    public int getStatus_code() {
        return status_code;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public String getErrorType() {
        return errorType;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    public GpsData getResult() {
        return result;
    }

    public void setResult(GpsData result) {
        this.result = result;
    }
}
