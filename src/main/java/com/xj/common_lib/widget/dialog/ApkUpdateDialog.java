/*
 * Shows an app update prompt at 80% of the screen width, with a version string and one bulleted
 * row for each update note. Callers set the version and notes through the chained setters before
 * the first show, because onCreate binds the views and builds the rows only once. The Update
 * button calls the confirm listener and then dismisses the dialog unless the update is forced, and
 * a forced dialog also hides Cancel. Ticking the ignore box saves the version to preferences under
 * "version", and unticking it stores null there.
 */
package com.xj.common_lib.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xj.common_lib.R;
import com.xj.common_lib.widget.Utils.PreferencesUtils;
import com.xj.common_lib.widget.Utils.ScreenUtils;
import com.xj.common_lib.widget.application.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * APK更新dialog
 */

public class ApkUpdateDialog extends Dialog {
    TextView cancelText;
    TextView versionText;
    TextView updateText;
    CheckBox ignoreCheck;
    LinearLayout contentLayout;
    private List<String> updateInfos = new ArrayList<>();
    private String version;
    private ClickListener clickListener;
    /**
     * Set only by the boolean constructor. When true, Cancel is hidden and Update leaves the
     * dialog open.
     */
    private boolean forced; //是否是强制更新

    public ApkUpdateDialog(@NonNull Context context, int forced) {
        super(context, R.style.IosDialogStyle);
    }

    public ApkUpdateDialog(@NonNull Context context, boolean forced) {
        super(context, R.style.IosDialogStyle);
        this.forced = forced;
    }

    public ApkUpdateDialog(@NonNull Context context) {
        // Delegates with 0, so forced stays false and Cancel remains visible.
        this(context, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_apk_update);
        versionText = (TextView) findViewById(R.id.tv_version);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        ignoreCheck = (CheckBox) findViewById(R.id.ck_ignore);
        cancelText = (TextView) findViewById(R.id.tv_cancel);
        updateText = (TextView) findViewById(R.id.tv_update);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 80% of the display width, e.g. 864 px on a 1080 px wide screen.
        lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8);
        dialogWindow.setAttributes(lp);
        if (forced) {
            cancelText.setVisibility(View.GONE);
        } else {
            cancelText.setVisibility(View.VISIBLE);
        }
        //注册监听
        setListeners();
        // Runs once, after the views are bound, so a version or notes set after the dialog is
        // first shown never reach the layout.
        showUpdateInfo();
    }

    /*监听*/
    private void setListeners() {
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses only while the dialog is still showing.
                if (isShowing()) {
                    dismiss();
                }
            }
        });
        updateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called before any dismiss, so it runs while the dialog is still
                // up. Without a listener, a non-forced dialog just closes.
                if (clickListener != null) {
                    clickListener.onConfirm();
                }
                if (!forced) {
                    dismiss();
                }

            }
        });
        ignoreCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saves whatever version holds at the moment of the tick, so setVersion has to be
                // called before the user can tick the box.
                if (ignoreCheck.isChecked()) { //选中了忽略该版本
                    //版本号存储SP
                    PreferencesUtils.saveString(getContext(), "version", version);
                } else {
                    ignoreCheck.setEnabled(true);
                    PreferencesUtils.saveString(getContext(), "version", null);
                }
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void showUpdateInfo() {
        if (!TextUtils.isEmpty(version)) {
            versionText.setText(version);
        }
        // A null or empty list produces one placeholder row built from the no_update_info string.
        if (updateInfos != null && updateInfos.size() > 0) {
            for (String info : updateInfos) {
                addInfoItem(info);
            }
        } else {
            addInfoItem(BaseApplication.getAppContext().getString(R.string.no_update_info));
        }

    }

    /*添加更行信息*/
    private void addInfoItem(String info) {
        // Builds one row in a RelativeLayout 25dp high with a 5dp top margin. A 6dp dot sits 13dp
        // from the left edge, centred vertically. A 20dp-high single-line text starts 26dp in and
        // is cut with an ellipsis at the end when it is too long.
        RelativeLayout relativeLayout = new RelativeLayout(getContext());

        ImageView imageView = new ImageView(getContext());
        imageView.setBackground(getContext().getResources().getDrawable(R.drawable.shape_circle_blue));
        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(ScreenUtils.dp2px(getContext(), 6.0F), ScreenUtils.dp2px(getContext(), 6.0F));
        imgParams.addRule(RelativeLayout.CENTER_VERTICAL);
        imgParams.leftMargin = ScreenUtils.dp2px(getContext(), 13.0F);
        imgParams.rightMargin = ScreenUtils.dp2px(getContext(), 13.0F);
        relativeLayout.addView(imageView, imgParams);

        TextView textView = new TextView(getContext());
        textView.setText(info);
        textView.setTextColor(getContext().getResources().getColor(R.color.black_9));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        RelativeLayout.LayoutParams infoParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.dp2px(getContext(), 20.0F));
        infoParams.leftMargin = ScreenUtils.dp2px(getContext(), 26.0F);
        infoParams.addRule(RelativeLayout.CENTER_VERTICAL);
        textView.setSingleLine(true);
        textView.setGravity(Gravity.CENTER);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        relativeLayout.addView(textView, infoParams);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.dp2px(getContext(), 25.0F));
        layoutParams.topMargin = ScreenUtils.dp2px(getContext(), 5.0F);
        imgParams.topMargin = ScreenUtils.dp2px(getContext(), 5.0F);

        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        contentLayout.addView(relativeLayout, layoutParams);
    }

    /**
     * Replaces the whole list; a null list is accepted and leads to the placeholder row.
     */
    public ApkUpdateDialog setUpdateInfos(List<String> updateInfos) {
        this.updateInfos = updateInfos;
        return this;
    }

    /**
     * A null or empty version leaves the layout's own version text in place.
     */
    public ApkUpdateDialog setVersion(String version) {
        this.version = version;
        return this;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ClickListener {
        void onConfirm();
    }
}
