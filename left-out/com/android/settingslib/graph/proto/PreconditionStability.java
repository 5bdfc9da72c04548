/*
 * Protobuf-lite enum with wire numbers 0 to 2, where UNRECOGNIZED (-1) stands for any number
 * outside them.
 */
package com.android.settingslib.graph.proto;

import com.google.protobuf.Internal;

public enum PreconditionStability implements Internal.EnumLite {
    STABILITY_UNKNOWN(0),
    STABLE_UNTIL_APK_UPDATE(1),
    UNSTABLE(2),
    UNRECOGNIZED(-1);
    
    private static final Internal.EnumLiteMap internalValueMap = new PreconditionStability$1();
    private final int value;

    @Override
    public final int getNumber() {
        // UNRECOGNIZED has no wire number, so asking for it throws rather than returning -1.
        if (this != UNRECOGNIZED) {
            return this.value;
        }
        return Internal.throwCannotGetNumberOfUnrecognized();
    }

    PreconditionStability(int value) {
        this.value = value;
    }
}
