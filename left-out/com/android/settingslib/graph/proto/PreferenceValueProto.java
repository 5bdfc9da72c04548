package com.android.settingslib.graph.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.util.Objects;

public final class PreferenceValueProto extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final int BOOLEAN_VALUE_FIELD_NUMBER = 1;
    public static final int ERROR_FIELD_NUMBER = 6;
    public static final int FLOAT_VALUE_FIELD_NUMBER = 3;
    public static final int INT_VALUE_FIELD_NUMBER = 2;
    public static final int LONG_VALUE_FIELD_NUMBER = 4;
    private static volatile Parser PARSER;
    public static final int STRING_VALUE_FIELD_NUMBER = 5;
    static final PreferenceValueProto DEFAULT_INSTANCE = new PreferenceValueProto();
    private Object value_;
    private int valueCase_ = 0;

    static {
        GeneratedMessageLite.registerDefaultInstance(PreferenceValueProto.class, DEFAULT_INSTANCE);
    }

    private PreferenceValueProto() {
    }

    public PreferenceValueProto.ValueCase getValueCase() {
        return PreferenceValueProto.ValueCase.forNumber(this.valueCase_);
    }

    public boolean hasBooleanValue() {
        return this.valueCase_ == 1;
    }

    public boolean getBooleanValue() {
        if (this.valueCase_ == 1) {
            return ((Boolean) this.value_).booleanValue();
        }
        return false;
    }

    final void setBooleanValue(boolean booleanValue) {
        this.valueCase_ = 1;
        this.value_ = Boolean.valueOf(booleanValue);
    }

    public boolean hasIntValue() {
        return this.valueCase_ == 2;
    }

    public int getIntValue() {
        if (this.valueCase_ == 2) {
            return ((Integer) this.value_).intValue();
        }
        return 0;
    }

    final void setIntValue(int value) {
        this.valueCase_ = 2;
        this.value_ = Integer.valueOf(value);
    }

    public boolean hasFloatValue() {
        return this.valueCase_ == 3;
    }

    public float getFloatValue() {
        if (this.valueCase_ == 3) {
            return ((Float) this.value_).floatValue();
        }
        return 0.0f;
    }

    final void setFloatValue(float value) {
        this.valueCase_ = 3;
        this.value_ = Float.valueOf(value);
    }

    final void setLongValue(long value) {
        this.valueCase_ = 4;
        this.value_ = Long.valueOf(value);
    }

    public boolean hasStringValue() {
        return this.valueCase_ == 5;
    }

    public String getStringValue() {
        if (this.valueCase_ == 5) {
            return (String) this.value_;
        }
        return "";
    }

    final void setStringValue(String value) {
        Objects.requireNonNull(value);
        this.valueCase_ = 5;
        this.value_ = value;
    }

    final void setError(PreferenceErrorProto value) {
        Objects.requireNonNull(value);
        this.value_ = value;
        this.valueCase_ = 6;
    }

    public static PreferenceValueProto parseFrom(byte[] data) {
        return (PreferenceValueProto) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static PreferenceValueProto.Builder newBuilder() {
        return (PreferenceValueProto.Builder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg1, Object arg2) {
        Object result;
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new PreferenceValueProto();
            case NEW_BUILDER:
                return new PreferenceValueProto.Builder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0006\u0001\u0000\u0001\u0006\u0006\u0000\u0000\u0000\u0001:\u0000\u00027\u0000\u00034\u0000\u00045\u0000\u0005\u023b\u0000\u0006<\u0000", new Object[]{"value_", "valueCase_", PreferenceErrorProto.class});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Lazily creates the shared parser with double-checked locking.
                result = PARSER;
                if (result == null) {
                    synchronized (PreferenceValueProto.class) {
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
                return Byte.valueOf((byte) 1);
            default:
                throw null;
        }
    }

    public static PreferenceValueProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /*
     * Turns the stored case number of the value message's oneof into a constant, so callers can tell
     * which of six alternatives is held, with 0 meaning none was set.
     */
    public enum ValueCase {
        BOOLEAN_VALUE(1),
        INT_VALUE(2),
        FLOAT_VALUE(3),
        LONG_VALUE(4),
        STRING_VALUE(5),
        ERROR(6),
        VALUE_NOT_SET(0);

        private final int value;

        ValueCase(int value) {
            this.value = value;
        }

        /**
         * Any number outside 0 to 6, such as 7, yields null rather than VALUE_NOT_SET, so callers must
         * check for null.
         */
        public static ValueCase forNumber(int number) {
            switch (number) {
                case 0:
                    return VALUE_NOT_SET;
                case 1:
                    return BOOLEAN_VALUE;
                case 2:
                    return INT_VALUE;
                case 3:
                    return FLOAT_VALUE;
                case 4:
                    return LONG_VALUE;
                case 5:
                    return STRING_VALUE;
                case 6:
                    return ERROR;
                default:
                    return null;
            }
        }

        public int getNumber() {
            return this.value;
        }
    }
}
