/*
 * Displays the outcome of a purchase as three ready-made strings passed through the intent:
 * amount, package type and price. start is the entry point, and its extra keys must match the ones
 * read in loadComboInfo. The confirm text and the back row both just finish the screen without
 * returning a result.
 */
package com.dorlanor.live.pro.ui.activity.cloud_service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorlanor.live.pro.R;

/**
 * 支付结果
 */

public class PayResultActivity extends AppCompatActivity {


    @Bind(R.id.ll_back)
    LinearLayout llBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.rl_title)
    RelativeLayout rlTitle;
    @Bind(R.id.tv_combo_num)
    TextView tvComboNum;
    @Bind(R.id.tv_combo_type)
    TextView tvComboType;
    @Bind(R.id.tv_combo_price)
    TextView tvComboPrice;
    @Bind(R.id.tv_confirm)
    TextView tvConfirm;
    private String comboNum;
    private String comboType;
    private String comboPrice;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        ButterKnife.bind(this);
        bindClickListeners();

        // Runs after ButterKnife.bind because it writes into the bound text views.
        loadComboInfo();
    }

    private void loadComboInfo() {
        // An extra that was not supplied comes back as null. The text is shown exactly as given,
        // with no formatting here.
        comboNum = getIntent().getStringExtra("comboNum");
        comboType = getIntent().getStringExtra("comboType");
        comboPrice = getIntent().getStringExtra("comboPrice");

        tvComboNum.setText(comboNum);
        tvComboType.setText(comboType);
        tvComboPrice.setText(comboPrice);


    }

    private void bindClickListeners() {
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Callers pass strings that are already formatted, for example the price as "19.9" followed by
     * the currency unit.
     */
    public static void start(Context context, String comboNum, String comboType, String comboPrice) {
        Intent intent = new Intent(context, PayResultActivity.class);
        intent.putExtra("comboNum", comboNum);
        intent.putExtra("comboType", comboType);
        intent.putExtra("comboPrice", comboPrice);
        context.startActivity(intent);
    }

}
