/*
 * Builds a settings screen that lists the app and each stored device with their current and
 * available versions, and opens the update-details activity for the chosen entry. The app row
 * takes its available version from a JSON string cached in shared preferences and keeps the parsed
 * info as the row's view tag; a click reads that tag back. Device rows come from the DAO through
 * DeviceInfoAdapter. Both paths wrap the target in a FacturerVersionEntity, with type 1 for the
 * app and 2 for a device, and pass it as an intent extra.
 */
package com.torneren.V3.setting.update;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.torneren.V3.R;
import com.torneren.V3.model.UpdateInfoEntity;
import com.torneren.V3.provider.dao.FacturerVersionDao;
import com.torneren.V3.provider.dao.entity.FacturerVersionEntity;
import com.torneren.V3.setting.AbsSettingFragment;
import com.torneren.V3.setting.TornerenSharePreManager;
import com.torneren.V3.util.AppUtils;
import com.torneren.V3.util.Views;
import com.torneren.V3.util.guava.Strings;
import com.torneren.V3.widget.TornerenHeadView;
import com.alibaba.fastjson.JSON;
import com.xj.common_lib.widget.Utils.ToastUtil;

import java.util.List;

public class SettingUpdateFragment extends AbsSettingFragment implements AdapterView.OnItemClickListener {

    private static final String TAG = "SettingUpdateFragment";
    private View appUpdateView;
    private ListView devicesList;
    private DeviceInfoAdapter adapter;
    private FacturerVersionDao dao;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_setting_version_update, container, false);
        final TornerenHeadView headView = (TornerenHeadView) Views.findViewById(rootView, R.id.head_view);
        headView.setLeftAndCenterDetail(R.drawable.selector_return_btn, R.string.setting_group_update);
        headView.setLeftClickListener(this);

        appUpdateView = Views.findViewById(rootView, R.id.setting_update_verdion_app);
        // Hides the manufacturer line, which the app row does not fill in.
        Views.setVisibilityById(appUpdateView, R.id.device_facturer_layout, View.GONE);
        TextView update_title = (TextView) Views.findViewById(appUpdateView, R.id.update_title);
        update_title.setText(R.string.setting_version_app);
        appUpdateView.setOnClickListener(this);
        // Runs only here at view creation, so a newer cached update appears only after the view is
        // rebuilt.
        refreshVersionInfo(getActivity());

        devicesList = (ListView) Views.findViewById(rootView, R.id.setting_devices_list);
        devicesList.setOnItemClickListener(this);

        return rootView;
    }

    @Override
    protected String getFragmentName() {
        return TAG;
    }

    @Override
    protected void refreshData() {
        Context context = getActivity();
        if (dao == null) {
            dao = new FacturerVersionDao(context);
        }
        List<FacturerVersionEntity> list = dao.queryAll();
        if (adapter == null) {
            adapter = new DeviceInfoAdapter(getActivity());
            adapter.replaceItems(list);
            devicesList.setAdapter(adapter);
        } else {
            adapter.replaceItems(list);
        }
    }

    /**
     * 刷新app版本信息
     */
    private void refreshVersionInfo(Context context) {
        TextView currentVersion = (TextView) Views.findViewById(appUpdateView, R.id.current_version);
        TextView newVersion = (TextView) Views.findViewById(appUpdateView, R.id.new_version);
        currentVersion.setText(AppUtils.getVersionName(context));
        String json = TornerenSharePreManager.getAppUpdateInfo(context);
        // An empty cache and a JSON string that parses to null both hide the new-version line and
        // leave the tag unset, so a click on the row reports the app as up to date.
        if (Strings.isNullOrEmpty(json)) {
            Views.setVisibilityById(appUpdateView, R.id.new_version_layout, View.GONE);
        } else {
            UpdateInfoEntity.UpdateInfo info = JSON.parseObject(json, UpdateInfoEntity.UpdateInfo.class);
            if (info != null) {
                newVersion.setText(info.getVersion_name());
                appUpdateView.setTag(info);
                Views.setVisibilityById(appUpdateView, R.id.new_version_layout, View.VISIBLE);
            } else {
                Views.setVisibilityById(appUpdateView, R.id.new_version_layout, View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.head_left_button) {
            finishWithResult(0);
        } else if (vId == R.id.setting_update_verdion_app) {
            // The tag is null unless refreshVersionInfo found update info, and startUpdate treats
            // null as no update available.
            UpdateInfoEntity.UpdateInfo info = (UpdateInfoEntity.UpdateInfo) v.getTag();
            startUpdate(v.getContext(), info);
        }
    }

    @Override
    protected void handleMessage(Message msg) {
    }

    /**
     * 启动软件更新
     */
    private void startUpdate(Context context, UpdateInfoEntity.UpdateInfo info) {
        if (info != null) {
            // Builds a fresh entity for the app with type 1, the installed version name and the
            // cached update info.
            FacturerVersionEntity f = new FacturerVersionEntity();
            f.setType(1);
            f.setVersion(AppUtils.getVersionName(context));
            f.setUpdateInfo(info);
            openUpdateInfo(f);
        } else {
            ToastUtil.showToast(getActivity(), R.string.setting_update_version_newest);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FacturerVersionEntity item = (FacturerVersionEntity) parent.getItemAtPosition(position);
        if (item != null && item.getUpdateInfo() != null) {
            // Marks the adapter's own list item as a device update before sending it, so the type
            // change stays on that item.
            item.setType(2);
            openUpdateInfo(item);
        } else {
            ToastUtil.showToast(getActivity(), R.string.setting_update_version_newest);
        }
    }

    private void openUpdateInfo(FacturerVersionEntity info) {
        Intent intent = new Intent(getActivity(), UpdateInfoActivity.class);
        intent.putExtra(UpdateInfoActivity.UPDATE_INFO_KEY, info);
        startActivity(intent);
    }
}
