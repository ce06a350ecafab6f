/*
 * Lets a screen take back presses; true means the press was consumed.
 */
package com.xj.common_lib.widget.webScreen;

/**
 * 事件拦截
 */
public interface EventInterceptor {
    boolean handleBackPressed();
}
