/*
 * Lets the user pick one device IMEI from a list and confirm it. setImeiList must be called before
 * the dialog is first shown, because onCreate builds the SwitchApter from imeiList. It also
 * preselects the first entry, which matches the adapter's default of checking row 0. Each
 * selection in the adapter overwrites selectedImeiText, and the confirm button passes that text to
 * the OnclickSwicth listener before closing; cancel just closes.
 */
package com.xj.common_lib.widget.View;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.xj.common_lib.R;
import com.xj.common_lib.widget.Utils.LogUtils;
import com.xj.common_lib.widget.bean.SwitchImei;

import java.util.List;

public class SwitchDialog extends Dialog {
    private List<SwitchImei> imeiList;
    private TextView confirmView;
    private TextView cancelView;
    private ListView imeiListView;
    private Context context;
    public OnclickSwicth confirmListener;
    private String selectedImeiText;
    private SwitchImei selectedImei;

    private SwitchApter imeiAdapter;
    /**
     * Needs a non-empty list, since it reads element 0 to set the starting selection.
     */
    public void setImeiList(List<SwitchImei> imeis){
        this.imeiList = imeis;
        selectedImei = imeis.get(0);
        selectedImeiText = imeis.get(0).getImei();
    }
    public SwitchDialog(@NonNull Context context) {
        // Applies the confirm_dialog style by default.
        this(context, R.style.confirm_dialog);
    }

    public SwitchDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_switch_dialog);
        // 初始化id
        confirmView = (TextView) findViewById(R.id.tv_confirm);
        cancelView = (TextView) findViewById(R.id.tv_cancle);
        imeiListView = (ListView) findViewById(R.id.lv_imei);

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    // If nothing in the list was clicked, this is still the first entry's IMEI set
                    // in setImeiList.
                    confirmListener.onConfirm(selectedImeiText);
                }
                dismiss();


            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        // imeiList is read only here, so a list passed to setImeiList after the dialog has been
        // created does not reach the adapter.
        imeiAdapter = new SwitchApter(context,imeiList);
        imeiListView.setAdapter(imeiAdapter);
        imeiAdapter.setSwitchListener(new SwitchApter.switchItem() {
            @Override
            public void onImeiSelected(String selectImei) {
                // Receives only the IMEI part of the row text, since the adapter has already cut
                // off any "(nickname)" suffix.
                selectedImeiText = selectImei;
                LogUtils.log("切换设备==imei=="+selectedImeiText);
            }
        });
    }
    public void setOnclickSwicthListener(OnclickSwicth listener) {
        this.confirmListener = listener;
    }
    /**
     * Receives the chosen IMEI when the confirm button is pressed.
     */
    public interface OnclickSwicth {
        void onConfirm(String imei);
    }

}
