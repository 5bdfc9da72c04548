package android.frameworks.stats;

import android.os.Parcel;
import android.os.Parcelable;

/** One annotation of an atom value: its id and its value. */
public final class Annotation implements Parcelable {
    public byte annotationId;
    public AnnotationValue value;

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeByte(annotationId);
        parcel.writeTypedObject(value, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
