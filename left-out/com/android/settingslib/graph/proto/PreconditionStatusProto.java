package com.android.settingslib.graph.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.util.Objects;

public final class PreconditionStatusProto extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final int FAILURE_FIELD_NUMBER = 3;
    public static final int PRECONDITION_FIELD_NUMBER = 1;
    public static final int SATISFIED_FIELD_NUMBER = 2;
    public static final int STABILITY_FIELD_NUMBER = 4;
    static final PreconditionStatusProto DEFAULT_INSTANCE;
    private static volatile Parser PARSER;
    private int bitField0_;
    private boolean satisfied_;
    private String precondition_ = "";
    private String failure_ = "";
    private int stability_;

    private PreconditionStatusProto() {
    }

    final void setPrecondition(String precondition) {
        Objects.requireNonNull(precondition);
        this.bitField0_ |= 1;
        this.precondition_ = precondition;
    }

    final void setSatisfied(boolean satisfied) {
        this.bitField0_ |= 2;
        this.satisfied_ = satisfied;
    }

    final void setFailure(String failure) {
        Objects.requireNonNull(failure);
        this.bitField0_ |= 4;
        this.failure_ = failure;
    }

    final void setStability(PreconditionStability preconditionStability) {
        this.stability_ = preconditionStability.getNumber();
        this.bitField0_ |= 8;
    }

    public static PreconditionStatusProto.Builder newBuilder() {
        return (PreconditionStatusProto.Builder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        Object[] objects;
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new PreconditionStatusProto();
            case NEW_BUILDER:
                return new PreconditionStatusProto.Builder();
            case BUILD_MESSAGE_INFO:
                objects = new Object[]{"bitField0_", "precondition_", "satisfied_", "failure_", "stability_"};
                // Encoded field layout read by the protobuf runtime
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0004\u0000\u0001\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u1208\u0000\u0002\u1007\u0001\u0003\u1208\u0002\u0004\u100c\u0003", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (PreconditionStatusProto.class) {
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
        PreconditionStatusProto preconditionStatusProto = new PreconditionStatusProto();
        DEFAULT_INSTANCE = preconditionStatusProto;
        GeneratedMessageLite.registerDefaultInstance(PreconditionStatusProto.class, preconditionStatusProto);
    }
}
