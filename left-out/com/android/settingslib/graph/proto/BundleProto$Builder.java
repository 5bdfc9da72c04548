/*
 * Builds a BundleProto: each setter calls copyOnWrite, writes through BundleProto's
 * package-private mutators and returns the builder for chaining.
 */
package com.android.settingslib.graph.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite$Builder;
import com.google.protobuf.MessageLiteOrBuilder;

import java.util.Objects;

public final class BundleProto$Builder extends GeneratedMessageLite$Builder implements MessageLiteOrBuilder {
   BundleProto$Builder() {
      super(BundleProto.DEFAULT_INSTANCE);
   }

   public BundleProto$Builder putValues(String key, BundleProto$BundleValue value) {
      Objects.requireNonNull(key);
      Objects.requireNonNull(value);
      // Null key or value throws before this copy, leaving the builder unchanged; a repeated key
      // replaces the earlier entry.
      this.copyOnWrite();
      ((BundleProto)this.instance).getMutableValuesMap().put(key, value);
      return this;
   }

   public BundleProto$Builder setParcelBytes(ByteString value) {
      this.copyOnWrite();
      ((BundleProto)this.instance).setParcelBytes(value);
      return this;
   }
}
