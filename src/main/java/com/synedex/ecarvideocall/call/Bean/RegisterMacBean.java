/*
 * Serializable holder for device registration: car, service item, terminal, validity text and two
 * login flags. Only getTerminal does more than return its field.
 */
package com.synedex.ecarvideocall.call.Bean;

import java.io.Serializable;

public class RegisterMacBean implements Serializable {
    private YiCheAnCarBean car;
    private YiCheanServiceItem serviceItem;
    private YiCheAnTerminal  terminal;//终端信息
    private String serviceValidity;//业务有效期
    /**
     * exitLogin and existLogin are distinct fields with their own accessors and are never kept in
     * step.
     */
    private boolean exitLogin;//是否已经登录 true：已登录 false：未登录
    private boolean existLogin;//”信息头部是否存在


    public YiCheAnCarBean getCar() {
        return car;
    }

    public void setCar(YiCheAnCarBean car) {
        this.car = car;
    }

    public YiCheanServiceItem getServiceItem() {
        return serviceItem;
    }

    public void setServiceItem(YiCheanServiceItem serviceItem) {
        this.serviceItem = serviceItem;
    }

    public boolean isExistLogin() {
        return existLogin;
    }

    public void setExistLogin(boolean existLogin) {
        this.existLogin = existLogin;
    }

    public YiCheAnTerminal getTerminal() {
        // Never returns null. When no terminal was set, it builds a fresh YiCheAnTerminal on each
        // call without storing it, so changes made to that object are lost.
        return terminal==null?new YiCheAnTerminal():terminal;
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
