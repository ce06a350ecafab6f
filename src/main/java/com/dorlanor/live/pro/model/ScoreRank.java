/*
 * A plain serializable row of the score ranking: rank number, name, a double score and a self
 * flag, each with a getter and setter and no checks.
 */
package com.dorlanor.live.pro.model;

import java.io.Serializable;

/**
 * One row of the driving-score ranking.
 */
public class ScoreRank implements Serializable {
    private int no;
    private String name;
    /**
     * Stored as a double, so a score can carry a fraction.
     */
    private double score;
    private boolean self;

    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }
}
