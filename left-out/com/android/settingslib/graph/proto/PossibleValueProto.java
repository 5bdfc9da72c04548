package com.android.settingslib.graph.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.util.Objects;

public final class PossibleValueProto extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private int bitField0_;
    private PreferenceValueProto value_;
    private String description_ = "";
    static final PossibleValueProto DEFAULT_INSTANCE = new PossibleValueProto();
    public static final int VALUE_FIELD_NUMBER = 1;
    public static final int DESCRIPTION_FIELD_NUMBER = 2;
    private static volatile Parser PARSER;

    static {
        GeneratedMessageLite.registerDefaultInstance(PossibleValueProto.class, DEFAULT_INSTANCE);
    }

    private PossibleValueProto() {
    }

    public boolean hasValue() {
        return (this.bitField0_ & 1) != 0;
    }

    public PreferenceValueProto getValue() {
        PreferenceValueProto preferenceValueProto = this.value_;
        return preferenceValueProto == null ? PreferenceValueProto.getDefaultInstance() : preferenceValueProto;
    }

    final void setValue(PreferenceValueProto preferenceValueProto) {
        Objects.requireNonNull(preferenceValueProto);
        this.value_ = preferenceValueProto;
        this.bitField0_ |= 1;
    }

    public boolean hasDescription() {
        return (this.bitField0_ & 2) != 0;
    }

    public String getDescription() {
        return this.description_;
    }

    final void setDescription(String description) {
        Objects.requireNonNull(description);
        this.bitField0_ |= 2;
        this.description_ = description;
    }

    public static PossibleValueProto.Builder newBuilder() {
        return (PossibleValueProto.Builder) DEFAULT_INSTANCE.createBuilder();
    }

    // Answers the protobuf-lite runtime's requests for this message type.
    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object firstArg, Object secondArg) {
        switch (methodToInvoke) {
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u1009\u0000\u0002\u1208\u0001", new Object[]{"bitField0_", "value_", "description_"});
            case NEW_MUTABLE_INSTANCE:
                return new PossibleValueProto();
            case NEW_BUILDER:
                return new PossibleValueProto.Builder();
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (PossibleValueProto.class) {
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
}
