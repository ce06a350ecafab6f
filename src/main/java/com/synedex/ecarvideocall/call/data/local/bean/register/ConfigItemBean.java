package com.synedex.ecarvideocall.call.data.local.bean.register;

import java.io.Serializable;

/**
 * One configuration entry of a ConfigBean; no field of it is read.
 */
public class ConfigItemBean implements Serializable {
}
