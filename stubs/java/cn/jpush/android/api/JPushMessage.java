// Stand-in for the JPush SDK's cn.jpush.android.api.JPushMessage (result of an alias/tag operation).
package cn.jpush.android.api;

import java.util.Set;

/**
 * Holds an alias/tag result; unlike JPush's class, this stub has no getSequence or getTags.
 */
public class JPushMessage {
    private final int sequence;
    private final String alias;
    private final Set<String> tags;
    private final int errorCode;

    public JPushMessage(int sequence, String alias, Set<String> tags, int errorCode) {
        this.sequence = sequence;
        this.alias = alias;
        this.tags = tags;
        this.errorCode = errorCode;
    }

    public String getAlias() {
        return alias;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "JPushMessage{sequence=" + sequence + ", alias=" + alias + ", tags=" + tags + ", errorCode=" + errorCode + "}";
    }
}
