package com.android.settingslib.graph.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite$DefaultInstanceBasedParser;
import com.google.protobuf.GeneratedMessageLite$MethodToInvoke;
import com.google.protobuf.Internal$ProtobufList;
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
    private Internal$ProtobufList roots_;
    private MapFieldLite valueDescriptors_;

    private void ensureRootsIsMutable() {
        Internal$ProtobufList internal$ProtobufList = this.roots_;
        if (internal$ProtobufList.isModifiable()) {
            return;
        }
        this.roots_ = GeneratedMessageLite.mutableCopy(internal$ProtobufList);
    }

    final void addRoots(String str) {
        Objects.requireNonNull(str);
        ensureRootsIsMutable();
        this.roots_.add(str);
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite$MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        Object newMessageInfo;
        Object[] objects;
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new PreferenceGraphProto();
            case NEW_BUILDER:
                return new PreferenceGraphProto$Builder();
            case BUILD_MESSAGE_INFO:
                objects = new Object[]{"screens_", PreferenceGraphProto$ScreensDefaultEntryHolder.defaultEntry, "roots_", "activityScreens_", PreferenceGraphProto$ActivityScreensDefaultEntryHolder.defaultEntry, "valueDescriptors_", PreferenceGraphProto$ValueDescriptorsDefaultEntryHolder.defaultEntry};
                // Encoded field layout read by the protobuf runtime
                newMessageInfo = GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0003\u0001\u0000\u00012\u0002\u021a\u00032\u00042", objects);
                return newMessageInfo;
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (PreferenceGraphProto.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite$DefaultInstanceBasedParser(DEFAULT_INSTANCE);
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
        MapFieldLite screens_ = this.screens_;
        if (!screens_.isMutable()) {
            this.screens_ = screens_.mutableCopy();
        }
        return this.screens_;
    }

    final Map getMutableScreensMap() {
        return internalGetMutableScreens();
    }

    private MapFieldLite internalGetMutableValueDescriptors() {
        MapFieldLite valueDescriptors_ = this.valueDescriptors_;
        if (!valueDescriptors_.isMutable()) {
            this.valueDescriptors_ = valueDescriptors_.mutableCopy();
        }
        return this.valueDescriptors_;
    }

    final Map getMutableValueDescriptorsMap() {
        return internalGetMutableValueDescriptors();
    }

    public static PreferenceGraphProto parseFrom(byte[] bytes) {
        return (PreferenceGraphProto) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
    }

    public static PreferenceGraphProto$Builder newBuilder() {
        return (PreferenceGraphProto$Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public Map getScreensMap() {
        return Collections.unmodifiableMap(internalGetScreens());
    }
}
