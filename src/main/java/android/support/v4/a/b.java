package android.support.v4.a;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.j;

final class b implements Parcelable.Creator {
    private j a;

    public b(j callbacks) {
        this.a = callbacks;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return this.a.a(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return this.a.a(i);
    }
}
