/*
 * Parcelable creator for EmptyParcelable. It reads nothing from the parcel, returns a new empty
 * instance each time, and makes arrays of the requested size.
 */
package spay.ui;

import android.os.Parcel;
import android.os.Parcelable;

public final class EmptyParcelableCreator implements Parcelable.Creator<EmptyParcelable> {
    @Override
    public final EmptyParcelable[] newArray(int size) {
        return new EmptyParcelable[size];
    }

    @Override
    public final EmptyParcelable createFromParcel(Parcel parcel) {
        return new EmptyParcelable();
    }
}
