/*
 * Holder for the update server's answer. ServiceBaseEntity supplies the code, which starts at -1
 * so an answer that never sets it does not count as success, and the message. data carries the
 * offered package and is null when none was set.
 */
package com.torneren.V3.model;

/**
 * Answer of the update server (ota_up / app_up): code plus the offered package in data.
 */
public class UpdateInfoEntity extends ServiceBaseEntity {
    private UpdateInfo data;

    public UpdateInfo getData() {
        return data;
    }

    public void setData(UpdateInfo data) {
        this.data = data;
    }

    /**
     * One offered package: version, size in bytes, download address, notes, and up_flag 1 when
     * the update is forced.
     */
    public static class UpdateInfo implements java.io.Serializable {
        /**
         * UpdateInfo is Serializable and FacturerVersionEntity keeps one, so these field names are
         * part of the stored form. With no serialVersionUID declared, adding, removing or renaming
         * a field makes earlier serialized bytes unreadable.
         */
        private String version_name;
        private int version_code;
        /**
         * size is a long, so packages larger than 2 GB still fit.
         */
        private long size;
        private String download_url;
        private String desc;
        private int up_flag;

        public String getVersion_name() {
            return version_name;
        }

        public void setVersion_name(String version_name) {
            this.version_name = version_name;
        }

        public int getVersion_code() {
            return version_code;
        }

        public void setVersion_code(int version_code) {
            this.version_code = version_code;
        }

        public long getSize() {
            return size;
        }

        public void setSize(long size) {
            this.size = size;
        }

        public String getDownload_url() {
            return download_url;
        }

        public void setDownload_url(String download_url) {
            this.download_url = download_url;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getUp_flag() {
            return up_flag;
        }

        public void setUp_flag(int up_flag) {
            this.up_flag = up_flag;
        }
    }
}
