package android.hardware.google.pixel.vendor;

import com.google.protobuf.Internal$EnumLite;
import com.google.protobuf.Internal$EnumLiteMap;

/**
 * getNumber returns the declared number, so NORMAL gives 2. Reordering the constants does not
 * change these numbers.
 */
public enum PixelAtoms$FlipendoEnabled$Type implements Internal$EnumLite {
    UNKNOWN_TYPE(0),
    BOOT_COMPLETED(1),
    NORMAL(2);
    
    private static final Internal$EnumLiteMap internalValueMap = new PixelAtoms$FlipendoEnabled$Type$1();
    private final int value;

    @Override // com.google.protobuf.Internal$EnumLite
    public final int getNumber() {
        return this.value;
    }

    PixelAtoms$FlipendoEnabled$Type(int value) {
        this.value = value;
    }
}
