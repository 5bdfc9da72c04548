package android.hardware.google.pixel.vendor;

import com.google.protobuf.Internal$EnumLite;
import com.google.protobuf.Internal$EnumLiteMap;

/**
 * Each constant carries its own number, which getNumber returns: UNKNOWN is 0, OFF 1, ON 2.
 */
public enum PixelAtoms$FlipendoEnabled$State implements Internal$EnumLite {
    UNKNOWN(0),
    OFF(1),
    ON(2);
    
    private static final Internal$EnumLiteMap internalValueMap = new PixelAtoms$FlipendoEnabled$State$1();
    private final int value;

    @Override // com.google.protobuf.Internal$EnumLite
    public final int getNumber() {
        return this.value;
    }

    PixelAtoms$FlipendoEnabled$State(int value) {
        this.value = value;
    }
}
