/*
 * Builds PreferenceProto messages by keeping a working PreferenceProto in the inherited instance
 * field and passing every call on to that message's package-private accessors. Readers (hasX,
 * getX) look at the current instance directly. Every mutator first calls copyOnWrite, so the
 * change lands on a private mutable copy instead of the shared default instance the builder starts
 * from. Mutators return this so calls can be chained, and the message setters reject null
 * arguments with a NullPointerException. Callers get a builder from PreferenceProto.newBuilder(),
 * which reaches the NEW_BUILDER case of the message's dynamicMethod.
 */
package com.android.settingslib.graph.proto;

import com.google.protobuf.GeneratedMessageLite$Builder;
import com.google.protobuf.MessageLiteOrBuilder;

import java.util.Collections;
import java.util.List;

public final class PreferenceProto$Builder extends GeneratedMessageLite$Builder implements MessageLiteOrBuilder {

    /**
     * Package-private and seeded with the shared default, so nothing is copied until the first
     * mutator runs.
     */
    PreferenceProto$Builder() {
        super(PreferenceProto.DEFAULT_INSTANCE);
    }

    public boolean hasKey() {
        boolean hasKey = ((PreferenceProto) instance).hasKey();
        return hasKey;
    }

    public String getKey() {
        String key = ((PreferenceProto) instance).getKey();
        return key;
    }

    /**
     * copyOnWrite must come before the forwarded call; without it the write would go to the
     * current instance, which for a fresh builder is PreferenceProto.DEFAULT_INSTANCE and is seen
     * by every reader. The message sets presence bit 1 along with the value, so hasKey becomes
     * true even for an empty string.
     */
    public PreferenceProto$Builder setKey(String value) {
        copyOnWrite();
        ((PreferenceProto) instance).setKey(value);
        return this;
    }

    public boolean hasTitle() {
        boolean hasTitle = ((PreferenceProto) instance).hasTitle();
        return hasTitle;
    }

    /**
     * When no title was set, this returns TextProto's default instance rather than null; use
     * hasTitle to tell an unset title from one set to the default.
     */
    public TextProto getTitle() {
        TextProto title = ((PreferenceProto) instance).getTitle();
        return title;
    }

    public PreferenceProto$Builder setTitle(TextProto textProto) {
        copyOnWrite();
        ((PreferenceProto) instance).setTitle(textProto);
        return this;
    }

    public boolean hasSummary() {
        boolean hasSummary = ((PreferenceProto) instance).hasSummary();
        return hasSummary;
    }

    public TextProto getSummary() {
        TextProto summary = ((PreferenceProto) instance).getSummary();
        return summary;
    }

    public PreferenceProto$Builder setSummary(TextProto textProto) {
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

    public PreferenceProto$Builder setExtras(BundleProto extra) {
        copyOnWrite();
        ((PreferenceProto) instance).setExtras(extra);
        return this;
    }

    /**
     * Sets presence bit 0x80, but this builder offers no hasEnabled or getEnabled; read the value
     * from the built message's getEnabled.
     */
    public PreferenceProto$Builder setEnabled(boolean value) {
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

    public PreferenceProto$Builder setAvailable(boolean value) {
        copyOnWrite();
        ((PreferenceProto) instance).setAvailable(value);
        return this;
    }

    public PreferenceProto$Builder setPersistent(boolean value) {
        copyOnWrite();
        ((PreferenceProto) instance).setPersistent(value);
        return this;
    }

    public boolean hasActionTarget() {
        return ((PreferenceProto) instance).hasActionTarget();
    }

    public PreferenceProto$ActionTarget getActionTarget() {
        return ((PreferenceProto) instance).getActionTarget();
    }

    /**
     * Stores the given ActionTarget as it is; its choice between key and intent is a oneof inside
     * that message, so build it fully before passing it.
     */
    public PreferenceProto$Builder setActionTarget(PreferenceProto$ActionTarget actionTarget) {
        copyOnWrite();
        ((PreferenceProto) instance).setActionTarget(actionTarget);
        return this;
    }

    public PreferenceProto$Builder setValue(PreferenceValueProto preferenceValueProto) {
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

    public PreferenceProto$Builder setLaunchIntent(IntentProto value) {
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

    public PreferenceProto$Builder setValueDescriptor(PreferenceValueDescriptorProto descriptorProto) {
        copyOnWrite();
        ((PreferenceProto) instance).setValueDescriptor(descriptorProto);
        return this;
    }

    /**
     * Any int is stored with no range check, and presence bit 0x8000 is set even for 0.
     */
    public PreferenceProto$Builder setSensitivityLevel(int value) {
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

    public PreferenceProto$Builder setReadPermissions(PermissionsProto permissionsProto) {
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

    public PreferenceProto$Builder setWritePermissions(PermissionsProto permissionsProto) {
        copyOnWrite();
        ((PreferenceProto) instance).setWritePermissions(permissionsProto);
        return this;
    }

    /**
     * Returns a read-only view of the current instance's list; change tags only through addTags,
     * addAllTags or clearTags, which copy first.
     */
    public List getTagsList() {
        List list = Collections.unmodifiableList(((PreferenceProto) instance).getTagsList());
        return list;
    }

    /**
     * On the first add, the message swaps its shared empty list for a mutable copy before
     * appending, so duplicates are kept and the order is the order of insertion.
     */
    public PreferenceProto$Builder addTags(String value) {
        copyOnWrite();
        ((PreferenceProto) instance).addTags(value);
        return this;
    }

    public PreferenceProto$Builder addAllTags(Iterable values) {
        copyOnWrite();
        ((PreferenceProto) instance).addAllTags(values);
        return this;
    }

    /**
     * Replaces the list with the shared empty list instead of removing elements in place; the next
     * add makes a fresh mutable copy again.
     */
    public PreferenceProto$Builder clearTags() {
        copyOnWrite();
        ((PreferenceProto) instance).clearTags();
        return this;
    }

    /**
     * Like setSensitivityLevel, the int is stored unchecked and its presence bit (0x40000) is set
     * for any value.
     */
    public PreferenceProto$Builder setReadWritePermit(int value) {
        copyOnWrite();
        ((PreferenceProto) instance).setReadWritePermit(value);
        return this;
    }

    public PreferenceProto$Builder setPurpose(int value) {
        copyOnWrite();
        ((PreferenceProto) instance).setPurpose(value);
        return this;
    }

    public List getGetPreconditionsList() {
        List list = Collections.unmodifiableList(((PreferenceProto) instance).getGetPreconditionsList());
        return list;
    }

    /**
     * Appends all values after the existing ones; this builder has no single-element add or
     * per-index setter, so replacing the list takes clearGetPreconditions followed by this call.
     */
    public PreferenceProto$Builder addAllGetPreconditions(Iterable values) {
        copyOnWrite();
        ((PreferenceProto) instance).addAllGetPreconditions(values);
        return this;
    }

    public PreferenceProto$Builder clearGetPreconditions() {
        copyOnWrite();
        ((PreferenceProto) instance).clearGetPreconditions();
        return this;
    }

    public List getSetPreconditionsList() {
        List list = Collections.unmodifiableList(((PreferenceProto) instance).getSetPreconditionsList());
        return list;
    }

    /**
     * Works the same way as addAllGetPreconditions, but on the separate set-preconditions list.
     */
    public PreferenceProto$Builder addAllSetPreconditions(Iterable values) {
        copyOnWrite();
        ((PreferenceProto) instance).addAllSetPreconditions(values);
        return this;
    }

    public PreferenceProto$Builder clearSetPreconditions() {
        copyOnWrite();
        ((PreferenceProto) instance).clearSetPreconditions();
        return this;
    }

    public PreferenceProto$Builder setWritable(boolean value) {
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

    public PreferenceProto$Builder setParametersSchema(KeyParametersSchemaProto keyParametersSchemaProto) {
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

    public PreferenceProto$Builder setKeyParameters(KeyParametersProto keyParametersProto) {
        copyOnWrite();
        ((PreferenceProto) instance).setKeyParameters(keyParametersProto);
        return this;
    }

    /**
     * No getter or has-method for the warning exists here; the message records it with presence
     * bit 0x800000.
     */
    public PreferenceProto$Builder setSetWarning(SetWarningProto setWarning) {
        copyOnWrite();
        ((PreferenceProto) instance).setSetWarning(setWarning);
        return this;
    }

    /**
     * Calls build() on the given builder at once and stores the resulting message, so later
     * changes to that builder do not reach the entry already added; entries pile up in call order.
     */
    public PreferenceProto$Builder addGetPreconditionsStatus(PreconditionStatusProto$Builder preconditionStatusProto$Builder) {
        copyOnWrite();
        ((PreferenceProto) instance).addGetPreconditionsStatus((PreconditionStatusProto) preconditionStatusProto$Builder.build());
        return this;
    }

    /**
     * Same snapshot-and-append behaviour as addGetPreconditionsStatus, applied to the separate
     * set-preconditions status list.
     */
    public PreferenceProto$Builder addSetPreconditionsStatus(PreconditionStatusProto$Builder preconditionStatusProto$Builder) {
        copyOnWrite();
        ((PreferenceProto) instance).addSetPreconditionsStatus((PreconditionStatusProto) preconditionStatusProto$Builder.build());
        return this;
    }
}
