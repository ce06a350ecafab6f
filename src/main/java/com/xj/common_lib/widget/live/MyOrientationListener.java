/*
 * Listens to the orientation sensor and forwards azimuth changes to one registered callback. start
 * must run before stop, since stop unregisters from the manager that start obtains.
 * setOnOrientationListener should be called before start, because each qualifying event is passed
 * straight to that listener. If the device has no orientation sensor, start registers nothing and
 * no callbacks arrive.
 */
package com.xj.common_lib.widget.live;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class MyOrientationListener implements SensorEventListener{
    private Context context;
    private SensorManager sensorManager;
    private Sensor orientationSensor;
    private float lastAzimuth;
    private float azimuth;

    public MyOrientationListener(Context context) {
        this.context = context;
    }

    public void start(){
        sensorManager = (SensorManager) context.getSystemService(context.SENSOR_SERVICE);
        if(sensorManager!=null){
            orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        }
        if(orientationSensor!=null){
            sensorManager.registerListener(this,orientationSensor,SensorManager.SENSOR_DELAY_UI);
        }
    }


    public void stop(){
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if(event.sensor.getType() == Sensor.TYPE_ORIENTATION){
            azimuth = event.values[0];
            // values[0] is the azimuth in degrees. lastAzimuth is updated on every event, not only
            // on reported ones, so a change must exceed 1 degree between two consecutive readings.
            // Readings 10.0 then 11.5 are reported, but 11.5, 12.3, 13.1 are not, although they
            // drift 1.6 in total.
            if(Math.abs(azimuth-lastAzimuth)>1){
                orientationListener.onOrientationChanged(azimuth);
            }
            lastAzimuth = azimuth;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    private OnOrientationListener orientationListener;

    public void setOnOrientationListener(OnOrientationListener orientationListener){
        this.orientationListener = orientationListener;
    }

    public interface OnOrientationListener{
        void onOrientationChanged(float x);
    }
}
