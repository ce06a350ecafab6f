package com.synedex.ecarvideocall.call.data.local.bean.mine;

import java.io.Serializable;

/**
 * One entry of the settings home list; no field of it is read.
 */
public class MineSettingHomeItemBean implements Serializable {
}
