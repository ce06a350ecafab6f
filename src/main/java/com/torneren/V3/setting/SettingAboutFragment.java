/*
 * About page. It shows the app version and fixed values for the website, service phone and
 * official_WX rows. The fragment itself is the click listener for the head view's left button and
 * for the website and phone rows, so onClick tells them apart by view id and uses the clicked
 * row's displayed value as the target.
 */
package com.torneren.V3.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torneren.V3.TornerenWebActivity;
import com.torneren.V3.R;
import com.torneren.V3.util.AppUtils;
import com.torneren.V3.util.Views;
import com.torneren.V3.widget.TornerenHeadView;
import com.torneren.V3.widget.SettingItemView;

public class SettingAboutFragment extends AbsSettingFragment {
    private final static String TAG = "SettingAboutFragment";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_setting_about,container,false);
        TornerenHeadView headView = Views.findViewById(rootView,R.id.head_view);
        headView.setLeftAndCenterDetail(R.drawable.selector_return_btn,R.string.setting_group_about);
        headView.setLeftClickListener(this);

        TextView appVersionTextView = Views.findViewById(rootView, R.id.about_app_version);
        // The version text comes from AppUtils.getVersionName for this fragment's context.
        appVersionTextView.setText(AppUtils.getVersionName(getContext()));

        SettingItemView webSiteItem = Views.findViewById(rootView, R.id.about_web_site);
        webSiteItem.setSettingItemValue(R.string.setting_about_official_website_value);
        webSiteItem.setOnItemClickListener(this);

        SettingItemView serviceTel = Views.findViewById(rootView, R.id.about_ServiceTel);
        serviceTel.setSettingItemValue(R.string.setting_about_ServiceTel_value);
        serviceTel.setOnItemClickListener(this);

        SettingItemView officialWx = Views.findViewById(rootView, R.id.about_official_WX);
        // This row gets no click listener, so it only displays its value.
        officialWx.setSettingItemValue(R.string.setting_about_official_WX_value);

        return rootView;
    }

    @Override
    public void refreshData() {

    }

    @Override
    protected void handleMessage(Message msg) {
    }

    @Override
    protected String getFragmentName() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.head_left_button){
            // Back closes the page through finishWithResult with a result of 0.
            finishWithResult(0);
        }else if(id == R.id.about_web_site){
            // The displayed value of the clicked row becomes the page address handed to
            // openWebPage.
            String value = ((SettingItemView) v).getSettingItemValue();
            openWebPage(R.string.setting_about_official_website, value);
        }else if(id == R.id.about_ServiceTel){
            String value = ((SettingItemView) v).getSettingItemValue();
            // ACTION_DIAL only opens the dialer with the number filled in; the user still places
            // the call, so no call permission is involved.
            startActivity(new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+value)));
        }else if(id == R.id.about_official_WB){
            String value = ((SettingItemView) v).getSettingItemValue();
            openWebPage(R.string.setting_about_official_WB, value);
        }
    }

    private void openWebPage(int titleResId, String value) {
        Intent webIntent = new Intent(getContext(), TornerenWebActivity.class);
        // CLEAR_TOP reuses an TornerenWebActivity already in the task and finishes any activities
        // above it, instead of stacking another copy.
        webIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The title is sent as an int resource id, not as resolved text.
        webIntent.putExtra("TornerenWebActivity.web.title",titleResId);
        webIntent.putExtra("TornerenWebActivity.web.url","http://" + value);
        startActivity(webIntent);
    }

}
