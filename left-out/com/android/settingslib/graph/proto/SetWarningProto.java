package com.android.settingslib.graph.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.util.Objects;

public final class SetWarningProto extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static volatile Parser PARSER;
    public static final int PRECONDITIONS_FIELD_NUMBER = 1;
    public static final int WARNING_FIELD_NUMBER = 2;
    static final SetWarningProto DEFAULT_INSTANCE = new SetWarningProto();
    private Internal.ProtobufList preconditions_ = GeneratedMessageLite.emptyProtobufList();
    private String warning_ = "";

    static {
        GeneratedMessageLite.registerDefaultInstance(SetWarningProto.class, DEFAULT_INSTANCE);
    }

    private SetWarningProto() {
    }

    private void ensurePreconditionsIsMutable() {
        Internal.ProtobufList tmp = this.preconditions_;
        if (!tmp.isModifiable()) {
            this.preconditions_ = GeneratedMessageLite.mutableCopy(tmp);
        }
    }

    final void addPreconditions(String value) {
        Objects.requireNonNull(value);
        ensurePreconditionsIsMutable();
        this.preconditions_.add(value);
    }

    final void setWarning(String warning) {
        Objects.requireNonNull(warning);
        this.warning_ = warning;
    }

    public static SetWarningProto.Builder newBuilder() {
        return (SetWarningProto.Builder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object args1, Object args2) {
        Object result;
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new SetWarningProto();
            case NEW_BUILDER:
                return new SetWarningProto.Builder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0001\u0000\u0001\u021a\u0002\u0208", new Object[]{"preconditions_", "warning_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Lazily creates the shared parser with double-checked locking.
                result = PARSER;
                if (result == null) {
                    synchronized (SetWarningProto.class) {
                        result = PARSER;
                        if (result == null) {
                            GeneratedMessageLite.DefaultInstanceBasedParser parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            result = parser;
                            PARSER = parser;
                        }
                    }
                }
                return result;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            default:
                throw null;
        }
    }
}
