/*
 * Diagnostic model holding a file path, a serial number, a mode and an OBD file path. The language
 * and version it reports are fixed text.
 */
package com.renvenix.golo.diagnosesdk.protocol.model;

public class DiagModel {
    private String filePath;
    private String serialNo;
    private int mode;
    private String obdFilePath;

    @Override
    public String toString() {
        // Version and language are written as fixed text "1.0" and "CN" rather than read from any
        // field.
        return "DiagModel [filePath=" + filePath + ", serialNo=" + serialNo + ", mode=" + mode + ", version=1.0"
                + ", obdFilePath=" + obdFilePath + ", lan=CN]";

    }


    /**
     * Only filePath, serialNo, mode and obdFilePath are stored; the two version parameters are not
     * kept.
     */
    public DiagModel(String filePath, String serialNo, int mode, String diagVer, String obdFilePath, String obdVer) {
        this.filePath = filePath;
        this.serialNo = serialNo;
        this.mode = mode;
        this.obdFilePath = obdFilePath;
    }


    public String getFilePath() {
        return filePath;
    }


    /**
     * Returns "CN" regardless of how the object was built.
     */
    public String getLanguage() {
        return "CN";
    }


    public String getObdFilePath() {
        return obdFilePath;
    }

}
