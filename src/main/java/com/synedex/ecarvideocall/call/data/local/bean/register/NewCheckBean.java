/*
 * Aggregates the result of a check call: the configuration list, renewal state, event data, SIM
 * info and registration info, plus a boolean flag. Each part is a separate bean held by reference
 * and may be null, and flag reads false until set.
 */
package com.synedex.ecarvideocall.call.data.local.bean.register;

import java.io.Serializable;

public class NewCheckBean implements Serializable {
    private ConfigBean config;
    private ReNewBean renew;
    private EventBean event;
    private NewSimInfoBean simInfo;
    /**
     * The field is registerInfo but its accessors are named NewRegisterInfoBean2, so field-based
     * and accessor-based mapping see different names.
     */
    private NewRegisterInfoBean2 registerInfo;
    private boolean flag;
    public ConfigBean getConfig() {
        return config;
    }

    public void setConfig(ConfigBean config) {
        this.config = config;
    }

    public ReNewBean getRenew() {
        return renew;
    }

    public void setRenew(ReNewBean renew) {
        this.renew = renew;
    }

    public EventBean getEvent() {
        return event;
    }

    public void setEvent(EventBean event) {
        this.event = event;
    }

    public NewSimInfoBean getSimInfo() {
        return simInfo;
    }

    public void setSimInfo(NewSimInfoBean simInfo) {
        this.simInfo = simInfo;
    }

    public NewRegisterInfoBean2 getNewRegisterInfoBean2() {
        return registerInfo;
    }

    public void setNewRegisterInfoBean2(NewRegisterInfoBean2 registerInfo) {
        this.registerInfo = registerInfo;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
