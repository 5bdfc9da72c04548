package com.android.settingslib.graph.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.util.Objects;

public final class ParameterizedPreferenceScreenProto extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private int argsOneofCase_ = 0;
    private Object argsOneof_;
    private int bitField0_;
    private PreferenceScreenProto screen_;
    static final ParameterizedPreferenceScreenProto DEFAULT_INSTANCE = new ParameterizedPreferenceScreenProto();
    public static final int ARGS_FIELD_NUMBER = 1;
    public static final int SCREEN_FIELD_NUMBER = 2;
    public static final int KEY_PARAMETERS_FIELD_NUMBER = 3;
    private static volatile Parser PARSER;

    static {
        GeneratedMessageLite.registerDefaultInstance(ParameterizedPreferenceScreenProto.class, DEFAULT_INSTANCE);
    }

    private ParameterizedPreferenceScreenProto() {
    }

    public KeyParametersProto getKeyParameters() {
        if (this.argsOneofCase_ == 3) {
            return (KeyParametersProto) this.argsOneof_;
        }
        return KeyParametersProto.getDefaultInstance();
    }

    final void setKeyParameters(KeyParametersProto keyParametersProto) {
        Objects.requireNonNull(keyParametersProto);
        this.argsOneof_ = keyParametersProto;
        this.argsOneofCase_ = 3;
    }

    public boolean hasScreen() {
        return (this.bitField0_ & 1) != 0;
    }

    public PreferenceScreenProto getScreen() {
        PreferenceScreenProto preferenceScreenProto = this.screen_;
        return preferenceScreenProto == null ? PreferenceScreenProto.getDefaultInstance() : preferenceScreenProto;
    }

    final void setScreen(PreferenceScreenProto preferenceScreenProto) {
        Objects.requireNonNull(preferenceScreenProto);
        this.screen_ = preferenceScreenProto;
        this.bitField0_ |= 1;
    }

    final void clearScreen() {
        this.screen_ = null;
        this.bitField0_ &= -2;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    // Answers the protobuf-lite runtime's requests for this message type.
    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object firstArg, Object secondArg) {
        switch (methodToInvoke) {
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0001\u0001\u0001\u0003\u0003\u0000\u0000\u0000\u0001<\u0000\u0002\u1009\u0000\u0003<\u0000", new Object[]{"argsOneof_", "argsOneofCase_", "bitField0_", BundleProto.class, "screen_", KeyParametersProto.class});
            case NEW_MUTABLE_INSTANCE:
                return new ParameterizedPreferenceScreenProto();
            case NEW_BUILDER:
                return new Builder();
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (ParameterizedPreferenceScreenProto.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw null;
        }
    }

    /*
     * Builds a ParameterizedPreferenceScreenProto by changing a private copy of the message: each
     * setter calls copyOnWrite, then forwards to the message's package-private setter, and returns
     * this for chaining.
     */
    public static final class Builder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
        Builder() {
            super(ParameterizedPreferenceScreenProto.DEFAULT_INSTANCE);
        }

        public Builder setKeyParameters(KeyParametersProto keyParametersProto) {
            // copyOnWrite must run before the change so the shared default instance and any message
            // already built stay unchanged; a null argument then throws in the message's setter.
            copyOnWrite();
            ((ParameterizedPreferenceScreenProto) this.instance).setKeyParameters(keyParametersProto);
            return this;
        }

        public Builder setScreen(PreferenceScreenProto preferenceScreenProto) {
            copyOnWrite();
            ((ParameterizedPreferenceScreenProto) this.instance).setScreen(preferenceScreenProto);
            return this;
        }

        public Builder setScreen(PreferenceScreenProto.Builder screenBuilder) {
            copyOnWrite();
            ((ParameterizedPreferenceScreenProto) this.instance).setScreen((PreferenceScreenProto) screenBuilder.build());
            return this;
        }

        /**
         * Nulls screen and clears its presence bit, so hasScreen turns false and getScreen returns the
         * default instance.
         */
        public Builder clearScreen() {
            copyOnWrite();
            ((ParameterizedPreferenceScreenProto) this.instance).clearScreen();
            return this;
        }
    }
}
