/*
 * Turns the stored case number of the value message's oneof into a constant, so callers can tell
 * which of six alternatives is held, with 0 meaning none was set.
 */
package com.android.settingslib.graph.proto;

public enum PreferenceValueProto$ValueCase {
    BOOLEAN_VALUE(1),
    INT_VALUE(2),
    FLOAT_VALUE(3),
    LONG_VALUE(4),
    STRING_VALUE(5),
    ERROR(6),
    VALUE_NOT_SET(0);

    private final int value;

    PreferenceValueProto$ValueCase(int value) {
        this.value = value;
    }

    /**
     * Any number outside 0 to 6, such as 7, yields null rather than VALUE_NOT_SET, so callers must
     * check for null.
     */
    public static PreferenceValueProto$ValueCase forNumber(int i) {
        switch (i) {
            case 0:
                return VALUE_NOT_SET;
            case 1:
                return BOOLEAN_VALUE;
            case 2:
                return INT_VALUE;
            case 3:
                return FLOAT_VALUE;
            case 4:
                return LONG_VALUE;
            case 5:
                return STRING_VALUE;
            case 6:
                return ERROR;
            default:
                return null;
        }
    }

    public int getNumber() {
        return this.value;
    }
}
