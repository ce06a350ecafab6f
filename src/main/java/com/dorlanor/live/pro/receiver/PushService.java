/*
 * An empty subclass of the JPush JCommonService; it inherits all behavior unchanged.
 */
package com.dorlanor.live.pro.receiver;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
