package android.hardware.google.pixel.vendor;

import com.google.protobuf.Internal$EnumLite;
import com.google.protobuf.Internal$EnumLiteMap;

/**
 * Numbers run from 0 to 11 in declaration order. getNumber returns the stored value rather than
 * ordinal(), so NOTIFICATION_WORK_PROFILE_SUSPENSION reports 11 because of its argument.
 */
public enum PixelAtoms$FlipendoUIElementAction$UIElement implements Internal$EnumLite {
    UNKNOWN_TYPE(0),
    NOTIFICATION_PROMO(1),
    NOTIFICATION_MODE_ENABLED(2),
    NOTIFICATION_APPS_RESUSPENSION(3),
    NOTIFICATION_SETTINGS_UPDATE(4),
    DIALOG_INTRO(5),
    DIALOG_APPS_RESUSPENSION(6),
    EDUCATION_FLOW(7),
    NOTIFICATION_ASK_TO_ENABLE(8),
    ONBOARDING_INTRO(9),
    ONBOARDING_ALLOW_APPS(10),
    NOTIFICATION_WORK_PROFILE_SUSPENSION(11);
    
    private static final Internal$EnumLiteMap internalValueMap = new PixelAtoms$FlipendoUIElementAction$UIElement$1();
    private final int value;

    @Override // com.google.protobuf.Internal$EnumLite
    public final int getNumber() {
        return this.value;
    }

    PixelAtoms$FlipendoUIElementAction$UIElement(int value) {
        this.value = value;
    }
}
