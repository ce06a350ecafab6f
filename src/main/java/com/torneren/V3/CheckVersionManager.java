/*
 * Looks up device updates on a background thread, either for the app's own current version or for
 * each version record already kept in the local store. checkDeviceUpdate builds a fresh record
 * tagged type 1, and checkStoredUpdates re-tags every stored record as type 2. Both hand the
 * record to a CheckUpdateTask run in parallel, which fetches update info. When the reply reports
 * success with an update flag of 1, a type 1 result goes to shared preferences and a type 2 result
 * goes back into the store through the shared FacturerVersionDao and into SettingActivity's fields.
 */
package com.torneren.V3;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.os.AsyncTaskCompat;

import com.torneren.V3.model.UpdateInfoEntity;
import com.torneren.V3.provider.dao.FacturerVersionDao;
import com.torneren.V3.provider.dao.entity.FacturerVersionEntity;
import com.torneren.V3.setting.SettingActivity;
import com.torneren.V3.setting.TornerenSharePreManager;
import com.torneren.V3.setting.update.UpdateUrlParseResult;
import com.torneren.V3.util.AppUtils;
import com.torneren.V3.util.Utils;
import com.torneren.V3.util.guava.Strings;
import com.meltelin.un.tool.util.CCGlobal;

import java.util.List;

public class CheckVersionManager {
    private static CheckVersionManager instance = null;
    private FacturerVersionDao facturerVersionDao;
    private Context context;

    private CheckVersionManager(Context context) {
        this.context = context;
        facturerVersionDao = new FacturerVersionDao(context);
    }

    /**
     * Returns the one shared instance, building it under a class lock on first use. The context
     * passed on later calls is ignored because the instance keeps the first one.
     */
    public static CheckVersionManager getInstance(Context context) {
        if (null != instance) {
            return instance;
        }
        synchronized (CheckVersionManager.class) {
            if (instance == null) {
                instance = new CheckVersionManager(context);
            }
        }
        return instance;
    }

    /**
     * 检测设备最新的设备升级信息
     */
    public void checkDeviceUpdate() {
        FacturerVersionEntity entity = new FacturerVersionEntity();
        // The manufacturer is picked in this order: the connected device's own value, then the
        // V3_manufacturer meta-data, then the literal "common". For example, with no device
        // connected and the meta-data set, the meta-data value is used.
        String buildfacturer = AppUtils.getMetaData(context, "V3_manufacturer");
        if (null != CCGlobal.device && !Strings.isNullOrEmpty(CCGlobal.device.getManufacturer())) {
            entity.setManufacturer(CCGlobal.device.getManufacturer());
        } else if (!Strings.isNullOrEmpty(buildfacturer)) {
            entity.setManufacturer(buildfacturer);
        } else {
            entity.setManufacturer("common");
        }
        entity.setVersion(AppUtils.getVersionName(context));
        // The build time field carries the app's version code, turned into a string.
        entity.setBuildtime(String.valueOf(AppUtils.getVersionCode(context)));
        // Type 1 tells CheckUpdateTask to save a found update to preferences rather than to the
        // DAO.
        entity.setType(1);
        AsyncTaskCompat.executeParallel(new CheckUpdateTask(), entity);
    }

    /**
     * 检测已存下来的更新
     */
    public void checkStoredUpdates() {
        List<FacturerVersionEntity> list = facturerVersionDao.queryAll();
        if (!Utils.isListEmpty(list)) {
            for (FacturerVersionEntity item : list) {
                if (null != item) {
                    // The stored item itself is re-tagged before its task starts, so a found
                    // update is written back through the DAO.
                    item.setType(2);
                    AsyncTaskCompat.executeParallel(new CheckUpdateTask(), item);
                }

            }
        }
    }

    private class CheckUpdateTask extends AsyncTask<FacturerVersionEntity, Void, Void> {
        @Override
        protected Void doInBackground(FacturerVersionEntity... params) {
            FacturerVersionEntity entity = params[0];
            int type = entity.getType();
            UpdateInfoEntity updateInfoEntity = UpdateUrlParseResult.fetchUpdateInfo(context, entity);
            // Only a reply code of 0 together with up_flag 1 is saved. A null result, any other
            // code or a flag of 0 leaves both stores untouched.
            if (null != updateInfoEntity && updateInfoEntity.getCode() == 0) {
                UpdateInfoEntity.UpdateInfo info = updateInfoEntity.getData();
                if (null != info && info.getUp_flag() == 1) {
                    entity.setUpdateInfo(info);
                    if (type == 1) {
                        TornerenSharePreManager.setAppUpdateInfo(context, info);
                    } else {
                        facturerVersionDao.saveVersion(entity);
                        // The version page and DeviceUpdateActivity show the firmware update on
                        // offer, its size in MB.
                        synchronized (SettingActivity.class) {
                            SettingActivity.showFirmwareUpdate = true;
                            SettingActivity.updateVersion = info.getVersion_name();
                            SettingActivity.updateSize = (int) (info.getSize() / 1024 / 1024);
                            SettingActivity.updateDetail = info.getDesc();
                        }
                    }
                }
            }
            return null;
        }
    }
}
