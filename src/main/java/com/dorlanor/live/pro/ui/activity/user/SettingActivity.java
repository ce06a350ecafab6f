/*
 * Settings screen that shows the stored phone number and one on/off switch whose state lives in
 * PreferencesUtils. onCreate binds the views and calls refreshViews to copy the stored values into
 * them. A tap on the switch flips the stored value and its image together. A tap on the phone row
 * opens ChangeNewPhoneNumActivity.
 */
package com.dorlanor.live.pro.ui.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.utils.PhoneUtils;
import com.xj.common_lib.widget.Utils.PreferencesUtils;

public class SettingActivity extends AppCompatActivity {
    @Bind(R.id.iv_switch)
    ImageView ivSwitch;
    @Bind(R.id.tv_photo_num)
    TextView tvPhotoNum;
    @Bind(R.id.ll_bind_photo)
    RelativeLayout llBindPhoto;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every return to the front, so a number changed on the next screen appears.
        refreshViews();
    }

    @Override
    protected void onDestroy() {
        // Unbinding nulls the view fields before the activity is torn down.
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    private void refreshViews() {
        String photoNum = PhoneUtils.getPhoneNum();
        // An empty or null number leaves the layout's own text in place.
        if (!TextUtils.isEmpty(photoNum)){
            tvPhotoNum.setText(photoNum);
        }

        if (PreferencesUtils.isSwitchOn(this)) {
            ivSwitch.setImageResource(R.drawable.bt_on_23x);
        } else {
            ivSwitch.setImageResource(R.drawable.bt_off_23x);
        }
    }

    @OnClick({R.id.iv_switch, R.id.ll_bind_photo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_switch:
                // The preference is read fresh on each tap, so the image always follows the stored
                // value, not the previous image.
                if (PreferencesUtils.isSwitchOn(this))
                {
                    PreferencesUtils.setSwitchOn(this,false);
                    ivSwitch.setImageResource(R.drawable.bt_off_23x);
                }else
                {
                    PreferencesUtils.setSwitchOn(this,true);
                    ivSwitch.setImageResource(R.drawable.bt_on_23x);
                }
                break;
            case R.id.ll_bind_photo:
                ChangeNewPhoneNumActivity.start(this);
                break;
        }
    }
    public static void start (Context context)
    {
        Intent intent =new Intent(context,SettingActivity.class);
        context.startActivity(intent);
    }
}
