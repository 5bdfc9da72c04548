/*
 * Builds a KeyParametersProto, whose only field maps string keys to string values; both mutators
 * call copyOnWrite and return the builder for chaining.
 */
package com.android.settingslib.graph.proto;

import com.google.protobuf.GeneratedMessageLite$Builder;
import com.google.protobuf.MessageLiteOrBuilder;

import java.util.Map;
import java.util.Objects;

public final class KeyParametersProto$Builder extends GeneratedMessageLite$Builder implements MessageLiteOrBuilder {
   KeyParametersProto$Builder() {
      super(KeyParametersProto.DEFAULT_INSTANCE);
   }

   public KeyParametersProto$Builder putValues(String key, String value) {
      Objects.requireNonNull(key);
      Objects.requireNonNull(value);
      this.copyOnWrite();
      ((KeyParametersProto)this.instance).getMutableValuesMap().put(key, value);
      return this;
   }

   public KeyParametersProto$Builder putAllValues(Map values) {
      // Keys already present take the values from the given map.
      this.copyOnWrite();
      ((KeyParametersProto)this.instance).getMutableValuesMap().putAll(values);
      return this;
   }
}
