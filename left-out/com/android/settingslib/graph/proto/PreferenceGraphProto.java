package com.android.settingslib.graph.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.util.Collections;
import java.util.Map;
import java.util.Objects;

public final class PreferenceGraphProto extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final int ACTIVITY_SCREENS_FIELD_NUMBER = 3;
    static final PreferenceGraphProto DEFAULT_INSTANCE = new PreferenceGraphProto();
    private static volatile Parser PARSER = null;
    public static final int ROOTS_FIELD_NUMBER = 2;
    public static final int SCREENS_FIELD_NUMBER = 1;
    public static final int VALUE_DESCRIPTORS_FIELD_NUMBER = 4;
    private MapFieldLite activityScreens_;
    private MapFieldLite screens_;
    private Internal.ProtobufList roots_;
    private MapFieldLite valueDescriptors_;

    private void ensureRootsIsMutable() {
        Internal.ProtobufList protobufList = this.roots_;
        if (protobufList.isModifiable()) {
            return;
        }
        this.roots_ = GeneratedMessageLite.mutableCopy(protobufList);
    }

    final void addRoots(String root) {
        Objects.requireNonNull(root);
        ensureRootsIsMutable();
        this.roots_.add(root);
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        Object[] objects;
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new PreferenceGraphProto();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                objects = new Object[]{"screens_", PreferenceGraphProto.ScreensDefaultEntryHolder.defaultEntry, "roots_", "activityScreens_", PreferenceGraphProto.ActivityScreensDefaultEntryHolder.defaultEntry, "valueDescriptors_", PreferenceGraphProto.ValueDescriptorsDefaultEntryHolder.defaultEntry};
                // Encoded field layout read by the protobuf runtime
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0003\u0001\u0000\u00012\u0002\u021a\u00032\u00042", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (PreferenceGraphProto.class) {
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

    private PreferenceGraphProto() {
        MapFieldLite mapFieldLite = MapFieldLite.emptyMapField();
        this.screens_ = mapFieldLite;
        this.activityScreens_ = mapFieldLite;
        this.valueDescriptors_ = mapFieldLite;
        this.roots_ = GeneratedMessageLite.emptyProtobufList();
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(PreferenceGraphProto.class, DEFAULT_INSTANCE);
    }

    private MapFieldLite internalGetScreens() {
        return this.screens_;
    }

    private MapFieldLite internalGetMutableScreens() {
        MapFieldLite screens = this.screens_;
        if (!screens.isMutable()) {
            this.screens_ = screens.mutableCopy();
        }
        return this.screens_;
    }

    final Map getMutableScreensMap() {
        return internalGetMutableScreens();
    }

    private MapFieldLite internalGetMutableValueDescriptors() {
        MapFieldLite valueDescriptors = this.valueDescriptors_;
        if (!valueDescriptors.isMutable()) {
            this.valueDescriptors_ = valueDescriptors.mutableCopy();
        }
        return this.valueDescriptors_;
    }

    final Map getMutableValueDescriptorsMap() {
        return internalGetMutableValueDescriptors();
    }

    public static PreferenceGraphProto parseFrom(byte[] bytes) {
        return (PreferenceGraphProto) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public Map getScreensMap() {
        return Collections.unmodifiableMap(internalGetScreens());
    }

    /*
     * Builds a PreferenceGraphProto by editing the message held in instance, starting from
     * DEFAULT_INSTANCE; every mutator calls copyOnWrite before touching it so an already built message
     * is not changed, then forwards to the message's package-private setters and returns this for
     * chaining.
     */
    public static final class Builder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
        Builder() {
            super(PreferenceGraphProto.DEFAULT_INSTANCE);
        }

        public Builder putScreens(String key, PreferenceScreenProto preferenceScreenProto) {
            Objects.requireNonNull(key);
            Objects.requireNonNull(preferenceScreenProto);
            // Nulls are rejected before copyOnWrite, so a bad argument leaves the builder untouched.
            copyOnWrite();
            ((PreferenceGraphProto) this.instance).getMutableScreensMap().put(key, preferenceScreenProto);
            return this;
        }

        public Builder putAllScreens(Map map) {
            this.copyOnWrite();
            ((PreferenceGraphProto)this.instance).getMutableScreensMap().putAll(map);
            return this;
        }

        /**
         * Null is rejected inside the message's addRoots, after the copy has been made.
         */
        public Builder addRoots(String root) {
            copyOnWrite();
            ((PreferenceGraphProto) this.instance).addRoots(root);
            return this;
        }

        public Builder putAllValueDescriptors(Map map) {
            copyOnWrite();
            ((PreferenceGraphProto) this.instance).getMutableValueDescriptorsMap().putAll(map);
            return this;
        }
    }
}
