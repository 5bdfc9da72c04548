package com.android.settingslib.graph.proto;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.util.List;
import java.util.Objects;

public final class PermissionsProto extends GeneratedMessageLite implements MessageLiteOrBuilder {
    static final PermissionsProto DEFAULT_INSTANCE = new PermissionsProto();
    public static final int ALL_OF_FIELD_NUMBER = 1;
    public static final int ANY_OF_FIELD_NUMBER = 2;
    private static volatile Parser PARSER;
    private Internal.ProtobufList allOf_ = GeneratedMessageLite.emptyProtobufList();
    private Internal.ProtobufList anyOf_ = GeneratedMessageLite.emptyProtobufList();

    static {
        GeneratedMessageLite.registerDefaultInstance(PermissionsProto.class, DEFAULT_INSTANCE);
    }

    final void addAllOf(PermissionProto permissionProto) {
        Objects.requireNonNull(permissionProto);
        ensureAllOfIsMutable();
        this.allOf_.add(permissionProto);
    }

    final void addAllAllOf(Iterable iterable) {
        ensureAllOfIsMutable();
        AbstractMessageLite.addAll(iterable, this.allOf_);
    }

    final void clearAllOf() {
        this.allOf_ = GeneratedMessageLite.emptyProtobufList();
    }

    final void addAnyOf(PermissionProto permissionProto) {
        Objects.requireNonNull(permissionProto);
        ensureAnyOfIsMutable();
        this.anyOf_.add(permissionProto);
    }

    final void addAllAnyOf(Iterable iterable) {
        ensureAnyOfIsMutable();
        AbstractMessageLite.addAll(iterable, this.anyOf_);
    }

    final void clearAnyOf() {
        this.anyOf_ = GeneratedMessageLite.emptyProtobufList();
    }

    private PermissionsProto() {
    }

    public List getAllOfList() {
        return this.allOf_;
    }

    public int getAllOfCount() {
        return this.allOf_.size();
    }

    public PermissionProto getAllOf(int index) {
        return (PermissionProto) this.allOf_.get(index);
    }

    private void ensureAllOfIsMutable() {
        Internal.ProtobufList protobufList = this.allOf_;
        if (!protobufList.isModifiable()) {
            this.allOf_ = GeneratedMessageLite.mutableCopy(protobufList);
        }
    }

    public List getAnyOfList() {
        return this.anyOf_;
    }

    public int getAnyOfCount() {
        return this.anyOf_.size();
    }

    public PermissionProto getAnyOf(int index) {
        return (PermissionProto) this.anyOf_.get(index);
    }

    private void ensureAnyOfIsMutable() {
        Internal.ProtobufList protobufList = this.anyOf_;
        if (!protobufList.isModifiable()) {
            this.anyOf_ = GeneratedMessageLite.mutableCopy(protobufList);
        }
    }

    public static PermissionsProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static PermissionsProto.Builder newBuilder() {
        return (PermissionsProto.Builder) DEFAULT_INSTANCE.createBuilder();
    }

    // Answers the protobuf-lite runtime's requests for this message type.
    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object firstArg, Object secondArg) {
        switch (methodToInvoke) {
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0002\u0000\u0001\u001b\u0002\u001b", new Object[]{"allOf_", PermissionProto.class, "anyOf_", PermissionProto.class});
            case NEW_MUTABLE_INSTANCE:
                return new PermissionsProto();
            case NEW_BUILDER:
                return new PermissionsProto.Builder();
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (PermissionsProto.class) {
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
