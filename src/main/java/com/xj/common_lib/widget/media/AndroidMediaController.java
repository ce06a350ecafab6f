package com.xj.common_lib.widget.media;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.MediaController;

/**
 * The platform's media controller bar, for the video views of this package.
 */
public class AndroidMediaController extends MediaController {

    public AndroidMediaController(Context context) {
        super(context);
    }

    public AndroidMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AndroidMediaController(Context context, boolean useFastForward) {
        super(context, useFastForward);
    }
}
