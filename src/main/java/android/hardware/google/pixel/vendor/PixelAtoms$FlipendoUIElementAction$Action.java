package android.hardware.google.pixel.vendor;

import com.google.protobuf.Internal$EnumLite;
import com.google.protobuf.Internal$EnumLiteMap;

/**
 * Numbers run from 0 to 12 without gaps. getNumber reads the stored value, so a constant inserted
 * mid-list still needs its own explicit number.
 */
public enum PixelAtoms$FlipendoUIElementAction$Action implements Internal$EnumLite {
    UNKNOWN_ACTION(0),
    SHOWN(1),
    NOTIFICATION_CLICKED(2),
    NOTIFICATION_DISMISSED(3),
    CANCEL_CLICKED(4),
    TURN_ON_CLICKED(5),
    PAUSE_CLICKED(6),
    GOT_IT_CLICKED(7),
    LEARN_MORE_CLICKED(8),
    NEXT_CLICKED(9),
    KEEP_UNPAUSED_CLICKED(10),
    EXTEND_TIMER_CLICKED(11),
    MANAGE_SETTINGS_CLICKED(12);
    
    private static final Internal$EnumLiteMap internalValueMap = new PixelAtoms$FlipendoUIElementAction$Action$1();
    private final int value;

    @Override // com.google.protobuf.Internal$EnumLite
    public final int getNumber() {
        return this.value;
    }

    PixelAtoms$FlipendoUIElementAction$Action(int value) {
        this.value = value;
    }
}
