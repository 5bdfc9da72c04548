package com.android.settingslib.graph.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.util.Objects;

public final class ParameterDefinitionProto extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private int bitField0_;
    private PreferenceValueDescriptorProto valueDescriptor_;
    private String purpose_ = "";
    private boolean required_;
    static final ParameterDefinitionProto DEFAULT_INSTANCE = new ParameterDefinitionProto();
    public static final int PURPOSE_FIELD_NUMBER = 1;
    public static final int REQUIRED_FIELD_NUMBER = 2;
    public static final int VALUE_DESCRIPTOR_FIELD_NUMBER = 3;
    private static volatile Parser PARSER;

    static {
        GeneratedMessageLite.registerDefaultInstance(ParameterDefinitionProto.class, DEFAULT_INSTANCE);
    }

    final void setPurpose(String purpose) {
        Objects.requireNonNull(purpose);
        this.bitField0_ |= 1;
        this.purpose_ = purpose;
    }

    final void setRequired(boolean required) {
        this.bitField0_ |= 2;
        this.required_ = required;
    }

    public boolean hasValueDescriptor() {
        return (this.bitField0_ & 4) != 0;
    }

    public PreferenceValueDescriptorProto getValueDescriptor() {
        PreferenceValueDescriptorProto preferenceValueDescriptorProto = this.valueDescriptor_;
        return preferenceValueDescriptorProto == null ? PreferenceValueDescriptorProto.getDefaultInstance() : preferenceValueDescriptorProto;
    }

    final void setValueDescriptor(PreferenceValueDescriptorProto preferenceValueDescriptorProto) {
        Objects.requireNonNull(preferenceValueDescriptorProto);
        this.valueDescriptor_ = preferenceValueDescriptorProto;
        this.bitField0_ |= 4;
    }

    private ParameterDefinitionProto() {
    }

    public boolean hasPurpose() {
        return (this.bitField0_ & 1) != 0;
    }

    public String getPurpose() {
        return this.purpose_;
    }

    public static ParameterDefinitionProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ParameterDefinitionProto.Builder newBuilder() {
        return (ParameterDefinitionProto.Builder) DEFAULT_INSTANCE.createBuilder();
    }

    // Answers the protobuf-lite runtime's requests for this message type.
    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object firstArg, Object secondArg) {
        switch (methodToInvoke) {
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0001\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u1208\u0000\u0002\u1007\u0001\u0003\u1009\u0002", new Object[]{"bitField0_", "purpose_", "required_", "valueDescriptor_"});
            case NEW_MUTABLE_INSTANCE:
                return new ParameterDefinitionProto();
            case NEW_BUILDER:
                return new ParameterDefinitionProto.Builder();
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (ParameterDefinitionProto.class) {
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
