/*
 * Holds fifteen double statistics filled field by field through plain accessors, with a toString
 * that lists all of them; the class computes nothing itself.
 */
package com.dorlanor.live.pro.model;

import java.io.Serializable;

/**
 * 描述:数据统计界面的实体类
 */

public class StatisBean implements Serializable{

    /**
     * Every field is a primitive double, so an instance that was never filled reports 0.0
     * everywhere instead of null.
     */
    private double total_miles;
    private double max_miles;
    private double total_time_using;
    /**
     * total_times is also a double, so showing it as a whole number needs a cast or format, e.g.
     * (int) 12.0 gives 12.
     */
    private double total_times;
    /**
     * Six component averages follow; score_avg is stored separately and nothing here derives it
     * from them, so the two can disagree if set inconsistently.
     */
    private double score_people_avg;
    private double score_env_avg;
    private double score_turn_avg;
    private double score_speed_avg;
    private double score_brake_avg;
    private double score_acc_avg;
    private double score_avg;
    /**
     * avg_speed and max_speed are stored independently; no check keeps avg_speed at or below
     * max_speed.
     */
    private double avg_speed;
    private double max_speed;
    /**
     * increaseRate and rankRate are stored as given, with no range check or scaling, so the caller
     * decides whether a value is a fraction like 0.25 or a percent like 25.
     */
    private double increaseRate;
    private double rankRate;

    public double getTotal_miles() {
        return total_miles;
    }

    public void setTotal_miles(double total_miles) {
        this.total_miles = total_miles;
    }

    public double getMax_miles() {
        return max_miles;
    }

    public void setMax_miles(double max_miles) {
        this.max_miles = max_miles;
    }

    public double getTotal_time_using() {
        return total_time_using;
    }

    public void setTotal_time_using(double total_time_using) {
        this.total_time_using = total_time_using;
    }

    public double getTotal_times() {
        return total_times;
    }

    public void setTotal_times(double total_times) {
        this.total_times = total_times;
    }

    public double getScore_people_avg() {
        return score_people_avg;
    }

    public void setScore_people_avg(double score_people_avg) {
        this.score_people_avg = score_people_avg;
    }

    public double getScore_env_avg() {
        return score_env_avg;
    }

    public void setScore_env_avg(double score_env_avg) {
        this.score_env_avg = score_env_avg;
    }

    public double getScore_turn_avg() {
        return score_turn_avg;
    }

    public void setScore_turn_avg(double score_turn_avg) {
        this.score_turn_avg = score_turn_avg;
    }

    public double getScore_speed_avg() {
        return score_speed_avg;
    }

    public void setScore_speed_avg(double score_speed_avg) {
        this.score_speed_avg = score_speed_avg;
    }

    public double getScore_brake_avg() {
        return score_brake_avg;
    }

    public void setScore_brake_avg(double score_brake_avg) {
        this.score_brake_avg = score_brake_avg;
    }

    public double getScore_acc_avg() {
        return score_acc_avg;
    }

    public void setScore_acc_avg(double score_acc_avg) {
        this.score_acc_avg = score_acc_avg;
    }

    public double getScore_avg() {
        return score_avg;
    }

    public void setScore_avg(double score_avg) {
        this.score_avg = score_avg;
    }

    public double getAvg_speed() {
        return avg_speed;
    }

    public void setAvg_speed(double avg_speed) {
        this.avg_speed = avg_speed;
    }

    public double getMax_speed() {
        return max_speed;
    }

    public void setMax_speed(double max_speed) {
        this.max_speed = max_speed;
    }

    public double getIncreaseRate() {
        return increaseRate;
    }

    public void setIncreaseRate(double increaseRate) {
        this.increaseRate = increaseRate;
    }

    public double getRankRate() {
        return rankRate;
    }

    public void setRankRate(double rankRate) {
        this.rankRate = rankRate;
    }

    @Override
    public String toString() {
        // Prints all fifteen fields in declaration order as bare numbers, e.g. total_miles=0.0 for
        // an unset instance.
        return "StatisBean{" +
                "total_miles=" + total_miles +
                ", max_miles=" + max_miles +
                ", total_time_using=" + total_time_using +
                ", total_times=" + total_times +
                ", score_people_avg=" + score_people_avg +
                ", score_env_avg=" + score_env_avg +
                ", score_turn_avg=" + score_turn_avg +
                ", score_speed_avg=" + score_speed_avg +
                ", score_brake_avg=" + score_brake_avg +
                ", score_acc_avg=" + score_acc_avg +
                ", score_avg=" + score_avg +
                ", avg_speed=" + avg_speed +
                ", max_speed=" + max_speed +
                ", increaseRate=" + increaseRate +
                ", rankRate=" + rankRate +
                '}';
    }
}
