// Stand-in for io.flutter.Log (Flutter embedding, not served on Maven Central): the embedding's log facade, here
// writing straight to android.util.Log.
package io.flutter;

public final class Log {
    public static void e(String tag, String message) { android.util.Log.e(tag, message); }
    public static void e(String tag, String message, Throwable tr) { android.util.Log.e(tag, message, tr); }
}
