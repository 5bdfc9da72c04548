package android.frameworks.stats;

import android.os.Parcel;
import android.os.Parcelable;

/** The Parcelable.Creator of AnnotationValue: reads the union back from a parcel. */
final class AnnotationValue$1 implements Parcelable.Creator<AnnotationValue> {
    @Override
    public AnnotationValue createFromParcel(Parcel parcel) {
        return new AnnotationValue(parcel);
    }

    @Override
    public AnnotationValue[] newArray(int size) {
        return new AnnotationValue[size];
    }
}
