package com.android.settingslib.graph.proto;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.util.List;
import java.util.Objects;

public final class PreferenceValueDescriptorProto extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final int BOOLEAN_TYPE_FIELD_NUMBER = 1;
    public static final int DESCRIPTION_FIELD_NUMBER = 8;
    public static final int FLOAT_TYPE_FIELD_NUMBER = 3;
    public static final int LONG_TYPE_FIELD_NUMBER = 4;
    public static final int PARAMETERS_FIELD_NUMBER = 10;
    public static final int PARAMETERS_SCHEMA_FIELD_NUMBER = 9;
    private static volatile Parser PARSER;
    public static final int POSSIBLE_VALUES_FIELD_NUMBER = 6;
    public static final int RANGE_VALUE_FIELD_NUMBER = 2;
    public static final int STRING_TYPE_FIELD_NUMBER = 5;
    public static final int VALUE_DESCRIPTOR_KEY_FIELD_NUMBER = 7;
    private int bitField0_;
    private KeyParametersSchemaProto parametersSchema_;
    private KeyParametersProto parameters_;
    private Internal.ProtobufList possibleValues_ = GeneratedMessageLite.emptyProtobufList();
    private String valueDescriptorKey_ = "";
    private String description_ = "";
    private Object type_;
    private int typeCase_ = 0;
    static final PreferenceValueDescriptorProto DEFAULT_INSTANCE = new PreferenceValueDescriptorProto();

    private PreferenceValueDescriptorProto() {
    }

    final void setBooleanType(boolean booleanType) {
        this.typeCase_ = 1;
        this.type_ = Boolean.valueOf(booleanType);
    }

    public boolean hasRangeValue() {
        return this.typeCase_ == 2;
    }

    public RangeValueProto getRangeValue() {
        if (this.typeCase_ == 2) {
            return (RangeValueProto) this.type_;
        }
        return RangeValueProto.getDefaultInstance();
    }

    final void setRangeValue(RangeValueProto rangeValueProto) {
        Objects.requireNonNull(rangeValueProto);
        this.type_ = rangeValueProto;
        this.typeCase_ = 2;
    }

    final void setFloatType(boolean floatType) {
        this.typeCase_ = 3;
        this.type_ = Boolean.valueOf(floatType);
    }

    final void setLongType(boolean longType) {
        this.typeCase_ = 4;
        this.type_ = Boolean.valueOf(longType);
    }

    final void setStringType(boolean stringType) {
        this.typeCase_ = 5;
        this.type_ = Boolean.valueOf(stringType);
    }

    public List getPossibleValuesList() {
        return this.possibleValues_;
    }

    private void ensurePossibleValuesIsMutable() {
        Internal.ProtobufList protobufList = this.possibleValues_;
        if (!protobufList.isModifiable()) {
            this.possibleValues_ = GeneratedMessageLite.mutableCopy(protobufList);
        }
    }

    final void addPossibleValues(PossibleValueProto possibleValueProto) {
        Objects.requireNonNull(possibleValueProto);
        ensurePossibleValuesIsMutable();
        this.possibleValues_.add(possibleValueProto);
    }

    final void addAllPossibleValues(Iterable iterable) {
        ensurePossibleValuesIsMutable();
        AbstractMessageLite.addAll(iterable, this.possibleValues_);
    }

    final void clearPossibleValues() {
        this.possibleValues_ = GeneratedMessageLite.emptyProtobufList();
    }

    public boolean hasValueDescriptorKey() {
        return (this.bitField0_ & 1) != 0;
    }

    public String getValueDescriptorKey() {
        return this.valueDescriptorKey_;
    }

    final void setValueDescriptorKey(String valueDescriptorKey) {
        Objects.requireNonNull(valueDescriptorKey);
        this.bitField0_ |= 1;
        this.valueDescriptorKey_ = valueDescriptorKey;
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

    public boolean hasParametersSchema() {
        return (this.bitField0_ & 4) != 0;
    }

    public KeyParametersSchemaProto getParametersSchema() {
        KeyParametersSchemaProto keyParametersSchemaProto = this.parametersSchema_;
        return keyParametersSchemaProto == null ? KeyParametersSchemaProto.getDefaultInstance() : keyParametersSchemaProto;
    }

    final void setParametersSchema(KeyParametersSchemaProto keyParametersSchemaProto) {
        Objects.requireNonNull(keyParametersSchemaProto);
        this.parametersSchema_ = keyParametersSchemaProto;
        this.bitField0_ |= 4;
    }

    public boolean hasParameters() {
        return (this.bitField0_ & 8) != 0;
    }

    public KeyParametersProto getParameters() {
        KeyParametersProto keyParametersProto = this.parameters_;
        return keyParametersProto == null ? KeyParametersProto.getDefaultInstance() : keyParametersProto;
    }

    final void setParameters(KeyParametersProto keyParametersProto) {
        Objects.requireNonNull(keyParametersProto);
        this.parameters_ = keyParametersProto;
        this.bitField0_ |= 8;
    }

    public static PreferenceValueDescriptorProto.Builder newBuilder() {
        return (PreferenceValueDescriptorProto.Builder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    protected final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke methodToInvoke,
        Object arg0,
        Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new PreferenceValueDescriptorProto();
            case NEW_BUILDER:
                return new PreferenceValueDescriptorProto.Builder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(
                    DEFAULT_INSTANCE,
                    "\u0000\n\u0001\u0001\u0001\n\n\u0000\u0001\u0000\u0001:\u0000\u0002<\u0000\u0003:\u0000\u0004:\u0000\u0005:\u0000\u0006\u001b\u0007\u1208\u0000\b\u1208\u0001\t\u1009\u0002\n\u1009\u0003",
                    new Object[]{"type_", "typeCase_", "bitField0_", RangeValueProto.class, "possibleValues_",
                        PossibleValueProto.class, "valueDescriptorKey_", "description_", "parametersSchema_",
                        "parameters_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (PreferenceValueDescriptorProto.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            default:
                throw null;
        }
    }

    public static PreferenceValueDescriptorProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(PreferenceValueDescriptorProto.class, DEFAULT_INSTANCE);
    }
}
