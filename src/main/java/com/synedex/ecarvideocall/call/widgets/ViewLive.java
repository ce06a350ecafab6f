package com.synedex.ecarvideocall.call.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.synedex.ecarvideocall.call.utils.ZegoAVKitUtil;
import com.zego.zegoavkit2.ZegoAVKit;

/**
 * One video tile of the call screen: a TextureView that a stream is drawn into, and the live tag that says
 * which stream it shows ("ordinal&streamID": ordinal 0..2 a remote view slot, 100 the local preview).
 * A tile without a tag is free.
 */
public class ViewLive extends FrameLayout {
    private static final String SEPARATOR = "&";
    private static final int LOCAL_ORDINAL = 100;

    private TextureView textureView;
    private String liveTag = "";
    private int liveQuality = 0;

    public ViewLive(Context context) {
        super(context);
        init(context);
    }

    public ViewLive(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ViewLive(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        textureView = new TextureView(context);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TextureView getTextureView() {
        return textureView;
    }

    public boolean isFree() {
        return liveTag == null || liveTag.isEmpty();
    }

    /** Frees the tile: no stream, no quality, hidden. */
    public void setFree() {
        liveTag = "";
        liveQuality = 0;
        setVisibility(View.INVISIBLE);
    }

    public void setLiveTag(int streamOrdinal, String streamID) {
        liveTag = streamOrdinal + SEPARATOR + streamID;
    }

    public void setLiveTag(String liveTag) {
        this.liveTag = liveTag == null ? "" : liveTag;
    }

    public String getLiveTag() {
        return liveTag;
    }

    public int getLiveQuality() {
        return liveQuality;
    }

    public void setLiveQuality(int liveQuality) {
        this.liveQuality = liveQuality;
    }

    public int getStreamOrdinal() {
        return getStreamOrdinalFromLiveTag(liveTag);
    }

    public String getStreamID() {
        return getStreamIDFromLiveTag(liveTag);
    }

    /** The ordinal part of a live tag, or -1 when the tag holds none. */
    public static int getStreamOrdinalFromLiveTag(String liveTag) {
        if (liveTag == null || !liveTag.contains(SEPARATOR)) {
            return -1;
        }
        try {
            return Integer.parseInt(liveTag.substring(0, liveTag.indexOf(SEPARATOR)));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The stream id part of a live tag, or "" when the tag holds none. */
    public static String getStreamIDFromLiveTag(String liveTag) {
        if (liveTag == null || !liveTag.contains(SEPARATOR)) {
            return "";
        }
        return liveTag.substring(liveTag.indexOf(SEPARATOR) + 1);
    }

    /**
     * Shows this tile's stream in the big tile and the big tile's stream here: the tags and qualities are
     * swapped and each stream is pointed at its new TextureView.
     */
    public void toFullScreen(ViewLive bigViewLive, ZegoAVKit zegoAVKit) {
        if (bigViewLive == null || bigViewLive == this || isFree()) {
            return;
        }
        String bigTag = bigViewLive.getLiveTag();
        int bigQuality = bigViewLive.getLiveQuality();
        bigViewLive.setLiveTag(liveTag);
        bigViewLive.setLiveQuality(liveQuality);
        setLiveTag(bigTag);
        setLiveQuality(bigQuality);
        if (zegoAVKit != null) {
            bindView(zegoAVKit, bigViewLive);
            bindView(zegoAVKit, this);
        }
    }

    private static void bindView(ZegoAVKit zegoAVKit, ViewLive viewLive) {
        int ordinal = viewLive.getStreamOrdinal();
        if (ordinal == LOCAL_ORDINAL) {
            zegoAVKit.setLocalView(viewLive.getTextureView());
        } else if (ordinal >= 0) {
            zegoAVKit.setRemoteView(ZegoAVKitUtil.getZegoRemoteViewIndexByOrdinal(ordinal), viewLive.getTextureView());
        }
    }
}
