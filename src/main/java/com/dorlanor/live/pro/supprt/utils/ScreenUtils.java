package com.dorlanor.live.pro.supprt.utils;

/**
 * The main app's name for the shared screen utilities (sizes, unit conversions, status-bar
 * style); the members are those of com.xj.common_lib.widget.Utils.ScreenUtils.
 */
public class ScreenUtils extends com.xj.common_lib.widget.Utils.ScreenUtils {
}
