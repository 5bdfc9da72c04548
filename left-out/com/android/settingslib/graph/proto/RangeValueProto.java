package com.android.settingslib.graph.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class RangeValueProto extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final int MAX_FIELD_NUMBER = 2;
    public static final int MIN_FIELD_NUMBER = 1;
    private static volatile Parser PARSER;
    public static final int STEP_FIELD_NUMBER = 3;
    static final RangeValueProto DEFAULT_INSTANCE = new RangeValueProto();
    private int bitField0_;
    private int max_;
    private int min_;
    private int step_;

    static {
        GeneratedMessageLite.registerDefaultInstance(RangeValueProto.class, DEFAULT_INSTANCE);
    }

    private RangeValueProto() {
    }

    public boolean hasMin() {
        return (this.bitField0_ & 1) != 0;
    }

    public int getMin() {
        return this.min_;
    }

    final void setMin(int value) {
        this.bitField0_ = 1 | this.bitField0_;
        this.min_ = value;
    }

    public boolean hasMax() {
        return (this.bitField0_ & 2) != 0;
    }

    public int getMax() {
        return this.max_;
    }

    final void setMax(int value) {
        this.bitField0_ |= 2;
        this.max_ = value;
    }

    public boolean hasStep() {
        return (this.bitField0_ & 4) != 0;
    }

    public int getStep() {
        return this.step_;
    }

    final void setStep(int value) {
        this.bitField0_ |= 4;
        this.step_ = value;
    }

    public static RangeValueProto.Builder newBuilder() {
        return (RangeValueProto.Builder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg1, Object arg2) {
        Object result;
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new RangeValueProto();
            case NEW_BUILDER:
                return new RangeValueProto.Builder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0001\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u1004\u0000\u0002\u1004\u0001\u0003\u1004\u0002", new Object[]{"bitField0_", "min_", "max_", "step_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Lazily creates the shared parser with double-checked locking.
                result = PARSER;
                if (result == null) {
                    synchronized (RangeValueProto.class) {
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

    public static RangeValueProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
