/*
 * Pairs a score with a name. The only constructor sets both, and both stay public and mutable.
 */
package com.dorlanor.live.pro.model;

public class DiveLevelBeen {
    public DiveLevelBeen(int score, String name) {
        this.score = score;
        this.name = name;
    }

    public int score;
    public String name;
}
