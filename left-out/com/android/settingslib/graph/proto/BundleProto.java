package com.android.settingslib.graph.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite$DefaultInstanceBasedParser;
import com.google.protobuf.GeneratedMessageLite$MethodToInvoke;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.util.Collections;
import java.util.Map;
import java.util.Objects;

public final class BundleProto extends GeneratedMessageLite implements MessageLiteOrBuilder {
   public static final int PARCEL_BYTES_FIELD_NUMBER = 2;
   public static final int VALUES_FIELD_NUMBER = 1;
   private static volatile Parser PARSER;
   static final BundleProto DEFAULT_INSTANCE;
   private MapFieldLite values_;
   private ByteString parcelBytes_;

   static {
      BundleProto defaultInstance = new BundleProto();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(BundleProto.class, defaultInstance);
   }

   private BundleProto() {
      this.values_ = MapFieldLite.emptyMapField();
      this.parcelBytes_ = ByteString.EMPTY;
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

   public Map getValuesMap() {
      return Collections.unmodifiableMap(this.internalGetValues());
   }

   final Map getMutableValuesMap() {
      return this.internalGetMutableValues();
   }

   public ByteString getParcelBytes() {
      return this.parcelBytes_;
   }

   final void setParcelBytes(ByteString value) {
      Objects.requireNonNull(value);
      this.parcelBytes_ = value;
   }

   public static BundleProto$Builder newBuilder() {
      return (BundleProto$Builder)DEFAULT_INSTANCE.createBuilder();
   }

   @Override
   protected final Object dynamicMethod(GeneratedMessageLite$MethodToInvoke invoke, Object arg0, Object arg1) {
      switch(invoke) {
      case NEW_MUTABLE_INSTANCE:
         return new BundleProto();
      case NEW_BUILDER:
         return new BundleProto$Builder();
      case BUILD_MESSAGE_INFO:
         Object[] objects = new Object[]{"values_", BundleProto$ValuesDefaultEntryHolder.defaultEntry, "parcelBytes_"};
         String info = "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0001\u0000\u0000\u00012\u0002\n";
         return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      case GET_DEFAULT_INSTANCE:
         return DEFAULT_INSTANCE;
      case GET_PARSER:
         Parser parser = PARSER;
         if (parser == null) {
            synchronized(BundleProto.class) {
               parser = PARSER;
               if (parser == null) {
                  parser = new GeneratedMessageLite$DefaultInstanceBasedParser(DEFAULT_INSTANCE);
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

   public static BundleProto getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }
}
