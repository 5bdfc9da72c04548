package com.android.settingslib.graph.proto;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.util.List;
import java.util.Objects;

public final class PreferenceGroupProto extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final int PREFERENCES_FIELD_NUMBER = 2;
    public static final int PREFERENCE_FIELD_NUMBER = 1;
    static final PreferenceGroupProto DEFAULT_INSTANCE = new PreferenceGroupProto();
    private static volatile Parser PARSER = null;
    private int bitField0_;
    private PreferenceProto preference_;
    private Internal.ProtobufList preferences_ = emptyProtobufList();

    static {
        GeneratedMessageLite.registerDefaultInstance(PreferenceGroupProto.class, DEFAULT_INSTANCE);
    }

    private PreferenceGroupProto() {
    }

    public boolean hasPreference() {
        return (this.bitField0_ & 1) != 0;
    }

    public PreferenceProto getPreference() {
        PreferenceProto preferenceProto = this.preference_;
        return preferenceProto == null ? PreferenceProto.getDefaultInstance() : preferenceProto;
    }

    final void setPreference(PreferenceProto preferenceProto) {
        Objects.requireNonNull(preferenceProto);
        this.preference_ = preferenceProto;
        this.bitField0_ |= 1;
    }

    public List getPreferencesList() {
        return this.preferences_;
    }

    private void ensurePreferencesIsMutable() {
        Internal.ProtobufList protobufList = this.preferences_;
        if (protobufList.isModifiable()) {
            return;
        }
        this.preferences_ = GeneratedMessageLite.mutableCopy(protobufList);
    }

    final void addPreferences(PreferenceOrGroupProto preferenceOrGroupProto) {
        Objects.requireNonNull(preferenceOrGroupProto);
        ensurePreferencesIsMutable();
        this.preferences_.add(preferenceOrGroupProto);
    }

    final void addAllPreferences(Iterable iterable) {
        ensurePreferencesIsMutable();
        AbstractMessageLite.addAll(iterable, this.preferences_);
    }

    final void clearPreferences() {
        this.preferences_ = GeneratedMessageLite.emptyProtobufList();
    }

    public static PreferenceGroupProto.Builder newBuilder() {
        return (PreferenceGroupProto.Builder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        Object[] objects;
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new PreferenceGroupProto();
            case NEW_BUILDER:
                return new PreferenceGroupProto.Builder();
            case BUILD_MESSAGE_INFO:
                objects = new Object[]{"bitField0_", "preference_", "preferences_", PreferenceOrGroupProto.class};
                // Encoded field layout read by the protobuf runtime
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0001\u0000\u0001\u1009\u0000\u0002\u001b", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (PreferenceGroupProto.class) {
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

    public static PreferenceGroupProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
