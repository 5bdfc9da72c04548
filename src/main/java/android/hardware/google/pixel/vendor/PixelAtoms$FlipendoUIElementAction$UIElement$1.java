package android.hardware.google.pixel.vendor;

import com.google.protobuf.Internal$EnumLiteMap;

/**
 * Has no fields; its one instance is held in internalValueMap.
 */
class PixelAtoms$FlipendoUIElementAction$UIElement$1 implements Internal$EnumLiteMap {
    PixelAtoms$FlipendoUIElementAction$UIElement$1() {
    }
}
