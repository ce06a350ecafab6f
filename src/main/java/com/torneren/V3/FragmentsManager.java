/*
 * Switches which fragment from a fixed list is visible in one container, driven by an index passed
 * by the caller. The constructor adds the initial fragment. switchTo hides the current fragment
 * and shows or adds the target in one animated transaction. currentIndex changes only inside
 * showFragment, and only when the target index holds a fragment.
 */
package com.torneren.V3;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.torneren.V3.util.Utils;

import java.util.List;

/**
 * 碎片管理器
 */
public class FragmentsManager {
	private List<TornerenBaseFragment> fragments;
	private FragmentManager fragmentManager;
	private int currentIndex = 0;
	private int containerId;

	public FragmentsManager(FragmentManager fm,List<TornerenBaseFragment> fragments, int containerId, int initIndex) {
		this.fragments = fragments;
		fragmentManager = fm;
		this.containerId = containerId;
		if (!Utils.isListEmpty(this.fragments)) {
			// initIndex must be a valid position in the list. currentIndex takes its value only
			// when that fragment was not already added; otherwise it stays 0.
			Fragment fragment = fragments.get(initIndex);
			if (!fragment.isAdded()) {
				// 默认显示初始页面
				FragmentTransaction ft = fragmentManager.beginTransaction();
				ft.add(containerId, fragment);
				ft.commitAllowingStateLoss();
				currentIndex = initIndex;
			}
		}
	}

	/**
	 * 碎片进行交换
	 * @param toIndex 要显示的tab下标
	 */
	public void switchTo(int toIndex) {
		// The transaction is built before hiding, because createTransaction picks the slide
		// direction from the still-unchanged currentIndex.
		FragmentTransaction ft = createTransaction(toIndex);
		hideCurrentFragment(ft);
		showFragment(ft, toIndex);
		ft.commitAllowingStateLoss();
	}

	/**
	 * 获取当前选中的下标
	 * @return
	 */
	public int getCurrentIndex() {
		return currentIndex;
	}

	/**
	 * 获取正在显示的碎片
	 * @return
	 */
	public TornerenBaseFragment getCurrentFragment() {
		return getFragment(currentIndex);
	}

	/**
	 * Hides whatever currentIndex points at, so this must run before showFragment moves
	 * currentIndex.
	 */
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
			// currentIndex is set after the show or add is queued. An index that holds no fragment
			// leaves it unchanged.
			currentIndex = i;
		}
	}

	private FragmentTransaction createTransaction(int index) {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		if (index > currentIndex) {
			ft.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out);
		} else {
			ft.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_right_out);
		}
		return ft;
	}

	private TornerenBaseFragment getFragment(int postion) {
		return null == fragments || postion < 0 || postion >= fragments.size()
				? null : fragments.get(postion);
	}
}
