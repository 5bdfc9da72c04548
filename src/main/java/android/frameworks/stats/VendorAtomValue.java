/*
 * Holds one int or long atom value in a shared long field, with a tag recording which setter ran;
 * writeToParcel emits the tag, then the payload.
 */
package android.frameworks.stats;

import android.os.Parcel;
import android.os.Parcelable;

/** Tagged union of one atom value: tag 0 holds an int, tag 1 a long. */
public final class VendorAtomValue implements Parcelable {
    private int mTag;
    private long mValue;

    public void setIntValue(int value) {
        mTag = 0;
        mValue = value;
    }

    public void setLongValue(long value) {
        mTag = 1;
        mValue = value;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(mTag);
        // Casting back to int loses nothing, since setIntValue stored an int; an instance with no
        // setter called writes tag 0 and int 0.
        if (mTag == 0) {
            parcel.writeInt((int) mValue);
        } else {
            parcel.writeLong(mValue);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
