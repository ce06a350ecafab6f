// Stand-in for the Flutter embedding's FlutterApplication (io.flutter:flutter_embedding is not served on Maven Central).
// The host of the Flutter plug-ins: a plain Application; the engine stand-in is started by the plug-in registrant.
package io.flutter.app;

import android.app.Application;

public class FlutterApplication extends Application {
}
