// Stand-in for the ad SDK's RequestRateTracker class; keeps rate-limit records in memory.
package com.mopub.network;

import java.util.HashMap;
import java.util.Map;

public class RequestRateTracker {
    public static class TimeRecord {
        public final int mBlockIntervalMs;
        public final String mReason;

        public TimeRecord(int blockIntervalMs, String reason) {
            this.mBlockIntervalMs = blockIntervalMs;
            this.mReason = reason;
        }
    }

    private static final RequestRateTracker INSTANCE = new RequestRateTracker();

    private final Map<String, TimeRecord> records = new HashMap<>();

    public static RequestRateTracker getInstance() {
        return INSTANCE;
    }

    public synchronized TimeRecord getRecordForAdUnit(String adUnitId) {
        return records.get(adUnitId);
    }

    public synchronized void registerRateLimit(String adUnitId, int blockIntervalMs, String reason) {
        records.put(adUnitId, new TimeRecord(blockIntervalMs, reason));
    }
}
