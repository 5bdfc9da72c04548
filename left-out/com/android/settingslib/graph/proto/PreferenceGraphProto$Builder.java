/*
 * Builds a PreferenceGraphProto by editing the message held in instance, starting from
 * DEFAULT_INSTANCE; every mutator calls copyOnWrite before touching it so an already built message
 * is not changed, then forwards to the message's package-private setters and returns this for
 * chaining.
 */
package com.android.settingslib.graph.proto;

import com.google.protobuf.GeneratedMessageLite$Builder;
import com.google.protobuf.MessageLiteOrBuilder;

import java.util.Map;
import java.util.Objects;

public final class PreferenceGraphProto$Builder extends GeneratedMessageLite$Builder implements MessageLiteOrBuilder {
    PreferenceGraphProto$Builder() {
        super(PreferenceGraphProto.DEFAULT_INSTANCE);
    }

    public PreferenceGraphProto$Builder putScreens(String str, PreferenceScreenProto preferenceScreenProto) {
        Objects.requireNonNull(str);
        Objects.requireNonNull(preferenceScreenProto);
        // Nulls are rejected before copyOnWrite, so a bad argument leaves the builder untouched.
        copyOnWrite();
        ((PreferenceGraphProto) this.instance).getMutableScreensMap().put(str, preferenceScreenProto);
        return this;
    }

    public PreferenceGraphProto$Builder putAllScreens(Map map) {
        this.copyOnWrite();
        ((PreferenceGraphProto)this.instance).getMutableScreensMap().putAll(map);
        return this;
    }

    /**
     * Null is rejected inside the message's addRoots, after the copy has been made.
     */
    public PreferenceGraphProto$Builder addRoots(String str) {
        copyOnWrite();
        ((PreferenceGraphProto) this.instance).addRoots(str);
        return this;
    }

    public PreferenceGraphProto$Builder putAllValueDescriptors(Map map) {
        copyOnWrite();
        ((PreferenceGraphProto) this.instance).getMutableValueDescriptorsMap().putAll(map);
        return this;
    }
}
