// Stand-in for the Qiniu RTC player SDK public API (com.qiniu.droid.rtplayer; not served on Maven Central).
// Named configuration values (e.g. "QNPlayConfStat": stats interval in ms, "QNPlayConfDebugFile": Boolean).
package com.qiniu.droid.rtplayer;

import java.util.HashMap;
import java.util.Map;

public class QNConfiguration {
    private final Map<String, Object> values = new HashMap<>();

    public Object getConfigure(String key) {
        return values.get(key);
    }

    public void setConfigure(String key, Object value) {
        values.put(key, value);
    }
}
