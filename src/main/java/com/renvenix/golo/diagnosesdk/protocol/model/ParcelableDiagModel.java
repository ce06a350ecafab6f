package com.renvenix.golo.diagnosesdk.protocol.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A DiagModel that can travel in a Parcel (file path, serial number, mode, OBD file path).
 */
public class ParcelableDiagModel extends DiagModel implements Parcelable {
    public static final Parcelable.Creator CREATOR = new DiagModelCreator();

    private final String serialNo;
    private final int mode;

    public ParcelableDiagModel(String filePath, String serialNo, int mode, String diagVer, String obdFilePath, String obdVer) {
        super(filePath, serialNo, mode, diagVer, obdFilePath, obdVer);
        this.serialNo = serialNo;
        this.mode = mode;
    }

    ParcelableDiagModel(Parcel in) {
        this(in.readString(), in.readString(), in.readInt(), "1.0", in.readString(), "CN");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getFilePath());
        dest.writeString(serialNo);
        dest.writeInt(mode);
        dest.writeString(getObdFilePath());
    }
}
