package com.android.settingslib.graph.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.util.Objects;

public final class PreferenceOrGroupProto extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final int GROUP_FIELD_NUMBER = 2;
    static final PreferenceOrGroupProto DEFAULT_INSTANCE;
    private static volatile Parser PARSER = null;
    public static final int PREFERENCE_FIELD_NUMBER = 1;
    private int kindCase_ = 0;
    private Object kind_;

    private PreferenceOrGroupProto() {
    }

    public PreferenceOrGroupProto.KindCase getKindCase() {
        return PreferenceOrGroupProto.KindCase.forNumber(this.kindCase_);
    }

    public boolean hasPreference() {
        return this.kindCase_ == 1;
    }

    public PreferenceProto getPreference() {
        return this.kindCase_ == 1 ? (PreferenceProto) this.kind_ : PreferenceProto.getDefaultInstance();
    }

    final void setPreference(PreferenceProto preferenceProto) {
        Objects.requireNonNull(preferenceProto);
        this.kind_ = preferenceProto;
        this.kindCase_ = 1;
    }

    public boolean hasGroup() {
        return this.kindCase_ == 2;
    }

    public PreferenceGroupProto getGroup() {
        return this.kindCase_ == 2 ? (PreferenceGroupProto) this.kind_ : PreferenceGroupProto.getDefaultInstance();
    }

    final void setGroup(PreferenceGroupProto preferenceGroupProto) {
        Objects.requireNonNull(preferenceGroupProto);
        this.kind_ = preferenceGroupProto;
        this.kindCase_ = 2;
    }

    public static PreferenceOrGroupProto.Builder newBuilder() {
        return (PreferenceOrGroupProto.Builder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        Object[] objects;
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new PreferenceOrGroupProto();
            case NEW_BUILDER:
                return new PreferenceOrGroupProto.Builder();
            case BUILD_MESSAGE_INFO:
                objects = new Object[]{"kind_", "kindCase_", PreferenceProto.class, PreferenceGroupProto.class};
                // Encoded field layout read by the protobuf runtime
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0001\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001<\u0000\u0002<\u0000", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (PreferenceOrGroupProto.class) {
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

    static {
        PreferenceOrGroupProto preferenceOrGroupProto = new PreferenceOrGroupProto();
        DEFAULT_INSTANCE = preferenceOrGroupProto;
        GeneratedMessageLite.registerDefaultInstance(PreferenceOrGroupProto.class, preferenceOrGroupProto);
    }

    /*
     * Maps the stored kindCase_ number of PreferenceOrGroupProto to the field that is set: 1 is
     * preference, 2 is group, 0 is none.
     */
    public enum KindCase {
        PREFERENCE(1),
        GROUP(2),
        KIND_NOT_SET(0);

        private final int value;

        KindCase(int value) {
            this.value = value;
        }

        public static KindCase forNumber(int number) {
            KindCase kindCase;
            switch(number) {
                case 0:
                    kindCase = KIND_NOT_SET;
                    break;
                case 1:
                    kindCase = PREFERENCE;
                    break;
                case 2:
                    kindCase = GROUP;
                    break;
                // Any other number gives null rather than throwing, so callers of getKindCase must
                // allow for it.
                default:
                    kindCase = null;
            }

            return kindCase;
        }
    }
}
