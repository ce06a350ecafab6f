package com.torneren.V3;

import android.support.v4.app.Fragment;

import com.meltelin.un.tool.domain.IOCtrlReturnMsg;
import com.umeng.analytics.MobclickAgent;

/**
 * Base of the recorder fragments: page analytics by getFragmentName(), and the IOCTRL messages
 * of the recorder that V3MainActivity hands to each fragment.
 */
public class TornerenBaseFragment extends Fragment {

    protected String getFragmentName() {
        return getClass().getSimpleName();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getFragmentName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getFragmentName());
    }

    /** An IOCTRL answer or notice of the recorder. */
    public void onIOCtrlReturnMsg(IOCtrlReturnMsg msg) {
    }
}
