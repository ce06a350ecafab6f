// Stand-in for io.flutter.plugin.common.FlutterException (Flutter embedding, not served on Maven Central):
// an error envelope that came back over a channel.
package io.flutter.plugin.common;

public class FlutterException extends RuntimeException {
    public final String code;
    public final Object details;

    FlutterException(String code, String message, Object details) {
        super(message);
        this.code = code;
        this.details = details;
    }
}
