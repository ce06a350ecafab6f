/*
 * Test screen that hosts a map and a video view in one layout, and starts playing a fixed remote
 * video as soon as it is created.
 */
package com.torneren.V3;

import com.xj.common_lib.widget.application.BaseApplication;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.VideoView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.maps.MapView;

@Route(path = "/xj_recorder/MapTestAvtivity")
public class MapTestAvtivity extends AppCompatActivity {
    private MapView mapView;
    private VideoView videoView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_test);
        mapView = (MapView) findViewById(R.id.map);
        // MapView needs the saved state and each lifecycle step forwarded to it by hand. onPause,
        // onResume and onDestroy below pass those steps on.
        mapView.onCreate(savedInstanceState);
        videoView = (VideoView) findViewById(R.id.video);
        videoView.setVideoPath(BaseApplication.appServer("https://test.example") + "/group1/M00/01/88/CqqWfVvmQO2AY-huAAFcrGmgQsQ920.mp4");
        videoView.start();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }
}
