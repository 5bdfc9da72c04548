/*
 * Builds a ParameterizedPreferenceScreenProto by changing a private copy of the message: each
 * setter calls copyOnWrite, then forwards to the message's package-private setter, and returns
 * this for chaining.
 */
package com.android.settingslib.graph.proto;

import com.google.protobuf.GeneratedMessageLite$Builder;
import com.google.protobuf.MessageLiteOrBuilder;

public final class ParameterizedPreferenceScreenProto$Builder extends GeneratedMessageLite$Builder implements MessageLiteOrBuilder {
    ParameterizedPreferenceScreenProto$Builder() {
        super(ParameterizedPreferenceScreenProto.DEFAULT_INSTANCE);
    }

    public ParameterizedPreferenceScreenProto$Builder setKeyParameters(KeyParametersProto keyParametersProto) {
        // copyOnWrite must run before the change so the shared default instance and any message
        // already built stay unchanged; a null argument then throws in the message's setter.
        copyOnWrite();
        ((ParameterizedPreferenceScreenProto) this.instance).setKeyParameters(keyParametersProto);
        return this;
    }

    public ParameterizedPreferenceScreenProto$Builder setScreen(PreferenceScreenProto preferenceScreenProto) {
        copyOnWrite();
        ((ParameterizedPreferenceScreenProto) this.instance).setScreen(preferenceScreenProto);
        return this;
    }

    public ParameterizedPreferenceScreenProto$Builder setScreen(PreferenceScreenProto$Builder preferenceScreenProto$Builder) {
        copyOnWrite();
        ((ParameterizedPreferenceScreenProto) this.instance).setScreen((PreferenceScreenProto) preferenceScreenProto$Builder.build());
        return this;
    }

    /**
     * Nulls screen and clears its presence bit, so hasScreen turns false and getScreen returns the
     * default instance.
     */
    public ParameterizedPreferenceScreenProto$Builder clearScreen() {
        copyOnWrite();
        ((ParameterizedPreferenceScreenProto) this.instance).clearScreen();
        return this;
    }
}
