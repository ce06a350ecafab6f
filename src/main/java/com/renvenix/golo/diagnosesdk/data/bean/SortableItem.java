/*
 * Serializable item with a name, a sort key and an integer rank. Natural ordering comes from the
 * sort key alone.
 */
package com.renvenix.golo.diagnosesdk.data.bean;

import java.io.Serializable;

public class SortableItem implements Serializable, Comparable {

    private String name;
    private String sortKey = "";
    private int rank = 0;


    /**
     * Uses String.compareTo on sortKey, which compares char values. So "B" (66) sorts before "a"
     * (97), and rank and name are ignored. A non-SortableItem argument throws ClassCastException.
     */
    @Override
    public int compareTo(Object rv) {
        return sortKey.compareTo(((SortableItem) rv).sortKey);
    }


    public int getRank() {
        return rank;
    }


    public void setRank(int i) {
        rank = i;
    }


    public void setName(String s1) {
        name = s1;
    }


    public String getName() {
        return name;
    }


    public void setSortKey(String k) {
        sortKey = k;
    }


    public String getSortKey() {
        return sortKey;
    }

}
