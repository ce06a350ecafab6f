/*
 * Serializable holder for one collision setup: a demo-mode flag beside a demo scene, a real scene,
 * threshold settings and a GPS part. Each accessor reads or writes its field directly, so nested
 * parts stay null until a caller or mapper sets them.
 */
package com.synedex.ecarvideocall.call.Bean;

import java.io.Serializable;

public class CollisionBean implements Serializable {

    /**
     * The accessors are isDemoMode and setDemoMode, so tools that read accessors see a property
     * demoMode, while mappers that read fields see isDemoMode.
     */
    private boolean isDemoMode;
    private DemoScenesBean demoScenes;
    private RealScenesBean realScenes;
    private ThresholdBean thresholdConfig;
    private GpsBean gps;

    public boolean isDemoMode() {
        return isDemoMode;
    }

    public void setDemoMode(boolean demoMode) {
        isDemoMode = demoMode;
    }

    public DemoScenesBean getDemoScenes() {
        return demoScenes;
    }

    public void setDemoScenes(DemoScenesBean demoScenes) {
        this.demoScenes = demoScenes;
    }

    public RealScenesBean getRealScenes() {
        return realScenes;
    }

    public void setRealScenes(RealScenesBean realScenes) {
        this.realScenes = realScenes;
    }

    public ThresholdBean getThresholdConfig() {
        return thresholdConfig;
    }

    public void setThresholdConfig(ThresholdBean thresholdConfig) {
        this.thresholdConfig = thresholdConfig;
    }

    public GpsBean getGps() {
        return gps;
    }

    public void setGps(GpsBean gps) {
        this.gps = gps;
    }
}
