/*
 * Defines, inside holder classes that cannot be instantiated, the protobuf-lite enums whose
 * numbers fill the enum fields of the vendor atoms. Each enum keeps its wire number in a final
 * field that getNumber returns. Each has a ValueMap that turns a number back into a constant by
 * scanning values(), and gives null for a number no constant carries. Every enum numbers its
 * constants from 0 upward with no gaps, and 0 is always its unknown constant.
 */
package android.hardware.google.pixel.vendor;

import com.google.protobuf.Internal;

/** The vendor atoms this app reports, with the enums their fields take. */
public final class PixelAtoms {
    /**
     * Private so that PixelAtoms only groups the nested types and is never instantiated.
     */
    private PixelAtoms() {
    }

    public static final class FlipendoEnabled {
        private FlipendoEnabled() {
        }

        /**
         * The number, not the constant, is what goes on the wire, so renumbering a constant
         * changes what earlier readers decode. For example, ON is written as 2.
         */
        public enum State implements Internal.EnumLite {
            UNKNOWN(0),
            OFF(1),
            ON(2);

            /**
             * Static fields of an enum are set after its constants are built, so this map is made
             * once and all three constants already exist by then.
             */
            private static final Internal.EnumLiteMap internalValueMap = new ValueMap();
            /**
             * Here the numbers match the ordinals because they start at 0 in declaration order.
             * getNumber stays correct if constants are reordered, while ordinal() would not.
             */
            private final int value;

            @Override // com.google.protobuf.Internal.EnumLite
            public final int getNumber() {
                return this.value;
            }

            State(int value) {
                this.value = value;
            }

            static final class ValueMap implements Internal.EnumLiteMap<State> {
                ValueMap() {
                }

                /**
                 * Returns the constant whose getNumber equals number. For example, 1 gives OFF.
                 */
                @Override
                public State findValueByNumber(int number) {
                    // values() returns a fresh copy of the constants on each call, and the scan is
                    // linear, which is cheap for three constants.
                    for (State value : State.values()) {
                        if (value.getNumber() == number) {
                            return value;
                        }
                    }
                    // A number outside 0 to 2, such as 3 from a newer writer, gives null rather
                    // than UNKNOWN, so callers must handle null themselves.
                    return null;
                }
            }
        }

        /**
         * A second enum of the same atom, with its own numbers from 0. UNKNOWN_TYPE is 0 here, so
         * its name does not clash with UNKNOWN of State.
         */
        public enum Type implements Internal.EnumLite {
            UNKNOWN_TYPE(0),
            BOOT_COMPLETED(1),
            NORMAL(2);

            private static final Internal.EnumLiteMap internalValueMap = new ValueMap();
            private final int value;

            @Override // com.google.protobuf.Internal.EnumLite
            public final int getNumber() {
                return this.value;
            }

            Type(int value) {
                this.value = value;
            }

            static final class ValueMap implements Internal.EnumLiteMap<Type> {
                ValueMap() {
                }

                /**
                 * Same scan as in State. For example, 2 gives NORMAL and 5 gives null.
                 */
                @Override
                public Type findValueByNumber(int number) {
                    for (Type value : Type.values()) {
                        if (value.getNumber() == number) {
                            return value;
                        }
                    }
                    return null;
                }
            }
        }
    }

    public static final class FlipendoEssentialAppsChange {
        private FlipendoEssentialAppsChange() {
        }

        /**
         * Whether the user put the app on the allowed (essential) list or took it off.
         */
        public enum Type implements Internal.EnumLite {
            /**
             * 0 is the fallback a reader sees when no type was set, since proto enums default to
             * their zero value.
             */
            UNKNOWN(0),
            WHITELISTED(1),
            NOT_WHITELISTED(2);

            private static final Internal.EnumLiteMap internalValueMap = new ValueMap();
            private final int value;

            @Override // com.google.protobuf.Internal.EnumLite
            public final int getNumber() {
                return this.value;
            }

            Type(int value) {
                this.value = value;
            }

            static final class ValueMap implements Internal.EnumLiteMap<Type> {
                ValueMap() {
                }

                /**
                 * For example, 1 gives WHITELISTED. Any number above 2 or below 0 gives null.
                 */
                @Override
                public Type findValueByNumber(int number) {
                    for (Type value : Type.values()) {
                        if (value.getNumber() == number) {
                            return value;
                        }
                    }
                    return null;
                }
            }
        }
    }

    public static final class FlipendoAppUnsuspended {
        private FlipendoAppUnsuspended() {
        }

        /**
         * Four constants, numbered 0 to 3.
         */
        public enum Type implements Internal.EnumLite {
            UNKNOWN(0),
            UNSUSPENDED(1),
            TIMER_EXTENDED(2),
            KEPT_UNPAUSED_FOR_SESSION(3);

            private static final Internal.EnumLiteMap internalValueMap = new ValueMap();
            private final int value;

            @Override // com.google.protobuf.Internal.EnumLite
            public final int getNumber() {
                return this.value;
            }

            Type(int value) {
                this.value = value;
            }

            static final class ValueMap implements Internal.EnumLiteMap<Type> {
                ValueMap() {
                }

                /**
                 * For example, 3 gives KEPT_UNPAUSED_FOR_SESSION and 4 gives null.
                 */
                @Override
                public Type findValueByNumber(int number) {
                    for (Type value : Type.values()) {
                        if (value.getNumber() == number) {
                            return value;
                        }
                    }
                    return null;
                }
            }
        }
    }

    public static final class FlipendoWorkProfileTurnedOff {
        private FlipendoWorkProfileTurnedOff() {
        }

        /**
         * Four constants, numbered 0 to 3, the same range as FlipendoAppUnsuspended.Type but a
         * separate type, so a number means nothing without its enum.
         */
        public enum Type implements Internal.EnumLite {
            UNKNOWN(0),
            RIGHT_AWAY(1),
            AFTER_DELAY(2),
            MANUALLY(3);

            private static final Internal.EnumLiteMap internalValueMap = new ValueMap();
            private final int value;

            @Override // com.google.protobuf.Internal.EnumLite
            public final int getNumber() {
                return this.value;
            }

            Type(int value) {
                this.value = value;
            }

            static final class ValueMap implements Internal.EnumLiteMap<Type> {
                ValueMap() {
                }

                /**
                 * For example, 2 gives AFTER_DELAY.
                 */
                @Override
                public Type findValueByNumber(int number) {
                    for (Type value : Type.values()) {
                        if (value.getNumber() == number) {
                            return value;
                        }
                    }
                    return null;
                }
            }
        }
    }

    public static final class FlipendoUIElementAction {
        private FlipendoUIElementAction() {
        }

        /**
         * Thirteen constants numbered 0 to 12 without gaps. A new action must take the next free
         * number, 13, so that the numbers of existing constants keep their meaning.
         */
        public enum Action implements Internal.EnumLite {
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

            private static final Internal.EnumLiteMap internalValueMap = new ValueMap();
            private final int value;

            @Override // com.google.protobuf.Internal.EnumLite
            public final int getNumber() {
                return this.value;
            }

            Action(int value) {
                this.value = value;
            }

            static final class ValueMap implements Internal.EnumLiteMap<Action> {
                ValueMap() {
                }

                /**
                 * The loop may visit all thirteen constants before it finds one. For example, 12
                 * is matched last, at MANAGE_SETTINGS_CLICKED, and 13 falls through to null.
                 */
                @Override
                public Action findValueByNumber(int number) {
                    for (Action value : Action.values()) {
                        if (value.getNumber() == number) {
                            return value;
                        }
                    }
                    return null;
                }
            }
        }

        /**
         * Twelve constants numbered 0 to 11. Its zero constant is UNKNOWN_TYPE, not UNKNOWN.
         */
        public enum UIElement implements Internal.EnumLite {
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

            private static final Internal.EnumLiteMap internalValueMap = new ValueMap();
            private final int value;

            @Override // com.google.protobuf.Internal.EnumLite
            public final int getNumber() {
                return this.value;
            }

            UIElement(int value) {
                this.value = value;
            }

            static final class ValueMap implements Internal.EnumLiteMap<UIElement> {
                ValueMap() {
                }

                /**
                 * For example, 11 gives NOTIFICATION_WORK_PROFILE_SUSPENSION, and a negative
                 * number gives null, because no constant is below 0.
                 */
                @Override
                public UIElement findValueByNumber(int number) {
                    for (UIElement value : UIElement.values()) {
                        if (value.getNumber() == number) {
                            return value;
                        }
                    }
                    return null;
                }
            }
        }
    }

    public static final class FlipendoUpdateTimeElapsed {
        private FlipendoUpdateTimeElapsed() {
        }

        /**
         * Three constants, numbered 0 to 2.
         */
        public enum Type implements Internal.EnumLite {
            UNKNOWN(0),
            ENABLED(1),
            DISABLED(2);

            private static final Internal.EnumLiteMap internalValueMap = new ValueMap();
            private final int value;

            @Override // com.google.protobuf.Internal.EnumLite
            public final int getNumber() {
                return this.value;
            }

            Type(int value) {
                this.value = value;
            }

            static final class ValueMap implements Internal.EnumLiteMap<Type> {
                ValueMap() {
                }

                /**
                 * For example, 1 gives ENABLED. Like every ValueMap here, it returns null rather
                 * than throwing for an unmatched number.
                 */
                @Override
                public Type findValueByNumber(int number) {
                    for (Type value : Type.values()) {
                        if (value.getNumber() == number) {
                            return value;
                        }
                    }
                    return null;
                }
            }
        }
    }
}
