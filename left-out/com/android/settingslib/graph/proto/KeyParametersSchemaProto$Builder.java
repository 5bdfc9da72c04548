/*
 * Builds a KeyParametersSchemaProto by putting ParameterDefinitionProto values under string keys
 * in the message's mutable parameter map.
 */
package com.android.settingslib.graph.proto;

import com.google.protobuf.GeneratedMessageLite$Builder;
import com.google.protobuf.MessageLiteOrBuilder;

import java.util.Objects;

public final class KeyParametersSchemaProto$Builder extends GeneratedMessageLite$Builder implements MessageLiteOrBuilder {
   KeyParametersSchemaProto$Builder() {
      super(KeyParametersSchemaProto.DEFAULT_INSTANCE);
   }

   public KeyParametersSchemaProto$Builder putParameters(String key, ParameterDefinitionProto value) {
      Objects.requireNonNull(key);
      Objects.requireNonNull(value);
      // Null checks run before this copy, so a rejected call leaves the builder unchanged; a
      // repeated key replaces its previous definition.
      this.copyOnWrite();
      ((KeyParametersSchemaProto)this.instance).getMutableParametersMap().put(key, value);
      return this;
   }
}
