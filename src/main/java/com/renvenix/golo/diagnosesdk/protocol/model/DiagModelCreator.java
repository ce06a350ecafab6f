/*
 * Parcelable.Creator that rebuilds a ParcelableDiagModel from a Parcel and allocates typed arrays
 * of it.
 */
package com.renvenix.golo.diagnosesdk.protocol.model;

import android.os.Parcel;
import android.os.Parcelable;

final class DiagModelCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel paramParcel) {
        return new ParcelableDiagModel(paramParcel);
    }


    @Override
    public Object[] newArray(int paramInt) {
        // Returns an array of nulls with paramInt slots.
        return new ParcelableDiagModel[paramInt];
    }
}
