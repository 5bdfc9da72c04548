package com.google.android.flipendo;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class HistoricalLogEntry extends GeneratedMessageLite<HistoricalLogEntry, HistoricalLogEntry.Builder> implements MessageLiteOrBuilder {
    private HistoricalLogEntry() {
        this.state_ = 1;
        this.source_ = "";
        this.timestampLocal_ = "";
    }

    final void setTimestamp(long timestamp) {
        this.bitField0_ |= 1;
        this.timestamp_ = timestamp;
    }

    public boolean hasState() {
        return (this.bitField0_ & 0x2) != 0;
    }

    public InternalState getState() {
        InternalState state = InternalState.forNumber(this.state_);
        if (state == null) {
            state = InternalState.UNKNOWN;
        }
        return state;
    }

    final void setState(InternalState state) {
        this.state_ = state.getNumber();
        this.bitField0_ |= 2;
    }

    public boolean getDirectBoot() {
        return this.directBoot_;
    }

    final void setDirectBoot(boolean directBoot) {
        this.bitField0_ |= 4;
        this.directBoot_ = directBoot;
    }

    public String getSource() {
        return this.source_;
    }

    final void setSource(String source) {
        if (source == null) {
            throw null;
        }
        this.bitField0_ |= 8;
        this.source_ = source;
    }

    public String getTimestampLocal() {
        return this.timestampLocal_;
    }

    final void setTimestampLocal(String timestampLocal) {
        if (timestampLocal == null) {
            throw null;
        }
        this.bitField0_ |= 16;
        this.timestampLocal_ = timestampLocal;
    }

    public boolean getPowerSaveMode() {
        return this.powerSaveMode_;
    }

    final void setPowerSaveMode(boolean powerSaveMode) {
        this.bitField0_ |= 32;
        this.powerSaveMode_ = powerSaveMode;
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke option, Object arg0, Object arg1) {
        switch (option) {
            case NEW_MUTABLE_INSTANCE:
                return new HistoricalLogEntry();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                Object[] objects = {"bitField0_", "timestamp_", "state_", InternalState.internalGetVerifier(), "directBoot_", "source_", "timestampLocal_", "powerSaveMode_"};
                // Encoded field layout consumed by the protobuf lite runtime.
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0006\000\001\001\006\006\000\000\000\001ဂ\000\002\u180c\u0001\003ဇ\002\004ဈ\003\005ဈ\004\006ဇ\005", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser != null) {
                    return parser;
                }
                synchronized (HistoricalLogEntry.class) {
                    Parser lockedParser = PARSER;
                    if (lockedParser == null) {
                        lockedParser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                        PARSER = lockedParser;
                    }
                    return lockedParser;
                }
            case GET_MEMOIZED_IS_INITIALIZED:
                return Byte.valueOf((byte) 1);
            default:
                throw null;
        }
    }

    public static HistoricalLogEntry getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        HistoricalLogEntry defaultInstance = new HistoricalLogEntry();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(HistoricalLogEntry.class, defaultInstance);
    }


    static final HistoricalLogEntry DEFAULT_INSTANCE;
    public static final int DIRECT_BOOT_FIELD_NUMBER = 3;
    private int bitField0_;
    private boolean directBoot_;
    private boolean powerSaveMode_;
    public static final int POWER_SAVE_MODE_FIELD_NUMBER = 6;
    private String source_;
    public static final int SOURCE_FIELD_NUMBER = 4;
    public static final int STATE_FIELD_NUMBER = 2;
    private int state_;
    private long timestamp_;
    public static final int TIMESTAMP_FIELD_NUMBER = 1;
    private String timestampLocal_;
    public static final int TIMESTAMP_LOCAL_FIELD_NUMBER = 5;
    private static volatile Parser PARSER;

    /**
     * Builder for HistoricalLogEntry. Every setter calls copyOnWrite first, so an instance already
     * returned by build stays unchanged.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<HistoricalLogEntry, Builder> implements MessageLiteOrBuilder {
        Builder() {
            super(HistoricalLogEntry.DEFAULT_INSTANCE);
        }

        public Builder setTimestamp(long timestamp) {
            copyOnWrite();
            this.instance.setTimestamp(timestamp);
            return this;
        }

        /**
         * The state is stored by its number and its presence bit is set, so hasState turns true even
         * when the value is UNKNOWN.
         */
        public Builder setState(InternalState state) {
            copyOnWrite();
            this.instance.setState(state);
            return this;
        }

        public Builder setDirectBoot(boolean directBoot) {
            copyOnWrite();
            this.instance.setDirectBoot(directBoot);
            return this;
        }

        /**
         * A null source throws in the message setter; pass an empty string to store no text.
         */
        public Builder setSource(String source) {
            copyOnWrite();
            this.instance.setSource(source);
            return this;
        }

        /**
         * A null value throws here as well, the same as for setSource.
         */
        public Builder setTimestampLocal(String timestampLocal) {
            copyOnWrite();
            this.instance.setTimestampLocal(timestampLocal);
            return this;
        }

        public Builder setPowerSaveMode(boolean powerSaveMode) {
            copyOnWrite();
            this.instance.setPowerSaveMode(powerSaveMode);
            return this;
        }
    }
}
