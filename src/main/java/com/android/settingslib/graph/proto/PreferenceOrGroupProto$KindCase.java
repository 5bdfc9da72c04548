/*
 * Maps the stored kindCase_ number of PreferenceOrGroupProto to the field that is set: 1 is
 * preference, 2 is group, 0 is none.
 */
package com.android.settingslib.graph.proto;

public enum PreferenceOrGroupProto$KindCase {
    PREFERENCE(1),
    GROUP(2),
    KIND_NOT_SET(0);

    private final int value;

    PreferenceOrGroupProto$KindCase(int value) {
        this.value = value;
    }

    public static PreferenceOrGroupProto$KindCase forNumber(int number) {
        PreferenceOrGroupProto$KindCase kindCase;
        switch(number) {
            case 0:
                kindCase = KIND_NOT_SET;
                break;
            case 1:
                kindCase = PREFERENCE;
                break;
            case 2:
                kindCase = GROUP;
                break;
            // Any other number gives null rather than throwing, so callers of getKindCase must
            // allow for it.
            default:
                kindCase = null;
        }

        return kindCase;
    }
}
