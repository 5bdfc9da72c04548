package com.google.android.flipendo;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Builder for HistoricalLogEntry. Every setter calls copyOnWrite first, so an instance already
 * returned by build stays unchanged.
 */
public final class HistoricalLogEntry$Builder extends GeneratedMessageLite.Builder<HistoricalLogEntry, HistoricalLogEntry$Builder> implements MessageLiteOrBuilder {
    HistoricalLogEntry$Builder() {
        super(HistoricalLogEntry.DEFAULT_INSTANCE);
    }

    public HistoricalLogEntry$Builder setTimestamp(long timestamp) {
        copyOnWrite();
        ((HistoricalLogEntry) this.instance).setTimestamp(timestamp);
        return this;
    }

    /**
     * The state is stored by its number and its presence bit is set, so hasState turns true even
     * when the value is UNKNOWN.
     */
    public HistoricalLogEntry$Builder setState(InternalState state) {
        copyOnWrite();
        ((HistoricalLogEntry) this.instance).setState(state);
        return this;
    }

    public HistoricalLogEntry$Builder setDirectBoot(boolean directBoot) {
        copyOnWrite();
        ((HistoricalLogEntry) this.instance).setDirectBoot(directBoot);
        return this;
    }

    /**
     * A null source throws in the message setter; pass an empty string to store no text.
     */
    public HistoricalLogEntry$Builder setSource(String source) {
        copyOnWrite();
        ((HistoricalLogEntry) this.instance).setSource(source);
        return this;
    }

    /**
     * A null value throws here as well, the same as for setSource.
     */
    public HistoricalLogEntry$Builder setTimestampLocal(String timestampLocal) {
        copyOnWrite();
        ((HistoricalLogEntry) this.instance).setTimestampLocal(timestampLocal);
        return this;
    }

    public HistoricalLogEntry$Builder setPowerSaveMode(boolean powerSaveMode) {
        copyOnWrite();
        ((HistoricalLogEntry) this.instance).setPowerSaveMode(powerSaveMode);
        return this;
    }


}
