package com.synedex.ecarvideocall.call.Bean;

import java.io.Serializable;

/**
 * Event type for the demo scene; its values follow the list on the getter.
 */
public class DemoScenesBean implements Serializable {
    /**
     * imitateEventType : 0
     */

    private int imitateEventType;

    /**
     * 0.正常未抬车 1.一级碰撞 2.二级碰撞 3.三级碰撞 4.翻车 5.脱落 6.静态 7.行驶中  99.未定义
     */
    public int getImitateEventType() {
        return imitateEventType;
    }

    public void setImitateEventType(int imitateEventType) {
        this.imitateEventType = imitateEventType;
    }
}
