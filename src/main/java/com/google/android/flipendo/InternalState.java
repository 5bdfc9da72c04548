/*
 * Maps each state to a fixed wire number and back. getNumber gives the stored number, and
 * forNumber turns a number into a constant or null. The verifier and the value map both defer to
 * forNumber, so they accept exactly the numbers 1 to 3.
 */
package com.google.android.flipendo;

import com.google.protobuf.Internal;

public enum InternalState implements Internal.EnumLite {
        UNKNOWN(1),
        ENABLED(2),
        DISABLED(3);

        public final int getNumber() {
            return this.value;
        }

        public static InternalState forNumber(int number) {
            switch (number) {
                case 1:
                    return UNKNOWN;
                case 2:
                    return ENABLED;
                case 3:
                    return DISABLED;
            }
            // Any other number, including 0, gives null, so callers must handle that case.
            return null;
        }

        public static Internal.EnumVerifier internalGetVerifier() {
            return InternalStateVerifier.INSTANCE;
        }

        private static final Internal.EnumLiteMap internalValueMap = new Internal.EnumLiteMap() {
            public final InternalState findValueByNumber(int number) {
                return InternalState.forNumber(number);
            }
        };
        private final int value;

        private InternalState(int value) {
            this.value = value;
        }

        private static final class InternalStateVerifier implements Internal.EnumVerifier {
            static final Internal.EnumVerifier INSTANCE = new InternalStateVerifier();

            private InternalStateVerifier() {
            }

            /**
             * True only for 1, 2 or 3.
             */
            public final boolean isInRange(int number) {
                return InternalState.forNumber(number) != null;
            }
        }
}
