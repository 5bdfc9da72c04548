package android.hardware.google.pixel.vendor;

import com.google.protobuf.Internal$EnumLiteMap;

/**
 * Stateless; the enum keeps its single instance in internalValueMap.
 */
class PixelAtoms$FlipendoEnabled$Type$1 implements Internal$EnumLiteMap {
    PixelAtoms$FlipendoEnabled$Type$1() {
    }
}
