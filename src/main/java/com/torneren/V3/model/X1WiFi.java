package com.torneren.V3.model;

/**
 * A recorder Wi-Fi in the selection list (WiFiSelectActivity keeps a list of them).
 */
public class X1WiFi {
}
