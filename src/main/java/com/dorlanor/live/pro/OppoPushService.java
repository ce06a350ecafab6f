/*
 * Subclasses the OPPO data-message callback service without overriding anything, so the SDK's
 * behaviour applies unchanged.
 */
package com.dorlanor.live.pro;

import com.heytap.msp.push.service.DataMessageCallbackService;

public class OppoPushService extends DataMessageCallbackService {
}
