/*
 * Serializable holder for one real-scene reading: an integer event type, a collision-level part
 * and a rollover part, each with a plain getter and setter.
 */
package com.synedex.ecarvideocall.call.Bean;

import java.io.Serializable;

public class RealScenesBean implements Serializable {
    /**
     * eventType : 0
     * level : {"collision_Level":0,"collision_AcceX":0,"collision_AcceY":0,"collision_AcceZ":0}
     * rollover : {"rolloverType":0,"changeAngle":0}
     */

    private int eventType;
    private CollisionLevelBean level;
    /**
     * rollover is a RolloverBean, whose changeAngle is a float while rolloverType is an int; both
     * default to 0.
     */
    private RolloverBean rollover;

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public CollisionLevelBean getLevel() {
        return level;
    }

    public void setLevel(CollisionLevelBean level) {
        this.level = level;
    }

    public RolloverBean getRollover() {
        return rollover;
    }

    public void setRollover(RolloverBean rollover) {
        this.rollover = rollover;
    }
}
