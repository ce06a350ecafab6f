/*
 * Bridges one embedded panorama view to Dart. The constructor registers the view as the handler of
 * its own method channel, hands the channel to the inherited initData and applies the creation
 * map. onMethodCall then maps channel method names onto the inherited playback calls and answers
 * each call. Playback itself happens in the inherited methods; this class only routes names and
 * arguments.
 */
package com.elraro.xj_dp_video_plugin;

import android.content.Context;
import android.os.Build;

import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * The embedded (not full-screen) panorama player view of MyFlutterPlayFactory: the panorama player of
 * FullPlayPlatformView, driven over its own channel "com.tqhnet.xj_dp_pl_player" (the full-screen
 * MyFlutterFullPlayFull uses "..._quanjing"). Creation map: "url" (played at once), "isFull".
 * MyFlutterPlayFactory reads its playUrl, player and methodChannel when it opens the full-screen view.
 */
public class MyFlutterFullPlay extends FullPlayPlatformView implements MethodChannel.MethodCallHandler {

    /**
     * The handler is set and initData receives the channel before setIsFull and playFirst run, so
     * the channel is in place when playback starts. "isFull" must hold a Boolean and "url" a
     * String, otherwise the casts throw ClassCastException.
     */
    public MyFlutterFullPlay(Context context, BinaryMessenger messenger, int viewId, Map<String, Object> args) {
        super(context);
        MethodChannel channel = new MethodChannel(messenger, "com.tqhnet.xj_dp_pl_player");
        channel.setMethodCallHandler(this);
        initData(channel);
        LogUtils.e("MyFlutterFullPlay==create==" + viewId);
        if (args != null) {
            if (args.get("isFull") != null) {
                setIsFull((Boolean) args.get("isFull"));
            }
            // An empty url is skipped, so the view is created without playing anything.
            if (args.get("url") != null && !((String) args.get("url")).isEmpty()) {
                playFirst((String) args.get("url"));
            }
        }
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        LogUtils.e("MyFlutterFullPlay====method==" + call.method);
        switch (call.method) {
            // These names get success(null) and no other action, so Dart callers never see a
            // notImplemented error for them.
            case "setText":
            case "isPlay":
            case "clarity":
            case "videoView":
            case "clear":
            case "cmd":
            case "front":
            case "newCmd":
                result.success(null);
                break;
            case "getPlatformVersion":
                result.success("Android " + Build.VERSION.RELEASE);
                break;
            case "playUrl":
                methodPlay((String) call.arguments);
                result.success(null);
                break;
            // stop is handled exactly like pause.
            case "stop":
            case "pause":
                pause();
                result.success(null);
                break;
            case "resume":
                resume();
                result.success(null);
                break;
            // The argument must arrive as an Integer; any other type throws ClassCastException
            // before result is answered.
            case "panoramicMode":
                initPanoramic((Integer) call.arguments);
                result.success(null);
                break;
            // Any name not listed above reaches here, and the Dart side gets a
            // MissingPluginException-style "not implemented" answer.
            default:
                result.notImplemented();
        }
    }
}
