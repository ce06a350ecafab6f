package com.synedex.ecarvideocall.call.data.local.bean.register;

import java.io.Serializable;

/**
 * The service configuration of a registration or renewal reply; no field of it is read.
 */
public class ServiceConfigBean implements Serializable {
}
