package com.google.android.flipendo;

import com.google.protobuf.Internal;

final class InternalState$InternalStateVerifier implements Internal.EnumVerifier {
    static final Internal.EnumVerifier INSTANCE = new InternalState$InternalStateVerifier();

    private InternalState$InternalStateVerifier() {
    }

    /**
     * Only 1, 2 and 3 are accepted; the parser treats other numbers as out of range.
     */
    public final boolean isInRange(int number) {
        return InternalState.forNumber(number) != null ? true : false;
    }


}
