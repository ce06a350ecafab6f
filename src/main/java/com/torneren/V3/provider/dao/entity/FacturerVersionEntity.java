/*
 * Serializable record of one manufacturer's version: the version and build-time strings, a type
 * code, and the update found for it (null when none). The UpdateInfo it holds is also
 * Serializable, so the whole object, update included, can go through Java serialization such as
 * PreferenceUtil.setObjectToString.
 */
package com.torneren.V3.provider.dao.entity;

import com.torneren.V3.model.UpdateInfoEntity;

/**
 * A firmware or app version known for a manufacturer: type 1 the app, 2 a recorder firmware; the
 * update found for it, if any.
 */
public class FacturerVersionEntity implements java.io.Serializable {
    private String manufacturer;
    private String version;
    private String buildtime;
    /**
     * type has no column of its own in facturer_version, whose columns are manufacturer,
     * product_version, version_build_time and update_info.
     */
    private int type;
    private UpdateInfoEntity.UpdateInfo updateInfo;

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getBuildtime() {
        return buildtime;
    }

    public void setBuildtime(String buildtime) {
        this.buildtime = buildtime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public UpdateInfoEntity.UpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(UpdateInfoEntity.UpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
    }
}
