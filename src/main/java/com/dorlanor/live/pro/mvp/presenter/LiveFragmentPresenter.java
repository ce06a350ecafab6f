/*
 * Drives a live-video screen: it asks the server over HTTP to start or stop a front-camera stream
 * and hands the returned play URL and remaining time to a LiveFragmentView. It also wires a
 * PLMediaPlayer to a PLVideoTextureView, so decoded video is drawn and buffering, rendering and
 * error events update that view. Network callbacks and player listeners check the view field for
 * null because detachView may clear it while replies or player events are still arriving. The
 * player's output Surface sits in a static field shared by all instances, and the player gets it
 * only through onSurfaceTextureAvailable. The listener set in initPlayer therefore has to be in
 * place before the texture view's texture becomes available.
 */
package com.dorlanor.live.pro.mvp.presenter;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.widget.ImageView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.mvp.view.LiveFragmentView;
import com.dorlanor.live.pro.supprt.utils.ApiUtils;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.view.ToastUtil;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveFragmentPresenter {

    private static final int maxRetryCount = 2;
    private String TAG = "LiveFragmentPresenter";
    private LiveFragmentView view;
    private Context context;
    /**
     * Reset to zero each time the player finishes preparing.
     */
    private int retryCount;
    /**
     * Static and public, so one Surface is shared by every presenter instance and outlives any
     * single one. onSurfaceTextureAvailable releases whatever is stored here before storing the
     * next one.
     */
    public static Surface surface;


    /**
     * Keeps the application context rather than the caller's context, so HTTP callbacks that
     * arrive later do not hold on to a screen. Toasts and string lookups all use it.
     */
    public LiveFragmentPresenter(Context context, LiveFragmentView view) {
        this.view = view;
        this.context = context.getApplicationContext();
    }


    /**
     * 开启直播
     */
    public void startFrontLive() {
        // Sends the "start"/"front" action. A body such as
        // {"status_code":0,"playUrl":"x","leftTime":30} leads to view.showPlayUrl("x", 30). A
        // present but non-zero status_code shows nothing at all.
        ApiUtils.controlLiveMedia(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                try {
                    // The reply bytes are decoded with the platform default charset before JSON
                    // parsing.
                    JSONObject jsonObject = new JSONObject(new String(bytes));
                    //json解析，动态更新UI
                    if (view != null) {
                        // A missing status_code, playUrl or leftTime throws JSONException and
                        // lands in the catch below, so the user sees the open-failure toast
                        // instead of a half-filled view.
                        if (jsonObject.getInt("status_code") == 0) {
                            String playUrl = jsonObject.getString("playUrl");
                            int leftTime = jsonObject.getInt("leftTime");
                            //设置数据
                            view.showPlayUrl(playUrl, leftTime);
                        }
                    }
                } catch (JSONException e) {
                    LogUtils.error("结果解析出错:" + e.getMessage());
                    e.printStackTrace();
                    showToast(context.getString(R.string.open_front_live_fail));
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // On a network or HTTP-status failure only a toast appears; the view is not told.
                ToastUtil.makeText(context, context.getString(R.string.open_front_live_fail), Toast.LENGTH_SHORT).show();
            }
        }, "start", "front");
    }


    /**
     * 关闭直播
     */
    public void stopFrontLive() {
        // Sends the "stop"/"front" action. The user sees a toast only on failure.
        ApiUtils.controlLiveMedia(new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // Shown before the request goes out. onFinish runs after either onSuccess or
                // onFailure, so the indicator is cleared in both cases.
                if (view != null) {
                    view.showLoading();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                if (view != null) {
                    // The loading indicator is shown when the stop request starts, and onFinish
                    // then hides it.
                    view.showLoading();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                ToastUtil.makeText(context, context.getString(R.string.live_front_camera_close_fail), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                if (view != null) {
                    view.hideLoading();
                }
            }
        }, "stop", "front");
    }

    /**
     * Only attaches listeners, keeps the screen on and routes the texture to the player. Setting
     * the data source and preparing happen elsewhere, and playback begins from onPrepared.
     */
    public void initPlayer(final PLMediaPlayer mediaPlayer, final PLVideoTextureView textureView, final ImageView imageView_cover) {
        PLOnInfoListener mOnInfoListener = new PLOnInfoListener() {
            @Override
            public void onInfo(int what, int extra) {
                Log.e(TAG, "mOnInfoListener what===" + what + ";" + extra);
                // Buffering start and the first rendered video frame both hide the empty state,
                // and buffering end asks the view to refresh. Every other listed code, and any
                // unknown code, is only logged.
                switch (what) {
                    case PLOnInfoListener.MEDIA_INFO_BUFFERING_START:
                        Log.e(TAG, "开始缓冲");
                        if (view != null) {
                            view.hideEmpty();
                        }
                        break;
                    case PLOnInfoListener.MEDIA_INFO_BUFFERING_END:
                        Log.e(TAG, "停止缓冲");
                        if (view != null) {
                            view.refreshUi();
                        }
                        break;
                    case 10002:
                        Log.e(TAG, "第一帧音频已成功播放");
                        break;
                    case PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START:
                        Log.e(TAG, "第一帧视频已成功渲染");
                        if (view != null) {
                            // Playback works: the empty or error state gives way to the video.
                            view.hideEmpty();
                        }
                        break;
                    case 802:
                        Log.e(TAG, "硬解失败，自动切换软解");
                        break;
                    case 10003:
                        Log.e(TAG, "获取视频的I帧间隔");
                        break;
                    case 10001:
                        Log.e(TAG, "获取到视频的播放角度");
                        break;
                    case 10004:
                        Log.e(TAG, "获取当前视频播放时间戳");
                        break;
                    case 10005:
                        Log.e(TAG, "获取当前音频播放时间戳");
                        break;
                    default:
                        Log.e(TAG, "未知消息");
                        break;
                }
            }
        };
        PLOnCompletionListener mOnCompletionListener = new PLOnCompletionListener() {
            @Override
            public void onCompletion() {
                LogUtils.error("第二块播放器播放完成");
            }
        };

        final PLOnErrorListener mOnErrorListener = new PLOnErrorListener() {

            @Override
            public boolean onError(int errorCode) {
                Log.e(TAG, "mOnErrorListener errorCode:" + errorCode);
                // Each listed code only shows its toast, and -3 does nothing, so the view's state
                // stays as it is. Any code not listed switches the view to its empty state.
                switch (errorCode) {
                    case -3:
                        break;
                    case -2003:
                        showToast(context.getString(R.string.hw_decode_failure));
                        break;
                    case -4410:
                        showToast(context.getString(R.string.playstart_not));
                        break;
                    case -5:
                        showToast(context.getString(R.string.Preloading_not));
                        break;
                    case -2008:
                        showToast(context.getString(R.string.play_out));
                        break;
                    case -9527:
                        showToast(context.getString(R.string.so_not));
                        break;
                    case -4:
                        showToast(context.getString(R.string.uri_not_drag));
                        break;
                    case -2:
                        showToast(context.getString(R.string.invalid_url));
                        break;

                    default:
                        if (view != null) {
                            view.showEmpty();
                        }
                        break;
                }
                return true;
            }
        };

        PLOnPreparedListener mOnPreparedListener = new PLOnPreparedListener() {
            @Override
            public void onPrepared(int preparedTime) {
                LogUtils.error("第二个播放器开始播放");
                // A successful prepare clears the retry counter and starts playback at once, so
                // callers only need to prepare the player.
                retryCount = 0;
                mediaPlayer.start();
            }
        };

        mediaPlayer.setOnInfoListener(mOnInfoListener);
        mediaPlayer.setOnCompletionListener(mOnCompletionListener);
        mediaPlayer.setOnErrorListener(mOnErrorListener);
        mediaPlayer.setOnPreparedListener(mOnPreparedListener);

        /**
         * 使屏幕一直保持高亮，确保播放过程中不会黑屏
         */
        mediaPlayer.setScreenOnWhilePlaying(true);
        // The listener goes on the inner TextureView returned by getTextureView. The player draws
        // into that view through a Surface built from its SurfaceTexture.
        textureView.getTextureView().setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                LogUtils.error("surface可用");
                // A new Surface is wrapped around each texture that becomes available; the old one
                // is released first.
                if (LiveFragmentPresenter.surface != null) {
                    LiveFragmentPresenter.surface.release();
                }
                LiveFragmentPresenter.surface = new Surface(surface);
                // Until this call the player has no output target, so video frames are not shown.
                mediaPlayer.setSurface(LiveFragmentPresenter.surface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning true lets the TextureView release the SurfaceTexture.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
    }

    /**
     * Shown with the application context kept by the constructor, so it still works after the
     * screen's view is detached.
     */
    private void showToast(final String toastMsg) {
        ToastUtil.makeText(context, toastMsg, Toast.LENGTH_SHORT).show();
    }


    /**
     * Later HTTP replies and player events find a null view and skip their UI calls. The player
     * listeners and the static Surface are left as they are.
     */
    public void detachView() {
        if (view != null) {
            view = null;
        }
    }
}
