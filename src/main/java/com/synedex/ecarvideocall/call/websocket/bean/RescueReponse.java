package com.synedex.ecarvideocall.call.websocket.bean;

/**
 * The reply to a rescue request; the callers only parse it.
 */
public class RescueReponse {
}
