// Stand-in for io.flutter.plugin.platform.PlatformViewsController (Flutter embedding, not served on Maven
// Central): keeps the registered view factories and answers the Dart side's "flutter/platform_views" channel:
// "create" {id, viewType, params (bytes in the factory's codec)} creates the view with its factory,
// "dispose" {id} disposes it.
package io.flutter.plugin.platform;

import android.content.Context;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMethodCodec;

/**
 * Only id, viewType and params are read from "create" here; Flutter's Android embedding also takes
 * the width, height and layout direction sent with that call and sizes the view, which this stub
 * never does.
 */
public class PlatformViewsController implements PlatformViewRegistry {
    public static final String CHANNEL = "flutter/platform_views";

    private final Map<String, PlatformViewFactory> factories = new HashMap<>();
    private final Map<Integer, PlatformView> views = new HashMap<>();
    private Context context;

    public PlatformViewRegistry getRegistry() {
        return this;
    }

    @Override
    public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
        if (factories.containsKey(viewTypeId)) {
            return false;
        }
        factories.put(viewTypeId, factory);
        return true;
    }

    public boolean hasFactory(String viewTypeId) {
        return factories.containsKey(viewTypeId);
    }

    /** Starts answering the platform views channel; views are created with this context. */
    public void attach(Context context, BinaryMessenger messenger) {
        this.context = context;
        new MethodChannel(messenger, CHANNEL, StandardMethodCodec.INSTANCE).setMethodCallHandler(this::onMethodCall);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public PlatformView getPlatformViewById(int id) {
        return views.get(id);
    }

    private void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            case "create": {
                int id = call.<Integer>argument("id");
                String viewType = call.argument("viewType");
                PlatformViewFactory factory = factories.get(viewType);
                if (factory == null) {
                    result.error("error", "Trying to create a platform view of unregistered type: " + viewType, null);
                    return;
                }
                if (views.containsKey(id)) {
                    result.error("error", "Trying to create an already created platform view, view id: " + id, null);
                    return;
                }
                Object createParams = null;
                byte[] params = call.argument("params");
                if (params != null) {
                    createParams = factory.getCreateArgsCodec().decodeMessage(ByteBuffer.wrap(params));
                }
                views.put(id, factory.create(context, id, createParams));
                result.success(id);
                break;
            }
            case "dispose": {
                int id = call.<Integer>argument("id");
                PlatformView view = views.remove(id);
                if (view == null) {
                    result.error("error", "Trying to dispose a platform view with unknown id: " + id, null);
                    return;
                }
                view.dispose();
                result.success(null);
                break;
            }
            default:
                result.notImplemented();
        }
    }
}
