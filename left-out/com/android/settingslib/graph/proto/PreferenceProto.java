package com.android.settingslib.graph.proto;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class PreferenceProto extends GeneratedMessageLite implements MessageLiteOrBuilder
{
    public static final int ACTION_TARGET_FIELD_NUMBER = 12;
    public static final int AVAILABLE_FIELD_NUMBER = 9;
    public static final int ENABLED_FIELD_NUMBER = 8;
    public static final int EXTRAS_FIELD_NUMBER = 6;
    public static final int GET_PRECONDITIONS_FIELD_NUMBER = 22;
    public static final int GET_PRECONDITIONS_STATUS_FIELD_NUMBER = 28;
    public static final int ICON_FIELD_NUMBER = 4;
    public static final int INDEXABLE_FIELD_NUMBER = 7;
    public static final int KEYWORDS_FIELD_NUMBER = 5;
    public static final int KEY_FIELD_NUMBER = 1;
    public static final int KEY_PARAMETERS_FIELD_NUMBER = 26;
    public static final int LAUNCH_INTENT_FIELD_NUMBER = 14;
    public static final int PARAMETERS_SCHEMA_FIELD_NUMBER = 25;
    private static volatile Parser PARSER;
    public static final int PERSISTENT_FIELD_NUMBER = 10;
    public static final int PURPOSE_FIELD_NUMBER = 21;
    public static final int READ_PERMISSIONS_FIELD_NUMBER = 17;
    public static final int READ_WRITE_PERMIT_FIELD_NUMBER = 20;
    public static final int RESTRICTED_FIELD_NUMBER = 11;
    public static final int SENSITIVITY_LEVEL_FIELD_NUMBER = 16;
    public static final int SET_PRECONDITIONS_FIELD_NUMBER = 23;
    public static final int SET_PRECONDITIONS_STATUS_FIELD_NUMBER = 29;
    public static final int SET_WARNING_FIELD_NUMBER = 27;
    public static final int SUMMARY_FIELD_NUMBER = 3;
    public static final int TAGS_FIELD_NUMBER = 19;
    public static final int TITLE_FIELD_NUMBER = 2;
    public static final int VALUE_DESCRIPTOR_FIELD_NUMBER = 15;
    public static final int VALUE_FIELD_NUMBER = 13;
    public static final int WRITABLE_FIELD_NUMBER = 24;
    public static final int WRITE_PERMISSIONS_FIELD_NUMBER = 18;
    static final PreferenceProto DEFAULT_INSTANCE = new PreferenceProto();
    private ActionTarget actionTarget_;
    private boolean available_;
    private int bitField0_;
    private boolean enabled_;
    private BundleProto extras_;
    private int icon_;
    private boolean indexable_;
    private KeyParametersProto keyParameters_;
    private int keywords_;
    private IntentProto launchIntent_;
    private KeyParametersSchemaProto parametersSchema_;
    private boolean persistent_;
    private int purpose_;
    private PermissionsProto readPermissions_;
    private int readWritePermit_;
    private boolean restricted_;
    private int sensitivityLevel_;
    private SetWarningProto setWarning_;
    private TextProto summary_;
    private TextProto title_;
    private PreferenceValueDescriptorProto valueDescriptor_;
    private PreferenceValueProto value_;
    private boolean writable_;
    private PermissionsProto writePermissions_;
    private String key_ = "";
    private Internal.ProtobufList tags_ = GeneratedMessageLite.emptyProtobufList();
    private Internal.ProtobufList getPreconditions_ = GeneratedMessageLite.emptyProtobufList();
    private Internal.ProtobufList setPreconditions_ = GeneratedMessageLite.emptyProtobufList();
    private Internal.ProtobufList getPreconditionsStatus_ = GeneratedMessageLite.emptyProtobufList();
    private Internal.ProtobufList setPreconditionsStatus_ = GeneratedMessageLite.emptyProtobufList();

    static {
        GeneratedMessageLite.registerDefaultInstance(PreferenceProto.class, DEFAULT_INSTANCE);
    }

    private PreferenceProto() {
    }

    public boolean hasKey() {
        return (bitField0_ & 1) != 0;
    }

    public String getKey() {
        return key_;
    }

    final void setKey(String value) {
        Objects.requireNonNull(value);
        bitField0_ |= 1;
        key_ = value;
    }

    public boolean hasTitle() {
        return (bitField0_ & 2) != 0;
    }

    public TextProto getTitle() {
        TextProto textProto;
        if (title_ == null) {
            textProto = TextProto.getDefaultInstance();
        } else {
            textProto = title_;
        }
        return textProto;
    }

    final void setTitle(TextProto value) {
        Objects.requireNonNull(value);
        title_ = value;
        bitField0_ |= 2;
    }

    public boolean hasSummary() {
        return (bitField0_ & 4) != 0;
    }

    public TextProto getSummary() {
        TextProto textProto;
        if (summary_ == null) {
            textProto = TextProto.getDefaultInstance();
        } else {
            textProto = summary_;
        }
        return textProto;
    }

    final void setSummary(TextProto value) {
        Objects.requireNonNull(value);
        summary_ = value;
        bitField0_ |= 4;
    }

    public boolean hasExtras() {
        return (bitField0_ & 0x20) != 0;
    }

    public BundleProto getExtras() {
        BundleProto bundleProto;
        if (extras_ == null) {
            bundleProto = BundleProto.getDefaultInstance();
        } else {
            bundleProto = extras_;
        }
        return bundleProto;
    }

    final void setExtras(BundleProto value) {
        Objects.requireNonNull(value);
        extras_ = value;
        bitField0_ |= 0x20;
    }

    public boolean getEnabled() {
        return enabled_;
    }

    final void setEnabled(boolean value) {
        bitField0_ |= 0x80;
        enabled_ = value;
    }

    public boolean hasAvailable() {
        return (bitField0_ & 0x100) != 0;
    }

    public boolean getAvailable() {
        return available_;
    }

    final void setAvailable(boolean value) {
        bitField0_ |= 0x100;
        available_ = value;
    }

    public boolean getPersistent() {
        return persistent_;
    }

    final void setPersistent(boolean value) {
        bitField0_ |= 0x200;
        persistent_ = value;
    }

    public boolean getRestricted() {
        return restricted_;
    }

    public boolean hasActionTarget() {
        return (bitField0_ & 0x800) != 0;
    }

    public ActionTarget getActionTarget() {
        ActionTarget actionTarget;
        if (actionTarget_ == null) {
            actionTarget = ActionTarget.getDefaultInstance();
        } else {
            actionTarget = actionTarget_;
        }
        return actionTarget;
    }

    final void setActionTarget(ActionTarget value) {
        Objects.requireNonNull(value);
        actionTarget_ = value;
        bitField0_ |= 0x800;
    }

    public boolean hasValue() {
        return (bitField0_ & 0x1000) != 0;
    }

    public PreferenceValueProto getValue() {
        PreferenceValueProto preferenceValueProto;
        if (value_ == null) {
            preferenceValueProto = PreferenceValueProto.getDefaultInstance();
        } else {
            preferenceValueProto = value_;
        }
        return preferenceValueProto;
    }

    final void setValue(PreferenceValueProto preferenceValueProto) {
        Objects.requireNonNull(preferenceValueProto);
        value_ = preferenceValueProto;
        bitField0_ |= 0x1000;
    }

    public boolean hasLaunchIntent() {
        return (bitField0_ & 0x2000) != 0;
    }

    public IntentProto getLaunchIntent() {
        IntentProto intentProto;
        if (launchIntent_ == null) {
            intentProto = IntentProto.getDefaultInstance();
        } else {
            intentProto = launchIntent_;
        }
        return intentProto;
    }

    final void setLaunchIntent(IntentProto intentProto) {
        Objects.requireNonNull(intentProto);
        launchIntent_ = intentProto;
        bitField0_ |= 0x2000;
    }

    public boolean hasValueDescriptor() {
        return (bitField0_ & 0x4000) != 0;
    }

    public PreferenceValueDescriptorProto getValueDescriptor() {
        PreferenceValueDescriptorProto preferenceValueDescriptorProto;
        if (valueDescriptor_ == null) {
            preferenceValueDescriptorProto = PreferenceValueDescriptorProto.getDefaultInstance();
        } else {
            preferenceValueDescriptorProto = valueDescriptor_;
        }
        return preferenceValueDescriptorProto;
    }

    final void setValueDescriptor(PreferenceValueDescriptorProto preferenceValueDescriptorProto) {
        Objects.requireNonNull(preferenceValueDescriptorProto);
        valueDescriptor_ = preferenceValueDescriptorProto;
        bitField0_ |= 0x4000;
    }

    public int getSensitivityLevel() {
        return sensitivityLevel_;
    }

    final void setSensitivityLevel(int value) {
        bitField0_ |= 0x8000;
        sensitivityLevel_ = value;
    }

    public boolean hasReadPermissions() {
        return (bitField0_ & 0x10000) != 0;
    }

    public PermissionsProto getReadPermissions() {
        PermissionsProto permissionsProto;
        if (readPermissions_ == null) {
            permissionsProto = PermissionsProto.getDefaultInstance();
        } else {
            permissionsProto = readPermissions_;
        }
        return permissionsProto;
    }

    final void setReadPermissions(PermissionsProto permissionsProto) {
        Objects.requireNonNull(permissionsProto);
        readPermissions_ = permissionsProto;
        bitField0_ |= 0x10000;
    }

    public boolean hasWritePermissions() {
        return (bitField0_ & 0x20000) != 0;
    }

    public PermissionsProto getWritePermissions() {
        PermissionsProto permissionsProto;
        if (writePermissions_ == null) {
            permissionsProto = PermissionsProto.getDefaultInstance();
        } else {
            permissionsProto = writePermissions_;
        }
        return permissionsProto;
    }

    final void setWritePermissions(PermissionsProto permissionsProto) {
        Objects.requireNonNull(permissionsProto);
        writePermissions_ = permissionsProto;
        bitField0_ |= 0x20000;
    }

    public List getTagsList() {
        return tags_;
    }

    public int getTagsCount() {
        return tags_.size();
    }

    private void ensureTagsIsMutable() {
        Internal.ProtobufList tmpList = tags_;
        if (!tmpList.isModifiable()) {
            tags_ = GeneratedMessageLite.mutableCopy(tmpList);
        }
    }

    final void addTags(String value) {
        Objects.requireNonNull(value);
        ensureTagsIsMutable();
        tags_.add(value);
    }

    final void addAllTags(Iterable iterable) {
        ensureTagsIsMutable();
        AbstractMessageLite.addAll(iterable, tags_);
    }

    final void clearTags() {
        tags_ = GeneratedMessageLite.emptyProtobufList();
    }

    public int getReadWritePermit() {
        return readWritePermit_;
    }

    final void setReadWritePermit(int readWritePermit) {
        bitField0_ |= 0x40000;
        readWritePermit_ = readWritePermit;
    }

    final void setPurpose(int purpose) {
        bitField0_ |= 0x80000;
        purpose_ = purpose;
    }

    public List getGetPreconditionsList() {
        return getPreconditions_;
    }

    private void ensureGetPreconditionsIsMutable() {
        Internal.ProtobufList tmpList = getPreconditions_;
        if (!tmpList.isModifiable()) {
            getPreconditions_ = GeneratedMessageLite.mutableCopy(tmpList);
        }
    }

    final void addAllGetPreconditions(Iterable iterable) {
        ensureGetPreconditionsIsMutable();
        AbstractMessageLite.addAll(iterable, getPreconditions_);
    }

    final void clearGetPreconditions() {
        getPreconditions_ = GeneratedMessageLite.emptyProtobufList();
    }

    public List getSetPreconditionsList() {
        return setPreconditions_;
    }

    private void ensureSetPreconditionsIsMutable() {
        Internal.ProtobufList tmpList = setPreconditions_;
        if (!tmpList.isModifiable()) {
            setPreconditions_ = GeneratedMessageLite.mutableCopy(tmpList);
        }
    }

    final void addAllSetPreconditions(Iterable iterable) {
        ensureSetPreconditionsIsMutable();
        AbstractMessageLite.addAll(iterable, setPreconditions_);
    }

    final void clearSetPreconditions() {
        setPreconditions_ = GeneratedMessageLite.emptyProtobufList();
    }

    final void setWritable(boolean writable) {
        bitField0_ |= 0x100000;
        writable_ = writable;
    }

    public boolean hasParametersSchema() {
        return (bitField0_ & 0x200000) != 0;
    }

    public KeyParametersSchemaProto getParametersSchema() {
        KeyParametersSchemaProto keyParamsSchemaProto;
        if (parametersSchema_ == null) {
            keyParamsSchemaProto = KeyParametersSchemaProto.getDefaultInstance();
        } else {
            keyParamsSchemaProto = parametersSchema_;
        }
        return keyParamsSchemaProto;
    }

    final void setParametersSchema(KeyParametersSchemaProto keyParametersSchemaProto) {
        Objects.requireNonNull(keyParametersSchemaProto);
        parametersSchema_ = keyParametersSchemaProto;
        bitField0_ |= 0x200000;
    }

    public boolean hasKeyParameters() {
        return (bitField0_ & 0x400000) != 0;
    }

    public KeyParametersProto getKeyParameters() {
        KeyParametersProto keyParamsProto;
        if (keyParameters_ == null) {
            keyParamsProto = KeyParametersProto.getDefaultInstance();
        } else {
            keyParamsProto = keyParameters_;
        }
        return keyParamsProto;
    }

    final void setKeyParameters(KeyParametersProto keyParametersProto) {
        Objects.requireNonNull(keyParametersProto);
        keyParameters_ = keyParametersProto;
        bitField0_ |= 0x400000;
    }

    final void setSetWarning(SetWarningProto warningProto) {
        Objects.requireNonNull(warningProto);
        setWarning_ = warningProto;
        bitField0_ |= 0x800000;
    }

    private void ensureGetPreconditionsStatusIsMutable() {
        Internal.ProtobufList tmpList = getPreconditionsStatus_;
        if (!tmpList.isModifiable()) {
            getPreconditionsStatus_ = GeneratedMessageLite.mutableCopy(tmpList);
        }
    }

    final void addGetPreconditionsStatus(PreconditionStatusProto preconditionStatusProto) {
        Objects.requireNonNull(preconditionStatusProto);
        ensureGetPreconditionsStatusIsMutable();
        getPreconditionsStatus_.add(preconditionStatusProto);
    }

    private void ensureSetPreconditionsStatusIsMutable() {
        Internal.ProtobufList tmpList = setPreconditionsStatus_;
        if (!tmpList.isModifiable()) {
            setPreconditionsStatus_ = GeneratedMessageLite.mutableCopy(tmpList);
        }
    }

    final void addSetPreconditionsStatus(PreconditionStatusProto preconditionStatusProto) {
        Objects.requireNonNull(preconditionStatusProto);
        ensureSetPreconditionsStatusIsMutable();
        setPreconditionsStatus_.add(preconditionStatusProto);
    }

    public static PreferenceProto parseFrom(byte[] bytes) {
        return (PreferenceProto) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke invoke, Object arg0, Object arg1) {
        Object result;
        switch (invoke) {
            case NEW_MUTABLE_INSTANCE:
                result = new PreferenceProto();
                break;
            case NEW_BUILDER:
                result = new Builder();
                break;
            case BUILD_MESSAGE_INFO:
                final Object[] objects = new Object[]{"bitField0_", "key_", "title_", "summary_", "icon_", "keywords_", "extras_", "indexable_", "enabled_", "available_", "persistent_", "restricted_", "actionTarget_", "value_", "launchIntent_", "valueDescriptor_", "sensitivityLevel_", "readPermissions_", "writePermissions_", "tags_", "readWritePermit_", "purpose_", "getPreconditions_", "setPreconditions_", "writable_", "parametersSchema_", "keyParameters_", "setWarning_", "getPreconditionsStatus_", PreconditionStatusProto.class, "setPreconditionsStatus_", PreconditionStatusProto.class};
                result = GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\0\u001d\0\u0001\u0001\u001d\u001d\0\u0005\0\u0001\u1208\0\u0002\u1009\u0001\u0003\u1009\u0002\u0004\u1004\u0003\u0005\u1004\u0004\u0006\u1009\u0005\u0007\u1007\u0006\b\u1007\u0007\t\u1007\b\n\u1007\t\u000b\u1007\n\f\u1009\u000b\r\u1009\f\u000e\u1009\r\u000f\u1009\u000e\u0010\u1004\u000f\u0011\u1009\u0010\u0012\u1009\u0011\u0013\u021a\u0014\u1004\u0012\u0015\u1004\u0013\u0016\u021a\u0017\u021a\u0018\u1007\u0014\u0019\u1009\u0015\u001a\u1009\u0016\u001b\u1009\u0017\u001c\u001b\u001d\u001b", objects);
                break;
            case GET_DEFAULT_INSTANCE:
                result = DEFAULT_INSTANCE;
                break;
            case GET_PARSER:
                Parser cachedParser = PARSER;
                Parser newParser;
                result = cachedParser;
                if (cachedParser == null) {
                    synchronized (PreferenceProto.class) {
                        Parser lockedParser = PARSER;
                        result = lockedParser;
                        if (lockedParser == null) {
                            newParser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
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

    public static PreferenceProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /*
     * Builds PreferenceProto messages by keeping a working PreferenceProto in the inherited instance
     * field and passing every call on to that message's package-private accessors. Readers (hasX,
     * getX) look at the current instance directly. Every mutator first calls copyOnWrite, so the
     * change lands on a private mutable copy instead of the shared default instance the builder starts
     * from. Mutators return this so calls can be chained, and the message setters reject null
     * arguments with a NullPointerException. Callers get a builder from PreferenceProto.newBuilder(),
     * which reaches the NEW_BUILDER case of the message's dynamicMethod.
     */
    public static final class Builder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {

        /**
         * Package-private and seeded with the shared default, so nothing is copied until the first
         * mutator runs.
         */
        Builder() {
            super(PreferenceProto.DEFAULT_INSTANCE);
        }

        public boolean hasKey() {
            return ((PreferenceProto) instance).hasKey();
        }

        public String getKey() {
            return ((PreferenceProto) instance).getKey();
        }

        /**
         * copyOnWrite must come before the forwarded call; without it the write would go to the
         * current instance, which for a fresh builder is PreferenceProto.DEFAULT_INSTANCE and is seen
         * by every reader. The message sets presence bit 1 along with the value, so hasKey becomes
         * true even for an empty string.
         */
        public Builder setKey(String value) {
            copyOnWrite();
            ((PreferenceProto) instance).setKey(value);
            return this;
        }

        public boolean hasTitle() {
            return ((PreferenceProto) instance).hasTitle();
        }

        /**
         * When no title was set, this returns TextProto's default instance rather than null; use
         * hasTitle to tell an unset title from one set to the default.
         */
        public TextProto getTitle() {
            return ((PreferenceProto) instance).getTitle();
        }

        public Builder setTitle(TextProto textProto) {
            copyOnWrite();
            ((PreferenceProto) instance).setTitle(textProto);
            return this;
        }

        public boolean hasSummary() {
            return ((PreferenceProto) instance).hasSummary();
        }

        public TextProto getSummary() {
            return ((PreferenceProto) instance).getSummary();
        }

        public Builder setSummary(TextProto textProto) {
            copyOnWrite();
            ((PreferenceProto) instance).setSummary(textProto);
            return this;
        }

        public boolean hasExtras() {
            return ((PreferenceProto) instance).hasExtras();
        }

        public BundleProto getExtras() {
            return ((PreferenceProto) instance).getExtras();
        }

        public Builder setExtras(BundleProto extra) {
            copyOnWrite();
            ((PreferenceProto) instance).setExtras(extra);
            return this;
        }

        /**
         * Sets presence bit 0x80, but this builder offers no hasEnabled or getEnabled; read the value
         * from the built message's getEnabled.
         */
        public Builder setEnabled(boolean value) {
            copyOnWrite();
            ((PreferenceProto) instance).setEnabled(value);
            return this;
        }

        /**
         * Reports whether setAvailable was ever called, whatever the value: after setAvailable(false)
         * this is true while getAvailable is false.
         */
        public boolean hasAvailable() {
            return ((PreferenceProto) instance).hasAvailable();
        }

        public boolean getAvailable() {
            return ((PreferenceProto) instance).getAvailable();
        }

        public Builder setAvailable(boolean value) {
            copyOnWrite();
            ((PreferenceProto) instance).setAvailable(value);
            return this;
        }

        public Builder setPersistent(boolean value) {
            copyOnWrite();
            ((PreferenceProto) instance).setPersistent(value);
            return this;
        }

        public boolean hasActionTarget() {
            return ((PreferenceProto) instance).hasActionTarget();
        }

        public ActionTarget getActionTarget() {
            return ((PreferenceProto) instance).getActionTarget();
        }

        /**
         * Stores the given ActionTarget as it is; its choice between key and intent is a oneof inside
         * that message, so build it fully before passing it.
         */
        public Builder setActionTarget(ActionTarget actionTarget) {
            copyOnWrite();
            ((PreferenceProto) instance).setActionTarget(actionTarget);
            return this;
        }

        public Builder setValue(PreferenceValueProto preferenceValueProto) {
            copyOnWrite();
            ((PreferenceProto) instance).setValue(preferenceValueProto);
            return this;
        }

        public boolean hasLaunchIntent() {
            return ((PreferenceProto) instance).hasLaunchIntent();
        }

        public IntentProto getLaunchIntent() {
            return ((PreferenceProto) instance).getLaunchIntent();
        }

        public Builder setLaunchIntent(IntentProto value) {
            copyOnWrite();
            ((PreferenceProto) instance).setLaunchIntent(value);
            return this;
        }

        public boolean hasValueDescriptor() {
            return ((PreferenceProto) instance).hasValueDescriptor();
        }

        public PreferenceValueDescriptorProto getValueDescriptor() {
            return ((PreferenceProto) instance).getValueDescriptor();
        }

        public Builder setValueDescriptor(PreferenceValueDescriptorProto descriptorProto) {
            copyOnWrite();
            ((PreferenceProto) instance).setValueDescriptor(descriptorProto);
            return this;
        }

        /**
         * Any int is stored with no range check, and presence bit 0x8000 is set even for 0.
         */
        public Builder setSensitivityLevel(int value) {
            copyOnWrite();
            ((PreferenceProto) instance).setSensitivityLevel(value);
            return this;
        }

        public boolean hasReadPermissions() {
            return ((PreferenceProto) instance).hasReadPermissions();
        }

        public PermissionsProto getReadPermissions() {
            return ((PreferenceProto) instance).getReadPermissions();
        }

        public Builder setReadPermissions(PermissionsProto permissionsProto) {
            copyOnWrite();
            ((PreferenceProto) instance).setReadPermissions(permissionsProto);
            return this;
        }

        public boolean hasWritePermissions() {
            return ((PreferenceProto) instance).hasWritePermissions();
        }

        public PermissionsProto getWritePermissions() {
            return ((PreferenceProto) instance).getWritePermissions();
        }

        public Builder setWritePermissions(PermissionsProto permissionsProto) {
            copyOnWrite();
            ((PreferenceProto) instance).setWritePermissions(permissionsProto);
            return this;
        }

        /**
         * Returns a read-only view of the current instance's list; change tags only through addTags,
         * addAllTags or clearTags, which copy first.
         */
        public List getTagsList() {
            return Collections.unmodifiableList(((PreferenceProto) instance).getTagsList());
        }

        /**
         * On the first add, the message swaps its shared empty list for a mutable copy before
         * appending, so duplicates are kept and the order is the order of insertion.
         */
        public Builder addTags(String value) {
            copyOnWrite();
            ((PreferenceProto) instance).addTags(value);
            return this;
        }

        public Builder addAllTags(Iterable values) {
            copyOnWrite();
            ((PreferenceProto) instance).addAllTags(values);
            return this;
        }

        /**
         * Replaces the list with the shared empty list instead of removing elements in place; the next
         * add makes a fresh mutable copy again.
         */
        public Builder clearTags() {
            copyOnWrite();
            ((PreferenceProto) instance).clearTags();
            return this;
        }

        /**
         * Like setSensitivityLevel, the int is stored unchecked and its presence bit (0x40000) is set
         * for any value.
         */
        public Builder setReadWritePermit(int value) {
            copyOnWrite();
            ((PreferenceProto) instance).setReadWritePermit(value);
            return this;
        }

        public Builder setPurpose(int value) {
            copyOnWrite();
            ((PreferenceProto) instance).setPurpose(value);
            return this;
        }

        public List getGetPreconditionsList() {
            return Collections.unmodifiableList(((PreferenceProto) instance).getGetPreconditionsList());
        }

        /**
         * Appends all values after the existing ones; this builder has no single-element add or
         * per-index setter, so replacing the list takes clearGetPreconditions followed by this call.
         */
        public Builder addAllGetPreconditions(Iterable values) {
            copyOnWrite();
            ((PreferenceProto) instance).addAllGetPreconditions(values);
            return this;
        }

        public Builder clearGetPreconditions() {
            copyOnWrite();
            ((PreferenceProto) instance).clearGetPreconditions();
            return this;
        }

        public List getSetPreconditionsList() {
            return Collections.unmodifiableList(((PreferenceProto) instance).getSetPreconditionsList());
        }

        /**
         * Works the same way as addAllGetPreconditions, but on the separate set-preconditions list.
         */
        public Builder addAllSetPreconditions(Iterable values) {
            copyOnWrite();
            ((PreferenceProto) instance).addAllSetPreconditions(values);
            return this;
        }

        public Builder clearSetPreconditions() {
            copyOnWrite();
            ((PreferenceProto) instance).clearSetPreconditions();
            return this;
        }

        public Builder setWritable(boolean value) {
            copyOnWrite();
            ((PreferenceProto) instance).setWritable(value);
            return this;
        }

        public boolean hasParametersSchema() {
            return ((PreferenceProto) instance).hasParametersSchema();
        }

        public KeyParametersSchemaProto getParametersSchema() {
            return ((PreferenceProto) instance).getParametersSchema();
        }

        public Builder setParametersSchema(KeyParametersSchemaProto keyParametersSchemaProto) {
            copyOnWrite();
            ((PreferenceProto) instance).setParametersSchema(keyParametersSchemaProto);
            return this;
        }

        public boolean hasKeyParameters() {
            return ((PreferenceProto) instance).hasKeyParameters();
        }

        public KeyParametersProto getKeyParameters() {
            return ((PreferenceProto) instance).getKeyParameters();
        }

        public Builder setKeyParameters(KeyParametersProto keyParametersProto) {
            copyOnWrite();
            ((PreferenceProto) instance).setKeyParameters(keyParametersProto);
            return this;
        }

        /**
         * No getter or has-method for the warning exists here; the message records it with presence
         * bit 0x800000.
         */
        public Builder setSetWarning(SetWarningProto setWarning) {
            copyOnWrite();
            ((PreferenceProto) instance).setSetWarning(setWarning);
            return this;
        }

        /**
         * Calls build() on the given builder at once and stores the resulting message, so later
         * changes to that builder do not reach the entry already added; entries pile up in call order.
         */
        public Builder addGetPreconditionsStatus(PreconditionStatusProto.Builder preconditionStatusBuilder) {
            copyOnWrite();
            ((PreferenceProto) instance).addGetPreconditionsStatus((PreconditionStatusProto) preconditionStatusBuilder.build());
            return this;
        }

        /**
         * Same snapshot-and-append behaviour as addGetPreconditionsStatus, applied to the separate
         * set-preconditions status list.
         */
        public Builder addSetPreconditionsStatus(PreconditionStatusProto.Builder preconditionStatusBuilder) {
            copyOnWrite();
            ((PreferenceProto) instance).addSetPreconditionsStatus((PreconditionStatusProto) preconditionStatusBuilder.build());
            return this;
        }
    }

    public static final class ActionTarget extends GeneratedMessageLite implements MessageLiteOrBuilder
    {
        public static final int ARGS_FIELD_NUMBER = 3;
        public static final int INTENT_FIELD_NUMBER = 2;
        public static final int KEY_FIELD_NUMBER = 1;
        public static final int KEY_PARAMETERS_FIELD_NUMBER = 4;
        private static volatile Parser PARSER;
        static final ActionTarget DEFAULT_INSTANCE = new ActionTarget();
        private Object argsOneof_;
        private Object kind_;
        private int argsOneofCase_ = 0;
        private int kindCase_ = 0;

        static {
            GeneratedMessageLite.registerDefaultInstance(ActionTarget.class, DEFAULT_INSTANCE);
        }

        private ActionTarget() {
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

        public static ActionTarget.Builder newBuilder() {
            return (ActionTarget.Builder) DEFAULT_INSTANCE.createBuilder();
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke mti, Object arg1, Object arg2) {
            Object result;
            switch (mti) {
                case NEW_MUTABLE_INSTANCE:
                    result = new ActionTarget();
                    break;
                case NEW_BUILDER:
                    result = new ActionTarget.Builder();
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
                        synchronized (ActionTarget.class) {
                            Parser lockedParser = PARSER;
                            result = lockedParser;
                            if (lockedParser == null) {
                                newParser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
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

        public static ActionTarget getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }
    }
}
