package com.android.settingslib.graph.proto;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.util.List;
import java.util.Objects;

public final class PreferenceScreenProto extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final int COMPLETE_HIERARCHY_FIELD_NUMBER = 3;
    public static final int INTENT_FIELD_NUMBER = 1;
    public static final int KEY_PARAMETERS_FIELD_NUMBER = 8;
    public static final int PARAMETERIZED_FIELD_NUMBER = 5;
    public static final int PARAMETERIZED_SCREENS_FIELD_NUMBER = 4;
    public static final int PARAMETERS_FIELD_NUMBER = 6;
    public static final int PARAMETERS_SCHEMA_FIELD_NUMBER = 7;
    private static volatile Parser PARSER;
    public static final int ROOT_FIELD_NUMBER = 2;
    private int bitField0_;
    private boolean completeHierarchy_;
    private IntentProto intent_;
    private boolean parameterized_;
    private KeyParametersSchemaProto parametersSchema_;
    private PreferenceGroupProto root_;
    private Internal.ProtobufList parameterizedScreens_ = GeneratedMessageLite.emptyProtobufList();
    private Internal.ProtobufList parameters_ = GeneratedMessageLite.emptyProtobufList();
    private Internal.ProtobufList keyParameters_ = GeneratedMessageLite.emptyProtobufList();
    static final PreferenceScreenProto DEFAULT_INSTANCE = new PreferenceScreenProto();

    private PreferenceScreenProto() {
    }

    public boolean hasIntent() {
        return (this.bitField0_ & 1) != 0;
    }

    public IntentProto getIntent() {
        IntentProto intentProto = this.intent_;
        return intentProto == null ? IntentProto.getDefaultInstance() : intentProto;
    }

    final void setIntent(IntentProto intentProto) {
        Objects.requireNonNull(intentProto);
        this.intent_ = intentProto;
        this.bitField0_ = 1 | this.bitField0_;
    }

    public boolean hasRoot() {
        return (this.bitField0_ & 2) != 0;
    }

    public PreferenceGroupProto getRoot() {
        PreferenceGroupProto preferenceGroupProto = this.root_;
        return preferenceGroupProto == null ? PreferenceGroupProto.getDefaultInstance() : preferenceGroupProto;
    }

    final void setRoot(PreferenceGroupProto preferenceGroupProto) {
        Objects.requireNonNull(preferenceGroupProto);
        this.root_ = preferenceGroupProto;
        this.bitField0_ |= 2;
    }

    final void setCompleteHierarchy(boolean completeHierarchy) {
        this.bitField0_ |= 4;
        this.completeHierarchy_ = completeHierarchy;
    }

    public List getParameterizedScreensList() {
        return this.parameterizedScreens_;
    }

    public int getParameterizedScreensCount() {
        return this.parameterizedScreens_.size();
    }

    private void ensureParameterizedScreensIsMutable() {
        Internal.ProtobufList protobufList = this.parameterizedScreens_;
        if (!protobufList.isModifiable()) {
            this.parameterizedScreens_ = GeneratedMessageLite.mutableCopy(protobufList);
        }
    }

    final void addParameterizedScreens(ParameterizedPreferenceScreenProto parameterizedPreferenceScreenProto) {
        Objects.requireNonNull(parameterizedPreferenceScreenProto);
        ensureParameterizedScreensIsMutable();
        this.parameterizedScreens_.add(parameterizedPreferenceScreenProto);
    }

    final void addAllParameterizedScreens(Iterable iterable) {
        ensureParameterizedScreensIsMutable();
        AbstractMessageLite.addAll(iterable, this.parameterizedScreens_);
    }

    final void clearParameterizedScreens() {
        this.parameterizedScreens_ = GeneratedMessageLite.emptyProtobufList();
    }

    public boolean getParameterized() {
        return this.parameterized_;
    }

    final void setParameterized(boolean parameterized) {
        this.bitField0_ |= 8;
        this.parameterized_ = parameterized;
    }

    public boolean hasParametersSchema() {
        return (this.bitField0_ & 16) != 0;
    }

    public KeyParametersSchemaProto getParametersSchema() {
        KeyParametersSchemaProto keyParametersSchemaProto = this.parametersSchema_;
        return keyParametersSchemaProto == null ? KeyParametersSchemaProto.getDefaultInstance() : keyParametersSchemaProto;
    }

    final void setParametersSchema(KeyParametersSchemaProto keyParametersSchemaProto) {
        Objects.requireNonNull(keyParametersSchemaProto);
        this.parametersSchema_ = keyParametersSchemaProto;
        this.bitField0_ |= 16;
    }

    public List getKeyParametersList() {
        return this.keyParameters_;
    }

    public int getKeyParametersCount() {
        return this.keyParameters_.size();
    }

    private void ensureKeyParametersIsMutable() {
        Internal.ProtobufList protobufList = this.keyParameters_;
        if (!protobufList.isModifiable()) {
            this.keyParameters_ = GeneratedMessageLite.mutableCopy(protobufList);
        }
    }

    final void addKeyParameters(KeyParametersProto keyParametersProto) {
        Objects.requireNonNull(keyParametersProto);
        ensureKeyParametersIsMutable();
        this.keyParameters_.add(keyParametersProto);
    }

    final void addAllKeyParameters(Iterable iterable) {
        ensureKeyParametersIsMutable();
        AbstractMessageLite.addAll(iterable, this.keyParameters_);
    }

    final void clearKeyParameters() {
        this.keyParameters_ = GeneratedMessageLite.emptyProtobufList();
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new PreferenceScreenProto();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(
                    DEFAULT_INSTANCE,
                    "\u0000\b\u0000\u0001\u0001\b\b\u0000\u0003\u0000\u0001\u1009\u0000\u0002\u1009\u0001\u0003\u1007\u0002\u0004\u001b\u0005\u1007\u0003\u0006\u001b\u0007\u1009\u0004\b\u001b",
                    new Object[]{"bitField0_", "intent_", "root_", "completeHierarchy_", "parameterizedScreens_",
                        ParameterizedPreferenceScreenProto.class, "parameterized_", "parameters_",
                        BundleProto.class, "parametersSchema_", "keyParameters_", KeyParametersProto.class});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (PreferenceScreenProto.class) {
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

    public static PreferenceScreenProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(PreferenceScreenProto.class, DEFAULT_INSTANCE);
    }

    /*
     * Builds PreferenceScreenProto messages by wrapping one message instance that it changes step by
     * step. Read methods pass straight to that instance, so they reflect every change made so far.
     * Each change method first calls copyOnWrite, then calls the message's package-private mutator,
     * then returns this so calls can be chained. Building starts from the shared default instance.
     */
    public static final class Builder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
        public boolean hasIntent() {
            return ((PreferenceScreenProto) this.instance).hasIntent();
        }

        /**
         * Returns IntentProto's default instance when no intent was set, so hasIntent is the only way
         * to tell an unset intent from an empty one.
         */
        public IntentProto getIntent() {
            return ((PreferenceScreenProto) this.instance).getIntent();
        }

        public Builder setIntent(IntentProto intentProto) {
            // copyOnWrite must run before the mutator so that the shared default instance, or a
            // message already returned by build(), is never changed in place; the mutator then throws
            // on null and sets presence bit 1.
            copyOnWrite();
            ((PreferenceScreenProto) this.instance).setIntent(intentProto);
            return this;
        }

        public boolean hasRoot() {
            return ((PreferenceScreenProto) this.instance).hasRoot();
        }

        public PreferenceGroupProto getRoot() {
            return ((PreferenceScreenProto) this.instance).getRoot();
        }

        public Builder setRoot(PreferenceGroupProto preferenceGroupProto) {
            copyOnWrite();
            ((PreferenceScreenProto) this.instance).setRoot(preferenceGroupProto);
            return this;
        }

        public Builder setCompleteHierarchy(boolean completeHierarchy) {
            copyOnWrite();
            ((PreferenceScreenProto) this.instance).setCompleteHierarchy(completeHierarchy);
            return this;
        }

        public Builder addParameterizedScreens(ParameterizedPreferenceScreenProto parameterizedPreferenceScreenProto) {
            copyOnWrite();
            ((PreferenceScreenProto) this.instance).addParameterizedScreens(parameterizedPreferenceScreenProto);
            return this;
        }

        public Builder addAllParameterizedScreens(Iterable iterable) {
            // The message makes its list mutable and then appends every element of the iterable to any
            // screens already present.
            copyOnWrite();
            ((PreferenceScreenProto) this.instance).addAllParameterizedScreens(iterable);
            return this;
        }

        /**
         * Replaces the list with the shared empty list instead of emptying it in place.
         */
        public Builder clearParameterizedScreens() {
            copyOnWrite();
            ((PreferenceScreenProto) this.instance).clearParameterizedScreens();
            return this;
        }

        public Builder setParameterized(boolean parameterized) {
            copyOnWrite();
            ((PreferenceScreenProto) this.instance).setParameterized(parameterized);
            return this;
        }

        public boolean hasParametersSchema() {
            return ((PreferenceScreenProto) this.instance).hasParametersSchema();
        }

        public KeyParametersSchemaProto getParametersSchema() {
            return ((PreferenceScreenProto) this.instance).getParametersSchema();
        }

        public Builder setParametersSchema(KeyParametersSchemaProto keyParametersSchemaProto) {
            copyOnWrite();
            ((PreferenceScreenProto) this.instance).setParametersSchema(keyParametersSchemaProto);
            return this;
        }

        public Builder addKeyParameters(KeyParametersProto keyParametersProto) {
            copyOnWrite();
            ((PreferenceScreenProto) this.instance).addKeyParameters(keyParametersProto);
            return this;
        }

        public Builder addAllKeyParameters(Iterable iterable) {
            copyOnWrite();
            ((PreferenceScreenProto) this.instance).addAllKeyParameters(iterable);
            return this;
        }

        public Builder clearKeyParameters() {
            copyOnWrite();
            ((PreferenceScreenProto) this.instance).clearKeyParameters();
            return this;
        }

        /**
         * Package-private; newBuilder reaches it through createBuilder and the NEW_BUILDER case of
         * dynamicMethod.
         */
        Builder() {
            super(PreferenceScreenProto.DEFAULT_INSTANCE);
        }
    }
}
