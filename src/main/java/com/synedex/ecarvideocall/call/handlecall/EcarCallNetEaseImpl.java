/*
 * Implements EcarRescueApi for the provider value that MachineCallImpl maps to this class. It
 * stores the context, form, SOS type, SOS request type and handler it is given. Field initializers
 * run before the constructor body, so the anonymous Handler below is created first and then
 * replaced by the argument.
 */
package com.synedex.ecarvideocall.call.handlecall;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.synedex.ecarvideocall.call.widgets.ViewLive;

import java.util.LinkedList;

public class EcarCallNetEaseImpl implements EcarRescueApi {

    private Context context;
    private String form = "";
    private int sosType = 0;
    private String sosReqType = "0";

    public EcarCallNetEaseImpl(Context context, String form, int sosType, String sosReqType, Handler videoHandler ){
        this.context = context;
        this.form = form;
        this.sosType = sosType;
        this.sosReqType = sosReqType;
        // Overwrites the field-initializer Handler, so messages go to the caller's handler, and a
        // null argument leaves the field null.
        this.videoHandler = videoHandler;
    }

    /**
     * Handler() binds to the constructing thread's Looper, so this object must be built on a
     * thread that has one, even though the instance is replaced at once.
     */
    Handler videoHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
        }
    };

    @Override
    public void setOnCallListener(RescueListener callListener) {


    }

    /**
     * 开始
     * @param viewLives
     */
    @Override
    public void startRescue(LinkedList<ViewLive> viewLives) {

    }

    @Override
    public void finishRescue() {

    }

    @Override
    public void enableMic(boolean enable) {

    }

    @Override
    public void setFrontCam(boolean isFrontCam) {

    }

    @Override
    public void enableCamera(boolean enable) {

    }

    @Override
    public void enableSpeaker(boolean enable) {

    }

    @Override
    public void setBuiltInSpeaker(boolean useBuiltInSpeaker) {

    }

    @Override
    public void enableTorch(boolean enable) {

    }

}
