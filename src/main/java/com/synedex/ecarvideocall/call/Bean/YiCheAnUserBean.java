/*
 * Groups a service item, a terminal, a car record and a validity string into one Serializable
 * object. Every nested bean must itself be Serializable for the whole graph to serialize. Each
 * part stays null until its setter runs.
 */
package com.synedex.ecarvideocall.call.Bean;

import java.io.Serializable;

public class YiCheAnUserBean implements Serializable {
    private YiCheanServiceItem serviceItem;
    private YiCheAnTerminal terminal;
    private String serviceValidity;
    private YiCheAnCarBean car;

    public YiCheanServiceItem getServiceItem() {
        return serviceItem;
    }

    public void setServiceItem(YiCheanServiceItem serviceItem) {
        this.serviceItem = serviceItem;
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

    public YiCheAnCarBean getCar() {
        return car;
    }

    public void setCar(YiCheAnCarBean car) {
        this.car = car;
    }
}
