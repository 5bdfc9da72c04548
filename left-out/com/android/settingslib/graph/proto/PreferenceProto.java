package com.android.settingslib.graph.proto;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite$DefaultInstanceBasedParser;
import com.google.protobuf.GeneratedMessageLite$MethodToInvoke;
import com.google.protobuf.Internal$ProtobufList;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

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
    private PreferenceProto$ActionTarget actionTarget_;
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
    private Internal$ProtobufList tags_ = GeneratedMessageLite.emptyProtobufList();
    private Internal$ProtobufList getPreconditions_ = GeneratedMessageLite.emptyProtobufList();
    private Internal$ProtobufList setPreconditions_ = GeneratedMessageLite.emptyProtobufList();
    private Internal$ProtobufList getPreconditionsStatus_ = GeneratedMessageLite.emptyProtobufList();
    private Internal$ProtobufList setPreconditionsStatus_ = GeneratedMessageLite.emptyProtobufList();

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
        TextProto txtPrt;
        if (title_ == null) {
            txtPrt = TextProto.getDefaultInstance();
        } else {
            txtPrt = title_;
        }
        return txtPrt;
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
        TextProto txtPrt;
        if (summary_ == null) {
            txtPrt = TextProto.getDefaultInstance();
        } else {
            txtPrt = summary_;
        }
        return txtPrt;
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
        BundleProto bdlPrt;
        if (extras_ == null) {
            bdlPrt = BundleProto.getDefaultInstance();
        } else {
            bdlPrt = extras_;
        }
        return bdlPrt;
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

    public PreferenceProto$ActionTarget getActionTarget() {
        PreferenceProto$ActionTarget actionTarget;
        if (actionTarget_ == null) {
            actionTarget = PreferenceProto$ActionTarget.getDefaultInstance();
        } else {
            actionTarget = actionTarget_;
        }
        return actionTarget;
    }

    final void setActionTarget(PreferenceProto$ActionTarget value) {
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
        IntentProto itPrt;
        if (launchIntent_ == null) {
            itPrt = IntentProto.getDefaultInstance();
        } else {
            itPrt = launchIntent_;
        }
        return itPrt;
    }

    final void setLaunchIntent(IntentProto itPrt) {
        Objects.requireNonNull(itPrt);
        launchIntent_ = itPrt;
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
        Internal$ProtobufList tmpList = tags_;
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
        Internal$ProtobufList tmpList = getPreconditions_;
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
        Internal$ProtobufList tmpList = setPreconditions_;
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
        Internal$ProtobufList tmpList = getPreconditionsStatus_;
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
        Internal$ProtobufList tmpList = setPreconditionsStatus_;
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

    public static PreferenceProto$Builder newBuilder() {
        return (PreferenceProto$Builder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite$MethodToInvoke invoke, Object arg0, Object arg1) {
        Object parser;
        switch (invoke) {
            case NEW_MUTABLE_INSTANCE:
                parser = new PreferenceProto();
                break;
            case NEW_BUILDER:
                parser = new PreferenceProto$Builder();
                break;
            case BUILD_MESSAGE_INFO:
                final Object[] objArr = new Object[]{"bitField0_", "key_", "title_", "summary_", "icon_", "keywords_", "extras_", "indexable_", "enabled_", "available_", "persistent_", "restricted_", "actionTarget_", "value_", "launchIntent_", "valueDescriptor_", "sensitivityLevel_", "readPermissions_", "writePermissions_", "tags_", "readWritePermit_", "purpose_", "getPreconditions_", "setPreconditions_", "writable_", "parametersSchema_", "keyParameters_", "setWarning_", "getPreconditionsStatus_", PreconditionStatusProto.class, "setPreconditionsStatus_", PreconditionStatusProto.class};
                parser = GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\0\u001d\0\u0001\u0001\u001d\u001d\0\u0005\0\u0001\u1208\0\u0002\u1009\u0001\u0003\u1009\u0002\u0004\u1004\u0003\u0005\u1004\u0004\u0006\u1009\u0005\u0007\u1007\u0006\b\u1007\u0007\t\u1007\b\n\u1007\t\u000b\u1007\n\f\u1009\u000b\r\u1009\f\u000e\u1009\r\u000f\u1009\u000e\u0010\u1004\u000f\u0011\u1009\u0010\u0012\u1009\u0011\u0013\u021a\u0014\u1004\u0012\u0015\u1004\u0013\u0016\u021a\u0017\u021a\u0018\u1007\u0014\u0019\u1009\u0015\u001a\u1009\u0016\u001b\u1009\u0017\u001c\u001b\u001d\u001b", objArr);
                break;
            case GET_DEFAULT_INSTANCE:
                parser = DEFAULT_INSTANCE;
                break;
            case GET_PARSER:
                Parser cachedParser = PARSER;
                Parser parser2;
                parser = cachedParser;
                if (cachedParser == null) {
                    synchronized (PreferenceProto.class) {
                        Parser parser3 = PARSER;
                        parser = parser3;
                        if (parser3 == null) {
                            parser2 = new GeneratedMessageLite$DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser2;
                            parser = parser2;
                        }
                    }
                }
                break;
            case GET_MEMOIZED_IS_INITIALIZED:
                parser = (byte) 1;
                break;
            default:
                throw null;
        }
        return parser;
    }

    public static PreferenceProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
