package android.hardware.google.pixel.vendor;

import com.google.protobuf.Internal$EnumLiteMap;

/**
 * Has no fields; its one instance is held in internalValueMap.
 */
class PixelAtoms$FlipendoWorkProfileTurnedOff$Type$1 implements Internal$EnumLiteMap {
    PixelAtoms$FlipendoWorkProfileTurnedOff$Type$1() {
    }
}
