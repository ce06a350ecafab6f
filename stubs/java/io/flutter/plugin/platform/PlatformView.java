// Stand-in for io.flutter.plugin.platform.PlatformView (Flutter embedding, not served on Maven Central):
// an Android view that a Flutter screen embeds.
package io.flutter.plugin.platform;

import android.view.View;

public interface PlatformView {
    View getView();

    void dispose();
}
