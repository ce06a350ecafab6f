/*
 * Binds a RadioGroup to a list of fragments so that checking the button at child position i shows
 * fragment i in one container. The first fragment is added when the adapter is built. Each check
 * change then hides the current fragment and shows or adds the new one in a single animated
 * transaction, updates currentIndex and calls the optional extra listener. Buttons and fragments
 * are matched by position, so the group's child order must match the list order.
 */
package com.torneren.V3;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.torneren.V3.util.Utils;

import java.util.List;

/**
 * 碎片适配器扩展
 */
public class FragmentTabAdapter implements RadioGroup.OnCheckedChangeListener {
	private List<TornerenBaseFragment> fragments;
	private RadioGroup radioGroup;
	private FragmentManager fragmentManager;
	private int currentIndex = 0;
	private int containerId;
	private OnExtraCheckedChangedListener listener;

	public FragmentTabAdapter(FragmentManager fm,List<TornerenBaseFragment> fragments, int containerId, RadioGroup rgs) {
		this.fragments = fragments;
		this.radioGroup = rgs;
		fragmentManager = fm;
		this.containerId = containerId;
		if (!Utils.isListEmpty(this.fragments)) {
			Fragment fragment = fragments.get(0);
			if (!fragment.isAdded()) {
				// 默认显示第一个页面
				FragmentTransaction ft = fragmentManager.beginTransaction();
				ft.add(containerId, fragment);
				// commitAllowingStateLoss lets this commit run even after the host has saved its
				// state, at the risk of the change not being restored.
				ft.commitAllowingStateLoss();
			}
		}
		rgs.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Scans the children for the checked id and acts on the position of the child that
		// matches.
		for (int i = 0; i < radioGroup.getChildCount(); i++) {
			if (radioGroup.getChildAt(i).getId() == checkedId) {
				// The transaction is created while currentIndex still holds the old tab, because
				// both the slide direction and the fragment to hide depend on it.
				FragmentTransaction ft = createTransaction(i);
				hideCurrentFragment(ft);
				showFragment(ft, i);
				ft.commitAllowingStateLoss();
				// 确保在点击回调执行前执行
				currentIndex = i;
				if (listener != null) {
					listener.onTabChanged(group, checkedId, i);
				}
			}
		}
	}

	private void hideCurrentFragment(FragmentTransaction ft) {
		Fragment fragment = getFragment(currentIndex);
		if (null != fragment) {
			ft.hide(fragment);
			fragment.setUserVisibleHint(false);
		}
	}

	private void showFragment(FragmentTransaction ft, int i) {
		Fragment fragment = getFragment(i);
		if (null != fragment) {
			if (fragment.isAdded()) {
				ft.show(fragment);
			} else {
				ft.add(containerId, fragment);
			}
			fragment.setUserVisibleHint(true);
		}
	}

	private FragmentTransaction createTransaction(int index) {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		// Moving to a higher index slides left, and moving to the same or a lower index slides
		// right. For example, going from 0 to 2 uses slide_left_in and slide_left_out.
		if (index > currentIndex) {
			ft.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out);
		} else {
			ft.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_right_out);
		}
		return ft;
	}

	/**
	 * 获取当前选中的下标
	 * @return
	 */
	public int getCurrentIndex() {
		return currentIndex;
	}

	/**
	 * 获取指定下标的碎片
	 * @return
	 */
	public TornerenBaseFragment getFragment(int postion) {
		// Returns null for a null list or an out-of-range index, so the hide and show steps skip
		// their work instead of throwing.
		return null == fragments || postion < 0 || postion >= fragments.size()
				? null : fragments.get(postion);
	}

	/**
	 * 定义接口实现自己的额外操作
	 */
	public interface OnExtraCheckedChangedListener {
		public void onTabChanged(RadioGroup radioGroup, int checkedId, int index);
	}

	public void setOnRgsExtraCheckedChangedListener(OnExtraCheckedChangedListener listener) {
		this.listener = listener;
	}
}
