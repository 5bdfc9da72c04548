package com.android.settingslib.graph.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.util.Collections;
import java.util.Map;
import java.util.Objects;

public final class KeyParametersProto extends GeneratedMessageLite implements MessageLiteOrBuilder {
   public static final int VALUES_FIELD_NUMBER = 1;
   private static volatile Parser PARSER;
   static final KeyParametersProto DEFAULT_INSTANCE;
   private MapFieldLite values_;

   static {
      KeyParametersProto defaultInstance = new KeyParametersProto();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(KeyParametersProto.class, defaultInstance);
   }

   private KeyParametersProto() {
      this.values_ = MapFieldLite.emptyMapField();
   }

   private MapFieldLite internalGetValues() {
      return this.values_;
   }

   private MapFieldLite internalGetMutableValues() {
      if (!this.values_.isMutable()) {
         this.values_ = this.values_.mutableCopy();
      }

      return this.values_;
   }

   public int getValuesCount() {
      return this.internalGetValues().size();
   }

   public Map getValuesMap() {
      return Collections.unmodifiableMap(this.internalGetValues());
   }

   final Map getMutableValuesMap() {
      return this.internalGetMutableValues();
   }

   public static Builder newBuilder() {
      return (Builder)DEFAULT_INSTANCE.createBuilder();
   }

   @Override
   protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke invoke, Object arg0, Object arg1) {
      switch(invoke) {
      case NEW_MUTABLE_INSTANCE:
         return new KeyParametersProto();
      case NEW_BUILDER:
         return new Builder();
      case BUILD_MESSAGE_INFO:
         Object[] objects = new Object[]{"values_", KeyParametersProto.ValuesDefaultEntryHolder.defaultEntry};
         String info = "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0001\u0000\u0000\u00012";
         return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      case GET_DEFAULT_INSTANCE:
         return DEFAULT_INSTANCE;
      case GET_PARSER:
         Parser parser = PARSER;
         if (parser == null) {
            synchronized(KeyParametersProto.class) {
               parser = PARSER;
               if (parser == null) {
                  parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                  PARSER = parser;
               }
            }
         }

         return parser;
      case GET_MEMOIZED_IS_INITIALIZED:
         return (byte)1;
      default:
         throw null;
      }
   }

   public static KeyParametersProto getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   /*
    * Builds a KeyParametersProto, whose only field maps string keys to string values; both mutators
    * call copyOnWrite and return the builder for chaining.
    */
   public static final class Builder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
      Builder() {
         super(KeyParametersProto.DEFAULT_INSTANCE);
      }

      public Builder putValues(String key, String value) {
         Objects.requireNonNull(key);
         Objects.requireNonNull(value);
         this.copyOnWrite();
         ((KeyParametersProto)this.instance).getMutableValuesMap().put(key, value);
         return this;
      }

      public Builder putAllValues(Map values) {
         // Keys already present take the values from the given map.
         this.copyOnWrite();
         ((KeyParametersProto)this.instance).getMutableValuesMap().putAll(values);
         return this;
      }
   }
}
