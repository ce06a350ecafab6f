package com.synedex.ecarvideocall.call.data.local.bean.mine;

import java.io.Serializable;

/**
 * One entry of the menu list; no field of it is read.
 */
public class MineMenuListItemBean implements Serializable {
}
