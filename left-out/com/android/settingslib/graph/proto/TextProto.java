package com.android.settingslib.graph.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.util.Objects;

public final class TextProto extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static volatile Parser PARSER;
    public static final int RESOURCE_ID_FIELD_NUMBER = 1;
    public static final int STRING_FIELD_NUMBER = 2;
    static final TextProto DEFAULT_INSTANCE = new TextProto();
    private Object text_;
    private int textCase_ = 0;

    static {
        GeneratedMessageLite.registerDefaultInstance(TextProto.class, DEFAULT_INSTANCE);
    }

    private TextProto() {
    }

    public boolean hasResourceId() {
        return this.textCase_ == 1;
    }

    public int getResourceId() {
        if (this.textCase_ == 1) {
            return ((Integer) this.text_).intValue();
        }
        return 0;
    }

    public boolean hasString() {
        return this.textCase_ == 2;
    }

    public String getString() {
        if (this.textCase_ == 2) {
            return (String) this.text_;
        }
        return "";
    }

    final void setString(String string) {
        Objects.requireNonNull(string);
        this.textCase_ = 2;
        this.text_ = string;
    }

    public static TextProto.Builder newBuilder() {
        return (TextProto.Builder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg1, Object arg2) {
        Object result;
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new TextProto();
            case NEW_BUILDER:
                return new TextProto.Builder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0001\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u00017\u0000\u0002\u023b\u0000", new Object[]{"text_", "textCase_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Lazily creates the shared parser with double-checked locking.
                result = PARSER;
                if (result == null) {
                    synchronized (TextProto.class) {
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

    public static TextProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
