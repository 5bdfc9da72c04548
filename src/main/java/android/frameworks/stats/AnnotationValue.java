/*
 * Holds a parcelable tagged union that carries either an int (tag 0) or a boolean (tag 1). Values
 * are built by boolValue or read from a Parcel through CREATOR, which calls readFromParcel. The
 * wire layout is an int tag followed by the matching payload, written by writeToParcel and read
 * back in the same order. Typed getters check the tag first and throw IllegalStateException on a
 * mismatch.
 */
package android.frameworks.stats;

import android.os.Parcel;
import android.os.Parcelable;

public final class AnnotationValue implements Parcelable {
    /** The Parcelable.Creator of AnnotationValue: reads the union back from a parcel. */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<AnnotationValue>() {
        @Override
        public AnnotationValue createFromParcel(Parcel parcel) {
            return new AnnotationValue(parcel);
        }

        @Override
        public AnnotationValue[] newArray(int size) {
            return new AnnotationValue[size];
        }
    };
    /**
     * Selects what _value holds: 0 means an Integer, 1 means a Boolean; both change together, only
     * via the constructor or _set.
     */
    private int _tag;
    private Object _value;

    /**
     * An unknown tag throws before _set runs, so a failed read leaves the previous tag and value
     * unchanged.
     */
    public void readFromParcel(Parcel _aidl_parcel) {
        int _aidl_tag = _aidl_parcel.readInt();
        Object _value = null;
        switch (_aidl_tag) {
            case 0:
                _value = _aidl_parcel.readInt();
                _set(_aidl_tag, _value);
                return;
            case 1:
                _value = Boolean.valueOf(_aidl_parcel.readBoolean());
                _set(_aidl_tag, _value);
                return;
            default:
                AnnotationValueErrors.fail("union: unknown tag: ", _aidl_tag);
                return;
        }
    }

    public int getIntValue() {
        _assertTag(0);
        // The tag check above guarantees _value is an Integer, so this cast cannot fail.
        return ((Integer) this._value).intValue();
    }

    public static AnnotationValue boolValue(boolean _value) {
        return new AnnotationValue(1, Boolean.valueOf(_value));
    }

    public boolean getBoolValue() {
        _assertTag(1);
        return ((Boolean) this._value).booleanValue();
    }

    @Override // android.os.Parcelable
    public final int getStability() {
        return 1;
    }

    AnnotationValue(Parcel _aidl_parcel) {
        readFromParcel(_aidl_parcel);
    }

    private AnnotationValue(int _tag, Object _value) {
        this._tag = _tag;
        this._value = _value;
    }

    public int getTag() {
        return this._tag;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel _aidl_parcel, int _aidl_flag) {
        _aidl_parcel.writeInt(this._tag);
        switch (this._tag) {
            case 0:
                _aidl_parcel.writeInt(getIntValue());
                return;
            case 1:
                _aidl_parcel.writeBoolean(getBoolValue());
                return;
            default:
                return;
        }
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        // Both known tags and any other return 0, as neither payload holds a file descriptor.
        switch (getTag()) {
            case 0:
            case 1:
                return 0;
            default:
                return 0;
        }
    }

    private void _assertTag(int tag) {
        if (getTag() != tag) {
            // For example, calling getBoolValue on an int union gives "bad access: boolValue,
            // intValue is available."
            throw new IllegalStateException("bad access: " + _tagString(tag) + ", " + _tagString(getTag()) + " is available.");
        }
    }

    private String _tagString(int _tag) {
        switch (_tag) {
            case 0:
                return "intValue";
            case 1:
                return "boolValue";
            default:
                // fail always throws, so the null below is never returned.
                AnnotationValueErrors.fail("unknown field: ", _tag);
                return null;
        }
    }

    private void _set(int _tag, Object _value) {
        this._tag = _tag;
        this._value = _value;
    }
}
