package android.hardware.google.pixel.vendor;

import com.google.protobuf.Internal$EnumLite;
import com.google.protobuf.Internal$EnumLiteMap;

/**
 * getNumber returns the number given to each constant, not its ordinal, so changing a number
 * changes what callers receive.
 */
public enum PixelAtoms$FlipendoAppUnsuspended$Type implements Internal$EnumLite {
    UNKNOWN(0),
    UNSUSPENDED(1),
    TIMER_EXTENDED(2),
    KEPT_UNPAUSED_FOR_SESSION(3);
    
    private static final Internal$EnumLiteMap internalValueMap = new PixelAtoms$FlipendoAppUnsuspended$Type$1();
    private final int value;

    @Override // com.google.protobuf.Internal$EnumLite
    public final int getNumber() {
        return this.value;
    }

    PixelAtoms$FlipendoAppUnsuspended$Type(int value) {
        this.value = value;
    }
}
