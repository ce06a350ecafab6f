/*
 * A player control panel. The constructors inflate q3_ui_layout into this RelativeLayout, then
 * cache the capture, record, sound, two camera, full-screen and control bar views. Callers attach
 * click listeners through the setters and push state in through setRecordSoundView,
 * setRecordingView and setCameraDirection. Those three only swap images, text colours and the bar
 * background. The setters use the cached views, so they work only after construction has run
 * initViews.
 */
package com.torneren.V3.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torneren.V3.R;

public class Q3PlayerUILayout extends RelativeLayout {
    private View contentView;

    ImageView captureButton;
    ImageView recordButton;
    ImageView soundButton;
    TextView frontCameraButton;
    TextView behindCameraButton;
    ImageView fullButton;

    private LinearLayout controlBar;

    public Q3PlayerUILayout(Context context) {
        this(context, null);
    }

    public Q3PlayerUILayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Q3PlayerUILayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // With this as the root, inflate attaches the layout's views to this layout and returns
        // this layout itself, so contentView is this view.
        contentView = inflate(context, R.layout.q3_ui_layout, this);

        // Must follow the inflate above; before it the ids cannot be found, and every field would
        // stay null.
        initViews();
    }

    public void setCaptureOnClickListener(OnClickListener listener) {
        captureButton.setOnClickListener(listener);
    }

    public void setRecordOnClickListener(OnClickListener listener) {
        recordButton.setOnClickListener(listener);
    }

    public void setSoundOnClickListener(OnClickListener listener) {
        soundButton.setOnClickListener(listener);
    }

    public void setFrontCameraOnClickListener(OnClickListener listener) {
        frontCameraButton.setOnClickListener(listener);
    }
    public void setBehindCameraOnClickListener(OnClickListener listener) {
        behindCameraButton.setOnClickListener(listener);
    }
    public void setFUllCameraOnClickListener(OnClickListener listener) {
        fullButton.setOnClickListener(listener);
    }

    private void initViews() {
        captureButton = (ImageView) contentView.findViewById(R.id.bt_take_photo);
        recordButton = (ImageView) contentView.findViewById(R.id.bt_recorder);
        soundButton = (ImageView) contentView.findViewById(R.id.bt_voice);
        frontCameraButton = (TextView) contentView.findViewById(R.id.btn_camera_front);
        behindCameraButton = (TextView) contentView.findViewById(R.id.btn_camera_behind);
        fullButton = (ImageView) contentView.findViewById(R.id.btn_full);
        controlBar = (LinearLayout) contentView.findViewById(R.id.control_bar);
    }

    /**
     * 录制时声音状态
     * @param soundState 是否启动录制时声音
     */
    public void setRecordSoundView(int soundState) {
        // Any positive state shows bt_vioce_off31x; zero or a negative value shows bt_vioce_on31x.
        if(soundState > 0 ) {
            soundButton.setImageResource(R.drawable.bt_vioce_off31x);
        }else {
            soundButton.setImageResource(R.drawable.bt_vioce_on31x);
        }
    }

    /**
     * 设置停止录制按钮状态
     * @param isRecord 录制状态
     */
    public void setRecordingView(int isRecord) {
        // Only exactly 1 selects bt_video_state3x; any other value, such as 2 or -1, shows
        // bt_video3x.
        if(isRecord == 1) {
            recordButton.setImageResource(R.drawable.bt_video_state3x);
        }else {
            recordButton.setImageResource(R.drawable.bt_video3x);
        }
    }

    /**
     * Direction 0 makes the front camera text white, greys the rear text with #91a1ae and sets the
     * matching bar background; 1 does the reverse. Any other value changes nothing and leaves the
     * previous look.
     */
    public void setCameraDirection(int direction) {
        if(direction == 0) {
            controlBar.setBackground(getResources().getDrawable(R.drawable.bt_proactive_off3x));
            frontCameraButton.setTextColor(getResources().getColor(R.color.white));
            behindCameraButton.setTextColor(Color.parseColor("#91a1ae"));
        }else if(direction == 1) {
            controlBar.setBackground(getResources().getDrawable(R.drawable.bt_after_taken_off3x));
            frontCameraButton.setTextColor(Color.parseColor("#91a1ae"));
            behindCameraButton.setTextColor(getResources().getColor(R.color.white));
        }
    }
}
