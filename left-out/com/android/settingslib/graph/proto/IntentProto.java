package com.android.settingslib.graph.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.util.Objects;

public final class IntentProto extends GeneratedMessageLite implements MessageLiteOrBuilder {
   public static final int ACTION_FIELD_NUMBER = 1;
   public static final int COMPONENT_FIELD_NUMBER = 4;
   public static final int DATA_FIELD_NUMBER = 2;
   public static final int EXTRAS_FIELD_NUMBER = 6;
   public static final int FLAGS_FIELD_NUMBER = 5;
   public static final int MIME_TYPE_FIELD_NUMBER = 7;
   private static volatile Parser PARSER;
   public static final int PKG_FIELD_NUMBER = 3;
   static final IntentProto DEFAULT_INSTANCE;
   private int bitField0_;
   private BundleProto extras_;
   private int flags_;
   private String action_ = "";
   private String data_ = "";
   private String pkg_ = "";
   private String component_ = "";
   private String mimeType_ = "";

   static {
      IntentProto defaultInstance = new IntentProto();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(IntentProto.class, defaultInstance);
   }

   private IntentProto() {
   }

   public boolean hasAction() {
      boolean result;
      if ((this.bitField0_ & 1) != 0) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public String getAction() {
      return this.action_;
   }

   final void setAction(String value) {
      Objects.requireNonNull(value);
      this.bitField0_ |= 1;
      this.action_ = value;
   }

   public boolean hasData() {
      boolean result;
      if ((this.bitField0_ & 2) != 0) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public String getData() {
      return this.data_;
   }

   final void setData(String value) {
      Objects.requireNonNull(value);
      this.bitField0_ |= 2;
      this.data_ = value;
   }

   public boolean hasPkg() {
      boolean result;
      if ((this.bitField0_ & 4) != 0) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public String getPkg() {
      return this.pkg_;
   }

   final void setPkg(String value) {
      Objects.requireNonNull(value);
      this.bitField0_ |= 4;
      this.pkg_ = value;
   }

   public boolean hasComponent() {
      boolean result;
      if ((this.bitField0_ & 8) != 0) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public String getComponent() {
      return this.component_;
   }

   final void setComponent(String value) {
      Objects.requireNonNull(value);
      this.bitField0_ |= 8;
      this.component_ = value;
   }

   public boolean hasFlags() {
      boolean result;
      if ((this.bitField0_ & 16) != 0) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public int getFlags() {
      return this.flags_;
   }

   final void setFlags(int value) {
      this.bitField0_ |= 16;
      this.flags_ = value;
   }

   public boolean hasExtras() {
      boolean result;
      if ((this.bitField0_ & 32) != 0) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public BundleProto getExtras() {
      BundleProto extras = this.extras_;
      if (extras == null) {
         extras = BundleProto.getDefaultInstance();
      }

      return extras;
   }

   final void setExtras(BundleProto value) {
      Objects.requireNonNull(value);
      this.extras_ = value;
      this.bitField0_ |= 32;
   }

   public boolean hasMimeType() {
      boolean result;
      if ((this.bitField0_ & 64) != 0) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public String getMimeType() {
      return this.mimeType_;
   }

   final void setMimeType(String value) {
      Objects.requireNonNull(value);
      this.bitField0_ |= 64;
      this.mimeType_ = value;
   }

   public static IntentProto.Builder newBuilder() {
      return (IntentProto.Builder)DEFAULT_INSTANCE.createBuilder();
   }

   @Override
   protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke invoke, Object arg0, Object arg1) {
      switch(invoke) {
      case NEW_MUTABLE_INSTANCE:
         return new IntentProto();
      case NEW_BUILDER:
         return new IntentProto.Builder();
      case BUILD_MESSAGE_INFO:
         Object[] objects = new Object[]{"bitField0_", "action_", "data_", "pkg_", "component_", "flags_", "extras_", "mimeType_"};
         String info = "\u0000\u0007\u0000\u0001\u0001\u0007\u0007\u0000\u0000\u0000\u0001\u1208\u0000\u0002\u1208\u0001\u0003\u1208\u0002\u0004\u1208\u0003\u0005\u1004\u0004\u0006\u1009\u0005\u0007\u1208\u0006";
         return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      case GET_DEFAULT_INSTANCE:
         return DEFAULT_INSTANCE;
      case GET_PARSER:
         Parser parser = PARSER;
         if (parser == null) {
            synchronized(IntentProto.class) {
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

   public static IntentProto getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }
}
