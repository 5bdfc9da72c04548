/*
 * Builds PreferenceScreenProto messages by wrapping one message instance that it changes step by
 * step. Read methods pass straight to that instance, so they reflect every change made so far.
 * Each change method first calls copyOnWrite, then calls the message's package-private mutator,
 * then returns this so calls can be chained. Building starts from the shared default instance.
 */
package com.android.settingslib.graph.proto;

import com.google.protobuf.GeneratedMessageLite$Builder;
import com.google.protobuf.MessageLiteOrBuilder;

public final class PreferenceScreenProto$Builder extends GeneratedMessageLite$Builder implements MessageLiteOrBuilder {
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

    public PreferenceScreenProto$Builder setIntent(IntentProto intentProto) {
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

    public PreferenceScreenProto$Builder setRoot(PreferenceGroupProto preferenceGroupProto) {
        copyOnWrite();
        ((PreferenceScreenProto) this.instance).setRoot(preferenceGroupProto);
        return this;
    }

    public PreferenceScreenProto$Builder setCompleteHierarchy(boolean z) {
        copyOnWrite();
        ((PreferenceScreenProto) this.instance).setCompleteHierarchy(z);
        return this;
    }

    public PreferenceScreenProto$Builder addParameterizedScreens(ParameterizedPreferenceScreenProto parameterizedPreferenceScreenProto) {
        copyOnWrite();
        ((PreferenceScreenProto) this.instance).addParameterizedScreens(parameterizedPreferenceScreenProto);
        return this;
    }

    public PreferenceScreenProto$Builder addAllParameterizedScreens(Iterable iterable) {
        // The message makes its list mutable and then appends every element of the iterable to any
        // screens already present.
        copyOnWrite();
        ((PreferenceScreenProto) this.instance).addAllParameterizedScreens(iterable);
        return this;
    }

    /**
     * Replaces the list with the shared empty list instead of emptying it in place.
     */
    public PreferenceScreenProto$Builder clearParameterizedScreens() {
        copyOnWrite();
        ((PreferenceScreenProto) this.instance).clearParameterizedScreens();
        return this;
    }

    public PreferenceScreenProto$Builder setParameterized(boolean z) {
        copyOnWrite();
        ((PreferenceScreenProto) this.instance).setParameterized(z);
        return this;
    }

    public boolean hasParametersSchema() {
        return ((PreferenceScreenProto) this.instance).hasParametersSchema();
    }

    public KeyParametersSchemaProto getParametersSchema() {
        return ((PreferenceScreenProto) this.instance).getParametersSchema();
    }

    public PreferenceScreenProto$Builder setParametersSchema(KeyParametersSchemaProto keyParametersSchemaProto) {
        copyOnWrite();
        ((PreferenceScreenProto) this.instance).setParametersSchema(keyParametersSchemaProto);
        return this;
    }

    public PreferenceScreenProto$Builder addKeyParameters(KeyParametersProto keyParametersProto) {
        copyOnWrite();
        ((PreferenceScreenProto) this.instance).addKeyParameters(keyParametersProto);
        return this;
    }

    public PreferenceScreenProto$Builder addAllKeyParameters(Iterable iterable) {
        copyOnWrite();
        ((PreferenceScreenProto) this.instance).addAllKeyParameters(iterable);
        return this;
    }

    public PreferenceScreenProto$Builder clearKeyParameters() {
        copyOnWrite();
        ((PreferenceScreenProto) this.instance).clearKeyParameters();
        return this;
    }

    /**
     * Package-private; newBuilder reaches it through createBuilder and the NEW_BUILDER case of
     * dynamicMethod.
     */
    PreferenceScreenProto$Builder() {
        super(PreferenceScreenProto.DEFAULT_INSTANCE);
    }
}
