/*
 * Wraps a ParcelableCompatCreatorCallbacks as a platform Parcelable.Creator and forwards both
 * creator calls to it.
 */
package android.support.v4.a;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

final class b implements Parcelable.Creator {
    private ParcelableCompatCreatorCallbacks callbacks;

    public b(ParcelableCompatCreatorCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The platform creator call has no class loader to pass on, so null is handed to the
        // callbacks.
        return this.callbacks.createFromParcel(parcel, null);
    }

    @Override
    public final Object[] newArray(int i) {
        return this.callbacks.newArray(i);
    }
}
