// Stand-in for the Qiniu RTC player SDK public API (com.qiniu.droid.rtplayer; not served on Maven Central).
// The value (or the error text) that an asynchronous callback hands back to a waiting caller.
package com.qiniu.droid.rtplayer.util;

public class AsyncResult<T> {
    public T value;
    public String error;
}
