package com.android.settingslib.graph.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite$DefaultInstanceBasedParser;
import com.google.protobuf.GeneratedMessageLite$MethodToInvoke;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.util.Objects;

public final class PreferenceProto$ActionTarget extends GeneratedMessageLite implements MessageLiteOrBuilder
{
    public static final int ARGS_FIELD_NUMBER = 3;
    public static final int INTENT_FIELD_NUMBER = 2;
    public static final int KEY_FIELD_NUMBER = 1;
    public static final int KEY_PARAMETERS_FIELD_NUMBER = 4;
    private static volatile Parser PARSER;
    static final PreferenceProto$ActionTarget DEFAULT_INSTANCE = new PreferenceProto$ActionTarget();
    private Object argsOneof_;
    private Object kind_;
    private int argsOneofCase_ = 0;
    private int kindCase_ = 0;

    static {
        GeneratedMessageLite.registerDefaultInstance(PreferenceProto$ActionTarget.class, DEFAULT_INSTANCE);
    }

    private PreferenceProto$ActionTarget() {
    }

    public boolean hasKey() {
        boolean chk = false;
        if (kindCase_ == 1) {
            chk = true;
        }
        return chk;
    }

    public String getKey() {
        if (kindCase_ == 1) {
            return ((String) kind_);
        }
        return "";
    }

    final void setKey(String key) {
        Objects.requireNonNull(key);
        kindCase_ = 1;
        kind_ = key;
    }

    public boolean hasIntent() {
        return (kindCase_ == 2);
    }

    public IntentProto getIntent() {
        if (kindCase_ == 2) {
            return (IntentProto) (kind_);
        } else {
            return IntentProto.getDefaultInstance();
        }
    }

    final void setIntent(IntentProto intentProto) {
        Objects.requireNonNull(intentProto);
        kind_ = intentProto;
        kindCase_ = 2;
    }

    public boolean hasKeyParameters() {
        return (argsOneofCase_ == 4);
    }

    public KeyParametersProto getKeyParameters() {
        if (argsOneofCase_ == 4) {
            return (KeyParametersProto) (argsOneof_);
        } else {
            return KeyParametersProto.getDefaultInstance();
        }
    }

    final void setKeyParameters(KeyParametersProto keyParametersProto) {
        Objects.requireNonNull(keyParametersProto);
        argsOneof_ = keyParametersProto;
        argsOneofCase_ = 4;
    }

    public static PreferenceProto$ActionTarget$Builder newBuilder() {
        return (PreferenceProto$ActionTarget$Builder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite$MethodToInvoke mti, Object arg1, Object arg2) {
        Object result;
        switch (mti) {
            case NEW_MUTABLE_INSTANCE:
                result = new PreferenceProto$ActionTarget();
                break;
            case NEW_BUILDER:
                result = new PreferenceProto$ActionTarget$Builder();
                break;
            case BUILD_MESSAGE_INFO:
                final Object[] objects = new Object[]{"kind_", "kindCase_", "argsOneof_", "argsOneofCase_", IntentProto.class, BundleProto.class, KeyParametersProto.class};
                result = GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\0\u0004\u0002\0\u0001\u0004\u0004\0\0\0\u0001\u023b\0\u0002<\0\u0003<\u0001\u0004<\u0001", objects);
                break;
            case GET_DEFAULT_INSTANCE:
                result = DEFAULT_INSTANCE;
                break;
            case GET_PARSER:
                Parser cachedParser = PARSER;
                Parser newParser;
                result = cachedParser;
                if (cachedParser == null) {
                    synchronized (PreferenceProto$ActionTarget.class) {
                        Parser lockedParser = PARSER;
                        result = lockedParser;
                        if (lockedParser == null) {
                            newParser = new GeneratedMessageLite$DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = newParser;
                            result = newParser;
                        }
                    }
                }
                break;
            case GET_MEMOIZED_IS_INITIALIZED:
                result = (byte) 1;
                break;
            default:
                throw null;
        }
        return result;
    }

    public static PreferenceProto$ActionTarget getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
