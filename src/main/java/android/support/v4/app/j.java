package android.support.v4.app;

import android.os.Parcel;

public interface j {
    Object a(Parcel parcel);

    Object[] a(int size);
}
