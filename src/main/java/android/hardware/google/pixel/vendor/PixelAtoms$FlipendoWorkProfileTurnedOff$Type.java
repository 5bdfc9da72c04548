package android.hardware.google.pixel.vendor;

import com.google.protobuf.Internal$EnumLite;
import com.google.protobuf.Internal$EnumLiteMap;

/**
 * Each constant's number is fixed by its constructor argument and returned by getNumber, so
 * MANUALLY gives 3.
 */
public enum PixelAtoms$FlipendoWorkProfileTurnedOff$Type implements Internal$EnumLite {
    UNKNOWN(0),
    RIGHT_AWAY(1),
    AFTER_DELAY(2),
    MANUALLY(3);
    
    private static final Internal$EnumLiteMap internalValueMap = new PixelAtoms$FlipendoWorkProfileTurnedOff$Type$1();
    private final int value;

    @Override // com.google.protobuf.Internal$EnumLite
    public final int getNumber() {
        return this.value;
    }

    PixelAtoms$FlipendoWorkProfileTurnedOff$Type(int value) {
        this.value = value;
    }
}
