package android.hardware.google.pixel.vendor;

import com.google.protobuf.Internal$EnumLite;
import com.google.protobuf.Internal$EnumLiteMap;

/**
 * getNumber returns the number passed to the constructor: UNKNOWN is 0, ENABLED 1, DISABLED 2.
 */
public enum PixelAtoms$FlipendoUpdateTimeElapsed$Type implements Internal$EnumLite {
    UNKNOWN(0),
    ENABLED(1),
    DISABLED(2);
    
    private static final Internal$EnumLiteMap internalValueMap = new PixelAtoms$FlipendoUpdateTimeElapsed$Type$1();
    private final int value;

    @Override // com.google.protobuf.Internal$EnumLite
    public final int getNumber() {
        return this.value;
    }

    PixelAtoms$FlipendoUpdateTimeElapsed$Type(int value) {
        this.value = value;
    }
}
