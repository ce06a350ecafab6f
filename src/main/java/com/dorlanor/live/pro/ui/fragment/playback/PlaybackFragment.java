package com.dorlanor.live.pro.ui.fragment.playback;

import android.support.v4.app.Fragment;

import com.dorlanor.live.pro.MyLiveApplication;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.view.ToastUtil;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Cloud recorder playback page. Other screens read whether its player is in normal (not full)
 * screen, and share through its listener.
 */
public class PlaybackFragment extends Fragment {

    /**
     * True while the playback is in normal screen; MainActivity then handles back presses itself.
     */
    public static boolean isNormalScreen = true;

    /**
     * Share callback that tells the user how a share ended.
     */
    public static class CustomShareListener implements UMShareListener {

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtil.showToast(MyLiveApplication.getContext(), R.string.share_success);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtil.showToast(MyLiveApplication.getContext(), R.string.share_failure);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.showToast(MyLiveApplication.getContext(), R.string.share_cancel);
        }
    }
}
