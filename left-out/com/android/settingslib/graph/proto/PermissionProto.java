package com.android.settingslib.graph.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.util.Objects;

public final class PermissionProto extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private int kindCase_ = 0;
    private Object kind_;
    static final PermissionProto DEFAULT_INSTANCE = new PermissionProto();
    public static final int PERMISSION_FIELD_NUMBER = 1;
    public static final int PERMISSIONS_FIELD_NUMBER = 2;
    private static volatile Parser PARSER;

    static {
        GeneratedMessageLite.registerDefaultInstance(PermissionProto.class, DEFAULT_INSTANCE);
    }

    final void setPermission(String permission) {
        Objects.requireNonNull(permission);
        this.kindCase_ = 1;
        this.kind_ = permission;
    }

    final void setPermissions(PermissionsProto permissionsProto) {
        Objects.requireNonNull(permissionsProto);
        this.kind_ = permissionsProto;
        this.kindCase_ = 2;
    }

    private PermissionProto() {
    }

    public boolean hasPermission() {
        return this.kindCase_ == 1;
    }

    public String getPermission() {
        return this.kindCase_ == 1 ? (String) this.kind_ : "";
    }

    public boolean hasPermissions() {
        return this.kindCase_ == 2;
    }

    public PermissionsProto getPermissions() {
        return this.kindCase_ == 2 ? (PermissionsProto) this.kind_ : PermissionsProto.getDefaultInstance();
    }

    public static PermissionProto.Builder newBuilder() {
        return (PermissionProto.Builder) DEFAULT_INSTANCE.createBuilder();
    }

    // Answers the protobuf-lite runtime's requests for this message type.
    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object firstArg, Object secondArg) {
        switch (methodToInvoke) {
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0001\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u023b\u0000\u0002<\u0000", new Object[]{"kind_", "kindCase_", PermissionsProto.class});
            case NEW_MUTABLE_INSTANCE:
                return new PermissionProto();
            case NEW_BUILDER:
                return new PermissionProto.Builder();
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (PermissionProto.class) {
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
