/*
 * Describes one service item: its code as a String, how many uses remain, and whether it has been
 * used. serviceAbility and used are primitives, so they read 0 and false when not set.
 */
package com.synedex.ecarvideocall.call.data.local.bean.register;

import java.io.Serializable;

public class ServiceItem implements Serializable {
    //服务项  1:咨询 2:摆渡 3:代驾 4:呼救 5:救援
    private String itemCode;
    //可用次数
    private int serviceAbility;

    //是否使用
    private boolean used;

    public boolean isUsed() {
        return used;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public int getServiceAbility() {
        return serviceAbility;
    }

    public void setServiceAbility(int serviceAbility) {
        this.serviceAbility = serviceAbility;
    }
}
