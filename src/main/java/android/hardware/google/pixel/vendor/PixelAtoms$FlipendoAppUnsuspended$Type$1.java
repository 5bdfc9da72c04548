package android.hardware.google.pixel.vendor;

import com.google.protobuf.Internal$EnumLiteMap;

/**
 * Stateless; its one instance is held in internalValueMap.
 */
class PixelAtoms$FlipendoAppUnsuspended$Type$1 implements Internal$EnumLiteMap {
    PixelAtoms$FlipendoAppUnsuspended$Type$1() {
    }
}
