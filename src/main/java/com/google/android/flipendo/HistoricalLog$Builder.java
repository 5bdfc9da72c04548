package com.google.android.flipendo;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Builder for HistoricalLog; each mutator copies the shared instance before writing, so messages
 * already built are never changed.
 */
public final class HistoricalLog$Builder extends GeneratedMessageLite.Builder<HistoricalLog, HistoricalLog$Builder> implements MessageLiteOrBuilder {
    HistoricalLog$Builder() {
        super(HistoricalLog.DEFAULT_INSTANCE);
    }

    public HistoricalLog$Builder addLogEntry(HistoricalLogEntry entry) {
        copyOnWrite();
        ((HistoricalLog) this.instance).addLogEntry(entry);
        return this;
    }

    /**
     * An index outside the entry list fails in the list's remove.
     */
    public HistoricalLog$Builder removeLogEntry(int index) {
        copyOnWrite();
        ((HistoricalLog) this.instance).removeLogEntry(index);
        return this;
    }


}
