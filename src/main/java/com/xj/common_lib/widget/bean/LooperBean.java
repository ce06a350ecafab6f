/*
 * Holds a camera label and a message string, with plain accessors and a toString for logging.
 */
package com.xj.common_lib.widget.bean;

public class LooperBean {

    private String camera;
    private String msg;

    public String getCamera() {
        return camera;
    }

    public void setCamera(String camera) {
        this.camera = camera;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "LooperBean{" +
                "camera='" + camera + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }

    /** The stream the heartbeat is about ("front", "rear", "full"): the camera. */
    public void setType(String type) {
        // Writes the camera field, so getCamera returns whichever of setCamera or setType ran
        // last.
        setCamera(type);
    }
}
