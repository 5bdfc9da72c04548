package com.android.settingslib.graph.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.util.Objects;

public final class PreferenceErrorProto extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final int ERROR_FIELD_NUMBER = 1;
    static final PreferenceErrorProto DEFAULT_INSTANCE;
    private static volatile Parser PARSER;
    private String error_ = "";

    private PreferenceErrorProto() {
    }

    final void setError(String error) {
        Objects.requireNonNull(error);
        this.error_ = error;
    }

    public static PreferenceErrorProto.Builder newBuilder() {
        return (PreferenceErrorProto.Builder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        Object[] objects;
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new PreferenceErrorProto();
            case NEW_BUILDER:
                return new PreferenceErrorProto.Builder();
            case BUILD_MESSAGE_INFO:
                objects = new Object[]{"error_"};
                // Encoded field layout read by the protobuf runtime
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0208", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (PreferenceErrorProto.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return Byte.valueOf((byte) 1);
            default:
                throw null;
        }
    }

    static {
        PreferenceErrorProto preferenceErrorProto = new PreferenceErrorProto();
        DEFAULT_INSTANCE = preferenceErrorProto;
        GeneratedMessageLite.registerDefaultInstance(PreferenceErrorProto.class, preferenceErrorProto);
    }
}
