package android.frameworks.stats;

import android.os.Parcel;
import android.os.Parcelable;

/** One vendor atom: its id, its values and the annotations of those values. */
public final class VendorAtom implements Parcelable {
    public String reverseDomainName;
    public int atomId;
    public VendorAtomValue[] values;
    public AnnotationSet[] valuesAnnotations;

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(reverseDomainName);
        parcel.writeInt(atomId);
        parcel.writeTypedArray(values, flags);
        parcel.writeTypedArray(valuesAnnotations, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
