/*
 * Hosts the seven settings screens as child fragments and shows one of them at a time. The list
 * built in onActivityCreated is ordered so that each position equals its TAB_ constant. selectTab
 * switches to an index and shows the main activity's tab bar only on the main page. Until
 * onActivityCreated runs the manager is null, so selectTab, visibility hints and IOCtrl messages
 * are dropped, and isAtRoot reports true. Visibility hints and IOCtrl replies go to whichever
 * child is currently shown.
 */
package com.torneren.V3.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torneren.V3.TornerenBaseFragment;
import com.torneren.V3.FragmentsManager;
import com.torneren.V3.R;
import com.torneren.V3.V3MainActivity;
import com.torneren.V3.setting.update.SettingUpdateFragment;
import com.torneren.V3.util.guava.Lists;
import com.meltelin.un.tool.domain.IOCtrlReturnMsg;

import java.util.List;

/**
 * Aidrive设置界面容器SettingContentFragment<br>
 */
public class SettingContentFragment extends TornerenBaseFragment {

    /** 类名 */
    private static final String TAG = "SettingContentFragment";

    /** TAB_MAIN：设置主页index */
    public static final int TAB_MAIN = 0;
    /** TAB_WIFI_PWD：WIFI密码设置界面的index */
    public static final int TAB_WIFI_PWD = 1;
    /** TAB_RECORDER：记录仪设置界面的index */
    public static final int TAB_RECORDER = 2;
    /** TAB_SAFETY：安全设置界面的index */
    public static final int TAB_SAFETY = 3;
    /** TAB_UPDATE：版本升级界面的index */
    public static final int TAB_UPDATE = 4;
    /** TAB_STORAGE：存储管理界面的index */
    public static final int TAB_STORAGE = 5;
    /** TAB_ABOUT：关于界面的index */
    public static final int TAB_ABOUT = 6;

    /**
     * Created in onActivityCreated and null before that, so each method that uses it checks for
     * null first.
     */
    private FragmentsManager fragmentsManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_container, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The add order must match the TAB_ constants: the update screen must be at position 4
        // because TAB_UPDATE is 4, and reordering would make selectTab open the wrong page.
        List<TornerenBaseFragment> fragments = Lists.newArrayList();
        fragments.add(new SettingMainFragment());
        fragments.add(new SettingWifiPwdFragment());
        fragments.add(new SettingRecorderFragment());
        fragments.add(new SettingSafetyFragment());
        fragments.add(new SettingUpdateFragment());
        fragments.add(new SettingStorageFragment());
        fragments.add(new SettingAboutFragment());
        // TAB_MAIN is passed as the index to start from, the same index that isAtRoot and goToRoot
        // treat as the root page.
        fragmentsManager = new FragmentsManager(getChildFragmentManager(), fragments, R.id.fragments_container, TAB_MAIN);
    }

    /**
     * 选中指定Fragment.
     * @param fragmentIndex fragment的Index
     */
    public void selectTab(int fragmentIndex) {
        if (fragmentsManager != null) {
            fragmentsManager.switchTo(fragmentIndex);
            // Only an index of 0 or below shows the activity tabs: selectTab(TAB_SAFETY) tests 3
            // <= 0, which is false, so the tabs hide while a sub-page is open.
            setActivityTabVisible(fragmentIndex <= TAB_MAIN);
        }
    }

    /**
     * 设置MainActivity的Tab是否可见.
     * @param visible TRUE:可见，FALSE：不可见
     */
    private void setActivityTabVisible(boolean visible) {
        // The cast requires the host to be V3MainActivity; getActivity() returns null once the
        // fragment is detached, and then the call is skipped.
        V3MainActivity activity = (V3MainActivity)getActivity();
        if (activity != null) {
            activity.setTabVisible(visible);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (fragmentsManager != null) {
            // The hint is forwarded only to the current child, so the other pages do not receive
            // it.
            TornerenBaseFragment fragment = fragmentsManager.getCurrentFragment();
            if (fragment != null) {
                fragment.setUserVisibleHint(isVisibleToUser);
            }
        }
    }

    @Override
    protected String getFragmentName() {
        return TAG;
    }

    /**
     * 是否在根目录.
     * @return TRUE：在根目录
     */
    public boolean isAtRoot() {
        // A null manager counts as being at root; otherwise root means a current index of 0 or
        // less.
        return fragmentsManager == null || fragmentsManager.getCurrentIndex() <= 0;
    }

    /**
     * 回到根目录. (主页)
     */
    public void goToRoot() {
        selectTab(TAB_MAIN);
    }

    @Override
    public void onIOCtrlReturnMsg(IOCtrlReturnMsg iocMsg) {
        if (fragmentsManager != null) {
            TornerenBaseFragment fmt = fragmentsManager.getCurrentFragment();
            if (fmt != null) {
                fmt.onIOCtrlReturnMsg(iocMsg);
            }
        }
    }

}
