/*
 * Holds the annotations for one atom value and writes them to a parcel: the int index first, then
 * the typed annotations array, so a reader must take them in that order.
 */
package android.frameworks.stats;

import android.os.Parcel;
import android.os.Parcelable;

/** The annotations of the atom value at valueIndex. */
public final class AnnotationSet implements Parcelable {
    public int valueIndex;
    public Annotation[] annotations;

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(valueIndex);
        parcel.writeTypedArray(annotations, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
