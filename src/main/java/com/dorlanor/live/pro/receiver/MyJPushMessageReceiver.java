package com.dorlanor.live.pro.receiver;

import cn.jpush.android.service.JPushMessageReceiver;

/**
 * The app's JPush operation-result receiver (registered for JPush's RECEIVE_MESSAGE action); the
 * login screen subclasses it to follow the result of setting the push alias.
 */
public class MyJPushMessageReceiver extends JPushMessageReceiver {
}
