package com.synedex.ecarvideocall.call.data.local.bean.register;

import java.io.Serializable;

/**
 * One renewal product of a registration or renewal reply; no field of it is read.
 */
public class ReNewProductListBean implements Serializable {
}
