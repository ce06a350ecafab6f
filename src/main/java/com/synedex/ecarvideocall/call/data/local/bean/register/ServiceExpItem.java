package com.synedex.ecarvideocall.call.data.local.bean.register;

import java.io.Serializable;

/**
 * One service expiry entry of a registration reply; no field of it is read.
 */
public class ServiceExpItem implements Serializable {
}
