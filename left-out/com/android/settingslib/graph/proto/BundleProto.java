package com.android.settingslib.graph.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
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

   public static Builder newBuilder() {
      return (Builder)DEFAULT_INSTANCE.createBuilder();
   }

   @Override
   protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke invoke, Object arg0, Object arg1) {
      switch(invoke) {
      case NEW_MUTABLE_INSTANCE:
         return new BundleProto();
      case NEW_BUILDER:
         return new Builder();
      case BUILD_MESSAGE_INFO:
         Object[] objects = new Object[]{"values_", BundleProto.ValuesDefaultEntryHolder.defaultEntry, "parcelBytes_"};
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

   public static BundleProto getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   /*
    * Builds a BundleProto: each setter calls copyOnWrite, writes through BundleProto's
    * package-private mutators and returns the builder for chaining.
    */
   public static final class Builder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
      Builder() {
         super(BundleProto.DEFAULT_INSTANCE);
      }

      public Builder putValues(String key, BundleValue value) {
         Objects.requireNonNull(key);
         Objects.requireNonNull(value);
         // Null key or value throws before this copy, leaving the builder unchanged; a repeated key
         // replaces the earlier entry.
         this.copyOnWrite();
         ((BundleProto)this.instance).getMutableValuesMap().put(key, value);
         return this;
      }

      public Builder setParcelBytes(ByteString value) {
         this.copyOnWrite();
         ((BundleProto)this.instance).setParcelBytes(value);
         return this;
      }
   }

   public static final class BundleValue extends GeneratedMessageLite implements MessageLiteOrBuilder {
      public static final int BOOLEAN_VALUE_FIELD_NUMBER = 5;
      public static final int BUNDLE_VALUE_FIELD_NUMBER = 7;
      public static final int BYTES_VALUE_FIELD_NUMBER = 2;
      public static final int DOUBLE_VALUE_FIELD_NUMBER = 6;
      public static final int INT_VALUE_FIELD_NUMBER = 3;
      public static final int LONG_VALUE_FIELD_NUMBER = 4;
      private static volatile Parser PARSER;
      public static final int STRING_VALUE_FIELD_NUMBER = 1;
      static final BundleValue DEFAULT_INSTANCE;
      private int valueCase_ = 0;
      private Object value_;

      static {
         BundleValue defaultInstance = new BundleValue();
         DEFAULT_INSTANCE = defaultInstance;
         GeneratedMessageLite.registerDefaultInstance(BundleValue.class, defaultInstance);
      }

      private BundleValue() {
      }

      public boolean hasStringValue() {
         boolean result;
         if (this.valueCase_ == 1) {
            result = true;
         } else {
            result = false;
         }

         return result;
      }

      public String getStringValue() {
         String result;
         if (this.valueCase_ == 1) {
            result = (String)this.value_;
         } else {
            result = "";
         }

         return result;
      }

      final void setStringValue(String value) {
         Objects.requireNonNull(value);
         this.valueCase_ = 1;
         this.value_ = value;
      }

      public boolean hasBytesValue() {
         boolean result;
         if (this.valueCase_ == 2) {
            result = true;
         } else {
            result = false;
         }

         return result;
      }

      public ByteString getBytesValue() {
         ByteString result;
         if (this.valueCase_ == 2) {
            result = (ByteString)this.value_;
         } else {
            result = ByteString.EMPTY;
         }

         return result;
      }

      final void setBytesValue(ByteString value) {
         Objects.requireNonNull(value);
         this.valueCase_ = 2;
         this.value_ = value;
      }

      public boolean hasIntValue() {
         boolean result;
         if (this.valueCase_ == 3) {
            result = true;
         } else {
            result = false;
         }

         return result;
      }

      public int getIntValue() {
         int result;
         if (this.valueCase_ == 3) {
            result = (Integer)this.value_;
         } else {
            result = 0;
         }

         return result;
      }

      final void setIntValue(int value) {
         this.valueCase_ = 3;
         this.value_ = value;
      }

      public boolean hasLongValue() {
         boolean result;
         if (this.valueCase_ == 4) {
            result = true;
         } else {
            result = false;
         }

         return result;
      }

      public long getLongValue() {
         long result;
         if (this.valueCase_ == 4) {
            result = (Long)this.value_;
         } else {
            result = 0L;
         }

         return result;
      }

      final void setLongValue(long value) {
         this.valueCase_ = 4;
         this.value_ = value;
      }

      public boolean hasBooleanValue() {
         boolean result;
         if (this.valueCase_ == 5) {
            result = true;
         } else {
            result = false;
         }

         return result;
      }

      public boolean getBooleanValue() {
         boolean result;
         if (this.valueCase_ == 5) {
            result = (Boolean)this.value_;
         } else {
            result = false;
         }

         return result;
      }

      final void setBooleanValue(boolean value) {
         this.valueCase_ = 5;
         this.value_ = value;
      }

      public boolean hasDoubleValue() {
         boolean result;
         if (this.valueCase_ == 6) {
            result = true;
         } else {
            result = false;
         }

         return result;
      }

      public double getDoubleValue() {
         double result;
         if (this.valueCase_ == 6) {
            result = (Double)this.value_;
         } else {
            result = 0.0D;
         }

         return result;
      }

      final void setDoubleValue(double value) {
         this.valueCase_ = 6;
         this.value_ = value;
      }

      public boolean hasBundleValue() {
         boolean result;
         if (this.valueCase_ == 7) {
            result = true;
         } else {
            result = false;
         }

         return result;
      }

      public BundleProto getBundleValue() {
         BundleProto result;
         if (this.valueCase_ == 7) {
            result = (BundleProto)this.value_;
         } else {
            result = BundleProto.getDefaultInstance();
         }

         return result;
      }

      final void setBundleValue(BundleProto value) {
         Objects.requireNonNull(value);
         this.value_ = value;
         this.valueCase_ = 7;
      }

      public static BundleProto.BundleValue.Builder newBuilder() {
         return (BundleProto.BundleValue.Builder)DEFAULT_INSTANCE.createBuilder();
      }

      @Override
      protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke invoke, Object arg0, Object arg1) {
         switch(invoke) {
         case NEW_MUTABLE_INSTANCE:
            return new BundleValue();
         case NEW_BUILDER:
            return new BundleProto.BundleValue.Builder();
         case BUILD_MESSAGE_INFO:
            Object[] objects = new Object[]{"value_", "valueCase_", BundleProto.class};
            String info = "\u0000\u0007\u0001\u0000\u0001\u0007\u0007\u0000\u0000\u0000\u0001\u023b\u0000\u0002=\u0000\u00037\u0000\u00045\u0000\u0005:\u0000\u00063\u0000\u0007<\u0000";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
         case GET_DEFAULT_INSTANCE:
            return DEFAULT_INSTANCE;
         case GET_PARSER:
            Parser parser = PARSER;
            if (parser == null) {
               synchronized(BundleValue.class) {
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

      public static BundleValue getDefaultInstance() {
         return DEFAULT_INSTANCE;
      }
   }
}
