/*
 * Binds each stored device firmware record to a list row showing the manufacturer, the current
 * version with its build date and, when an update is attached, the new version name. Rows are
 * recycled through a holder kept in the view tag. Text and visibility are set in both branches of
 * each check, so values from an earlier row are overwritten.
 */
package com.torneren.V3.setting.update;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torneren.V3.AbsListAdapter;
import com.torneren.V3.R;
import com.torneren.V3.model.UpdateInfoEntity;
import com.torneren.V3.provider.dao.entity.FacturerVersionEntity;
import com.torneren.V3.util.Utils;
import com.torneren.V3.util.Views;

public class DeviceInfoAdapter extends AbsListAdapter<FacturerVersionEntity> {

    public DeviceInfoAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a row only when no recycled view is given; otherwise it reuses the holder
        // stored by setTag and skips the findViewById lookups.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_device_version_info, null, false);
            holder = new ViewHolder();
            holder.deviceFacturer = (TextView) Views.findViewById(convertView, R.id.device_facturer);
            holder.currentVersion = (TextView) Views.findViewById(convertView, R.id.current_version);
            holder.newVersion = (TextView) Views.findViewById(convertView, R.id.new_version);
            holder.newVersionLayout = Views.findViewById(convertView, R.id.new_version_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        FacturerVersionEntity entity = getItem(position);
        if (entity != null) {
            // The version is split at dashes. For example, "X1-V2.0" puts vs[0] "X1" after the
            // manufacturer name and shows vs[1] "V2.0" with the formatted build time. Text after a
            // second dash is dropped, and a version with no dash clears both fields.
            String[] vs = entity.getVersion().split("-");
            if (vs != null && vs.length >= 2) {
                //去掉厂商部分
                holder.currentVersion.setText(vs[1] + "-" + Utils.formatTimestampDate(entity.getBuildtime()));
                holder.deviceFacturer.setText(entity.getManufacturer() + " " + vs[0]);
            } else {
                holder.currentVersion.setText("");
                holder.deviceFacturer.setText("");
            }
            // A null update info hides the new-version row, so a recycled row does not keep
            // showing another device's update.
            UpdateInfoEntity.UpdateInfo info = entity.getUpdateInfo();
            if (info != null) {
                holder.newVersionLayout.setVisibility(View.VISIBLE);
                holder.newVersion.setText(info.getVersion_name());
            } else {
                holder.newVersionLayout.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView deviceFacturer;
        private TextView currentVersion;
        private TextView newVersion;
        private View newVersionLayout;
    }
}
