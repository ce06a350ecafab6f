package com.torneren.V3.model;

/**
 * Status-bar state of a Q3 recorder (RecorderShowActivity keeps one).
 */
public class Q3StatusBarInfo {
}
