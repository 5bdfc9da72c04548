package android.hardware.google.pixel.vendor;

import com.google.protobuf.Internal$EnumLiteMap;

/**
 * Stateless, with no fields; built with a no-argument constructor.
 */
class PixelAtoms$FlipendoEssentialAppsChange$Type$1 implements Internal$EnumLiteMap {
    PixelAtoms$FlipendoEssentialAppsChange$Type$1() {
    }
}
