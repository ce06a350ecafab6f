package com.torneren.V3.recorder.wifi;

/**
 * Adapter of the recorder Wi-Fi list (WiFiSelectActivity keeps one; no member is called).
 */
public class WifiExpendableListAdapter {
}
