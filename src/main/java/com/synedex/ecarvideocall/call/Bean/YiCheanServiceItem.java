package com.synedex.ecarvideocall.call.Bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The service package of a signed-in terminal: its product items, each with its used flag.
 */
public class YiCheanServiceItem implements Serializable {
    private ArrayList<YeMaServiceItem> proItemList;

    public ArrayList<YeMaServiceItem> getProItemList() {
        return proItemList;
    }

    public void setProItemList(ArrayList<YeMaServiceItem> proItemList) {
        this.proItemList = proItemList;
    }
}
