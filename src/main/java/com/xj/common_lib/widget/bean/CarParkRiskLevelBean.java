/*
 * Carries a response envelope of an int code, a message string and a ResultBean result, each set
 * through its own setter.
 */
package com.xj.common_lib.widget.bean;

public class CarParkRiskLevelBean {

    private int code;
    private String message;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Writes the same field as setCode, so getCode returns whichever of the two setters ran last.
     */
    public void setRet(int ret) {
        setCode(ret);
    }
}
