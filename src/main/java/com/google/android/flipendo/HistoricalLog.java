package com.google.android.flipendo;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.util.List;

public final class HistoricalLog extends GeneratedMessageLite<HistoricalLog, HistoricalLog.Builder> implements MessageLiteOrBuilder {
    private HistoricalLog() {
        this.logEntry_ = GeneratedMessageLite.emptyProtobufList();
    }

    public List getLogEntryList() {
        return this.logEntry_;
    }

    public int getLogEntryCount() {
        return this.logEntry_.size();
    }

    private void ensureLogEntryIsMutable() {
        Internal.ProtobufList entries = this.logEntry_;
        if (entries.isModifiable()) {
            return;
        }
        this.logEntry_ = GeneratedMessageLite.mutableCopy(entries);
    }

    final void addLogEntry(HistoricalLogEntry entry) {
        if (entry == null) {
            throw null;
        }
        ensureLogEntryIsMutable();
        this.logEntry_.add(entry);
    }

    final void removeLogEntry(int index) {
        ensureLogEntryIsMutable();
        this.logEntry_.remove(index);
    }

    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke option, Object arg0, Object arg1) {
        switch (option) {
            case NEW_MUTABLE_INSTANCE:
                return new HistoricalLog();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                Object[] objects = {"logEntry_", HistoricalLogEntry.class};
                // Encoded field layout consumed by the protobuf lite runtime.
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0001\000\000\001\001\001\000\001\000\001\033", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser != null) {
                    return parser;
                }
                synchronized (HistoricalLog.class) {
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

    public static HistoricalLog getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        HistoricalLog defaultInstance = new HistoricalLog();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(HistoricalLog.class, defaultInstance);
    }


    static final HistoricalLog DEFAULT_INSTANCE;
    public static final int LOG_ENTRY_FIELD_NUMBER = 1;
    private Internal.ProtobufList logEntry_;
    private static volatile Parser PARSER;

    /**
     * Builder for HistoricalLog; each mutator copies the shared instance before writing, so messages
     * already built are never changed.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<HistoricalLog, Builder> implements MessageLiteOrBuilder {
        Builder() {
            super(HistoricalLog.DEFAULT_INSTANCE);
        }

        public Builder addLogEntry(HistoricalLogEntry entry) {
            copyOnWrite();
            this.instance.addLogEntry(entry);
            return this;
        }

        /**
         * An index outside the entry list fails in the list's remove.
         */
        public Builder removeLogEntry(int index) {
            copyOnWrite();
            this.instance.removeLogEntry(index);
            return this;
        }
    }
}
