// Stand-in for the Flutter embedding's FlutterApplication (io.flutter:flutter_embedding is not served on Maven Central).
// The Flutter host's Application, a plain Application; a host creates the engine (io.flutter.embedding.engine.FlutterEngine) and runs io.flutter.plugins.GeneratedPluginRegistrant on it.
package io.flutter.app;

import android.app.Application;

public class FlutterApplication extends Application {
}
