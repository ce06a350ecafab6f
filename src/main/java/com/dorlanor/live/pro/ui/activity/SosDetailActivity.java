/*
 * Shows a screen with three image buttons, each asking the video-call SDK singleton to start a
 * rescue request for the current rescue user with a different numeric type. onCreate inflates the
 * layout, binds the views, initializes the SDK and only then wires the listeners, so no click can
 * reach an uninitialized manager. Results arrive asynchronously through a ValidityCallBack:
 * success is only logged, while failure is logged and also shown to the user as a toast.
 */
package com.dorlanor.live.pro.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.synedex.ecarvideocall.call.activity.ValidityCallBack;
import com.synedex.ecarvideocall.call.utils.VideoSettingsManager;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.utils.PhoneUtils;
import com.dorlanor.live.pro.supprt.view.ToastUtil;
import com.dorlanor.live.pro.supprt.view.common.CommonTitleBar;

/**
 * The route path lets ARouter open this screen by path string, as an alternative to the static
 * start() launcher.
 */
@Route(path = "/xj_main/SosDetailActivity")
public class SosDetailActivity extends AppCompatActivity {
    @Bind(R.id.title_bar)
    CommonTitleBar titleBar;
    @Bind(R.id.img_smjy)
    ImageView imgSmjy;
    @Bind(R.id.img_dljy)
    ImageView imgDljy;
    @Bind(R.id.img_sgjy)
    ImageView imgSgjy;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sos_detail);
        // Must follow setContentView because the generated binder looks the ids up in the inflated
        // layout; the bound fields stay null until this runs, so bindClickListeners would throw if
        // called earlier.
        ButterKnife.bind(this);
        initVideoSdk();
        bindClickListeners();
    }

    private void initVideoSdk() {
        // Passes this activity as context and false as the second argument; the meaning of the
        // flag is decided inside the SDK.
        VideoSettingsManager.getInstance().initSDK(this, false);
    }

    /**
     * Each image maps to exactly one rescue type code: imgSmjy sends 2, imgDljy sends 3 and
     * imgSgjy sends 13.
     */
    private void bindClickListeners() {
        imgSmjy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRescueType2();
            }
        });

        imgDljy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRescueType3();
            }
        });

        imgSgjy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRescueType13();
            }
        });

    }

    private void startRescueType2() {
        // The rescue user is read from PhoneUtils on each click, so a value changed between clicks
        // is picked up. The callback fires later, when the SDK reports the outcome.
        VideoSettingsManager.getInstance().startEcarResuce(SosDetailActivity.this, PhoneUtils.getRescueUser(), 2,
                new ValidityCallBack() {
                    @Override
                    public void response(String response, String message) {
                        LogUtils.log("成功时间：" + response + ",成功信息：" + message);
                    }

                    @Override
                    public void error(String errorCode, String errorMessage) {
                        LogUtils.log("错误码：" + errorCode + ",错误信息：" + errorMessage);
                        // Only the error path reaches the user: the SDK's error message is shown
                        // as is in a toast, while the error code goes to the log only.
                        ToastUtil.show(SosDetailActivity.this, errorMessage);
                    }
                });
    }

    /**
     * Same as startRescueType2 except for the type code 3 passed to the SDK.
     */
    private void startRescueType3() {
        VideoSettingsManager.getInstance().startEcarResuce(SosDetailActivity.this, PhoneUtils.getRescueUser(), 3,
                new ValidityCallBack() {
                    @Override
                    public void response(String response, String message) {
                        LogUtils.log("成功时间：" + response + ",成功信息：" + message);
                    }

                    @Override
                    public void error(String errorCode, String errorMessage) {
                        LogUtils.log("错误码：" + errorCode + ",错误信息：" + errorMessage);
                        ToastUtil.show(SosDetailActivity.this, errorMessage);
                    }
                });
    }

    /**
     * Same as startRescueType2 except for the type code 13 passed to the SDK.
     */
    private void startRescueType13() {
        VideoSettingsManager.getInstance().startEcarResuce(SosDetailActivity.this, PhoneUtils.getRescueUser(), 13,
                new ValidityCallBack() {
                    @Override
                    public void response(String response, String message) {
                        LogUtils.log("成功时间：" + response + ",成功信息：" + message);
                    }

                    @Override
                    public void error(String errorCode, String errorMessage) {
                        LogUtils.log("错误码：" + errorCode + ",错误信息：" + errorMessage);
                        ToastUtil.show(SosDetailActivity.this, errorMessage);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Launches the screen without extras, so it needs no input from the caller.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, SosDetailActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields through the generated binder once the activity is
        // destroyed.
        ButterKnife.unbind(this);
    }
}
