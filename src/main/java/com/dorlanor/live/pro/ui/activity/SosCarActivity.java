/*
 * Collects a phone number, a province picked from a popup, and a plate number whose first
 * character is checked as it is typed. onCreate binds the views, initialises VideoSettingsManager,
 * then attaches the text watcher, the province click handler and a title bar right-click handler.
 * The chosen province is kept in selectedProvince.
 */
package com.dorlanor.live.pro.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.synedex.ecarvideocall.call.utils.VideoSettingsManager;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.view.common.CommonTitleBar;
import com.dorlanor.live.pro.ui.activity.user.ProvincePopWindow;
import com.xj.common_lib.widget.Utils.StringCheckUtil;

@Route(path = "/xj_main/SosCarActivity")
public class SosCarActivity extends AppCompatActivity {


    @Bind(R.id.title_bar)
    CommonTitleBar titleBar;
    @Bind(R.id.edt_phone)
    EditText edtPhone;
    @Bind(R.id.lay_phone_info)
    LinearLayout layPhoneInfo;
    @Bind(R.id.tv_sos_province)
    TextView tvSosProvince;
    @Bind(R.id.edt_sos_carnum)
    EditText edtSosCarnum;
    @Bind(R.id.edt_car_jia)
    EditText edtCarJia;
    @Bind(R.id.lay_car_jia)
    LinearLayout layCarJia;
    @Bind(R.id.edt_car_yin)
    EditText edtCarYin;
    @Bind(R.id.lay_ying_info)
    LinearLayout layYingInfo;
    /**
     * Created on the first tap of the province label and reused for later taps.
     */
    private ProvincePopWindow provincePopWindow;
    /**
     * Holds the last item picked from the popup; it stays empty until a pick.
     */
    private String selectedProvince = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sos_car);
        ButterKnife.bind(this);
        // The SDK setup needs only this context, so it runs before the listeners are attached.
        initSdk();
        initListeners();
    }

    private void initSdk() {
        VideoSettingsManager.getInstance().initSDK(this, false);

    }

    private void initListeners() {
        edtSosCarnum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // clear the input when its first character is rejected
                if (!TextUtils.isEmpty(editable.toString())) {
                    // The non-empty check above makes substring(0, 1) safe. Clearing the text
                    // fires afterTextChanged again, but the empty text then skips the check, so
                    // there is no loop. For example, typing a rejected character first leaves the
                    // field empty.
                    if (!StringCheckUtil.isValidPlatePrefix(editable.toString().substring(0, 1))) {
                        edtSosCarnum.setText("");
                    }
                }
            }
        });
        tvSosProvince.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (provincePopWindow == null) {
                    provincePopWindow = new ProvincePopWindow(SosCarActivity.this);
                    // The listener is attached once, together with the popup, and updates both the
                    // label and selectedProvince.
                    provincePopWindow.setOnItemClickListener(new ProvincePopWindow.ItemClickListener() {
                        @Override
                        public void onItemClick(int position, String item) {
                            tvSosProvince.setText(item);
                            selectedProvince = item;

                        }
                    });
                }
                // Anchoring to the label shows the list below it on each tap.
                provincePopWindow.showAsDropDown(tvSosProvince);

            }
        });
        // The handler does nothing, so taps on the title bar's right side have no effect.
        titleBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
     * Starts the screen without extras; nothing is read from the intent.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SosCarActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }
}
