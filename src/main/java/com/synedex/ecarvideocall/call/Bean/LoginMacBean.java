/*
 * Serializable holder for login state: two login flags, a bind count, terminal and service-item
 * parts and a validity string, each with a plain getter and setter.
 */
package com.synedex.ecarvideocall.call.Bean;

import java.io.Serializable;

public class LoginMacBean implements Serializable {
 private   boolean existLogin;//”信息头部是否存在
 /**
  * bindCount is a boxed Integer, so it reads as null when never set, and unboxing that into an int
  * throws NullPointerException.
  */
 private   Integer bindCount;
    private YiCheAnTerminal terminal;//终端信息
    private YiCheanServiceItem serviceItem;
    private String serviceValidity;
    /**
     * This is a separate field from existLogin despite the near-identical name, and setting one
     * never changes the other.
     */
    private boolean exitLogin;//是否已经登录 true：已登录 false：未登录
    public boolean isExistLogin() {
        return existLogin;
    }

    public void setExistLogin(boolean existLogin) {
        this.existLogin = existLogin;
    }

    public Integer getBindCount() {
        return bindCount;
    }

    public void setBindCount(Integer bindCount) {
        this.bindCount = bindCount;
    }

    public YiCheAnTerminal getTerminal() {
        return terminal;
    }

    public void setTerminal(YiCheAnTerminal terminal) {
        this.terminal = terminal;
    }

    public String getServiceValidity() {
        return serviceValidity;
    }

    public void setServiceValidity(String serviceValidity) {
        this.serviceValidity = serviceValidity;
    }

    public boolean isExitLogin() {
        return exitLogin;
    }

    public void setExitLogin(boolean exitLogin) {
        this.exitLogin = exitLogin;
    }
}
