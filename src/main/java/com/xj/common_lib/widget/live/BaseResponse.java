/*
 * Plain holder for a numeric status code and an error-type string, exposed both as public fields
 * and through getters and setters.
 */
package com.xj.common_lib.widget.live;

public class BaseResponse {
    public int status_code;
    public String errorType;

    public String getErrorType() {
        return errorType;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    public int getStatus_code() {
        return status_code;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }
}
