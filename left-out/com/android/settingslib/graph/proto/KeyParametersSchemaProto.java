package com.android.settingslib.graph.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.util.Collections;
import java.util.Map;
import java.util.Objects;

public final class KeyParametersSchemaProto extends GeneratedMessageLite implements MessageLiteOrBuilder {
   public static final int PARAMETERS_FIELD_NUMBER = 1;
   private static volatile Parser PARSER;
   static final KeyParametersSchemaProto DEFAULT_INSTANCE;
   private MapFieldLite parameters_;

   static {
      KeyParametersSchemaProto defaultInstance = new KeyParametersSchemaProto();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(KeyParametersSchemaProto.class, defaultInstance);
   }

   private KeyParametersSchemaProto() {
      this.parameters_ = MapFieldLite.emptyMapField();
   }

   private MapFieldLite internalGetParameters() {
      return this.parameters_;
   }

   private MapFieldLite internalGetMutableParameters() {
      if (!this.parameters_.isMutable()) {
         this.parameters_ = this.parameters_.mutableCopy();
      }

      return this.parameters_;
   }

   public Map getParametersMap() {
      return Collections.unmodifiableMap(this.internalGetParameters());
   }

   final Map getMutableParametersMap() {
      return this.internalGetMutableParameters();
   }

   public static Builder newBuilder() {
      return (Builder)DEFAULT_INSTANCE.createBuilder();
   }

   @Override
   protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke invoke, Object arg0, Object arg1) {
      switch(invoke) {
      case NEW_MUTABLE_INSTANCE:
         return new KeyParametersSchemaProto();
      case NEW_BUILDER:
         return new Builder();
      case BUILD_MESSAGE_INFO:
         Object[] objects = new Object[]{"parameters_", KeyParametersSchemaProto.ParametersDefaultEntryHolder.defaultEntry};
         String info = "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0001\u0000\u0000\u00012";
         return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      case GET_DEFAULT_INSTANCE:
         return DEFAULT_INSTANCE;
      case GET_PARSER:
         Parser parser = PARSER;
         if (parser == null) {
            synchronized(KeyParametersSchemaProto.class) {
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

   public static KeyParametersSchemaProto getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   /*
    * Builds a KeyParametersSchemaProto by putting ParameterDefinitionProto values under string keys
    * in the message's mutable parameter map.
    */
   public static final class Builder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
      Builder() {
         super(KeyParametersSchemaProto.DEFAULT_INSTANCE);
      }

      public Builder putParameters(String key, ParameterDefinitionProto value) {
         Objects.requireNonNull(key);
         Objects.requireNonNull(value);
         // Null checks run before this copy, so a rejected call leaves the builder unchanged; a
         // repeated key replaces its previous definition.
         this.copyOnWrite();
         ((KeyParametersSchemaProto)this.instance).getMutableParametersMap().put(key, value);
         return this;
      }
   }
}
