/*
 * Wraps a list of MineMenuListItemBean entries; the getter returns the stored list itself, which
 * is null until set.
 */
package com.synedex.ecarvideocall.call.data.local.bean.mine;

import java.io.Serializable;
import java.util.List;

public class MineMenuListBean implements Serializable {
    //列表数据
    private List<MineMenuListItemBean> list;

    public List<MineMenuListItemBean> getList() {
        return list;
    }

    public void setList(List<MineMenuListItemBean> list) {
        this.list = list;
    }
}
