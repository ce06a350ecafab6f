/*
 * Screen shown after a device is associated, reached through its ARouter path or launch(), with
 * the title bar's back button hidden. Both the confirm button and system back start MainActivity
 * with a goToJinJie extra. That extra becomes true if the show-guide preference was set at
 * initData or at the moment of leaving, and the preference is cleared each time it is read as set.
 * onDestroy clears it as well. The more-options row opens a voice options screen picked by
 * BaseApplication.isQ3Device, and optionClicked ignores repeat taps until the next onResume.
 */
package com.dorlanor.live.pro.ui.activity.user.userguide;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.ui.activity.CommonTitleBarBaseActivity;
import com.dorlanor.live.pro.ui.activity.MainActivity;
import com.xj.common_lib.widget.Utils.LogUtils;
import com.xj.common_lib.widget.Utils.PreferencesUtils;
import com.xj.common_lib.widget.application.BaseApplication;

@Route(path = "/xj_main/AssociaedSuccessActivity")
public class AssociaedSuccessActivity extends CommonTitleBarBaseActivity {
    @Bind(R.id.iv_voice)
    ImageView ivVoice;
    @Bind(R.id.ll_more_option)
    LinearLayout llMoreOption;
    @Bind(R.id.option_container)
    LinearLayout optionContainer;
    @Bind(R.id.register)
    TextView knowBtn;

    /**
     * Once set to true it is never reset, so a preference seen at initData still counts when the
     * user leaves later.
     */
    private boolean goToJinJie;
    /**
     * Guards against opening the options screen twice before this activity resumes again.
     */
    private boolean optionClicked = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_associaed_success;
    }

    @Override
    public String getTitleText() {
        return getString(R.string.Successful_association);
    }

    @Override
    public void initData() {
        titleBar.setShowBackBtn(false);
        // Reads the preference and clears it in one step, so it is consumed once and its earlier
        // value lives on in goToJinJie.
        if (PreferencesUtils.isShowGuide(this)) {
            goToJinJie = true;
            PreferencesUtils.setShowGuide(this, false);
        }
    }

    @Override
    public void initViews() {
        knowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks again in case the preference was set after initData.
                if (PreferencesUtils.isShowGuide(AssociaedSuccessActivity.this)) {
                    goToJinJie = true;
                    PreferencesUtils.setShowGuide(AssociaedSuccessActivity.this, false);
                }
                Intent intent = new Intent(AssociaedSuccessActivity.this, MainActivity.class);
                intent.putExtra("goToJinJie", goToJinJie);
                LogUtils.log("==goToJinJie===" + goToJinJie);
                startActivity(intent);
                // This activity is finished once MainActivity has started.
                finish();
            }
        });
        llMoreOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (optionClicked) {
                    return;
                }

                // The Q3 screen lives behind an ARouter path; the other device type uses
                // MoreVoiceOptionActivity.start.
                if(BaseApplication.isQ3Device){
                    ARouter.getInstance().build("/xj_recorder/MoreQ3VoiceOptionActivity").navigation();
                }else{
                    MoreVoiceOptionActivity.start(AssociaedSuccessActivity.this);
                }
                optionClicked = true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the options screen re-enables the row.
        optionClicked = false;
    }

    /**
     * Starts the screen with a plain explicit intent and no extras.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, AssociaedSuccessActivity.class));
    }

    @Override
    public void onBackPressed() {
        if (PreferencesUtils.isShowGuide(AssociaedSuccessActivity.this)) {
            goToJinJie = true;
            PreferencesUtils.setShowGuide(this, false);
        }
        Intent intent = new Intent(AssociaedSuccessActivity.this, MainActivity.class);
        intent.putExtra("goToJinJie", goToJinJie);
        LogUtils.log("==goToJinJie===" + goToJinJie);
        // Unlike the button handler, this does not call super.
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Makes sure the show-guide preference ends up false however the screen closes.
        if (PreferencesUtils.isShowGuide(AssociaedSuccessActivity.this)) {
            PreferencesUtils.setShowGuide(this, false);
        }
        super.onDestroy();
    }
}
