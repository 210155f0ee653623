/*
 * Keeps one fragment visible in a container, matched to the checked radio button by position. The
 * constructor shows the start tab, checks its button, then registers itself. After that, each
 * check change finds the button's index, switches fragments in one hide/show transaction and
 * notifies the optional extra listener. currentTab records the shown index and decides which
 * fragment gets onPause.
 */
package net.zalnemex.iems.utils;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.List;

/**
 * RadioGroup切换Fragment：第i个RadioButton对应第i个Fragment，放在容器containerId中，
 * 未选中的隐藏
 */
public class FragmentTabAdapter implements RadioGroup.OnCheckedChangeListener {
	private List<Fragment> fragments;
	private RadioGroup rgs;
	private FragmentManager fragmentManager;
	private int fragmentContentId;
	/**
	 * This is -1 until the first showTab, so no fragment is paused on that first call.
	 */
	private int currentTab = -1;
	private OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener;

	public FragmentTabAdapter(Fragment parent, List<Fragment> fragments, int fragmentContentId, RadioGroup rgs, int startIdx) {
		this(parent.getChildFragmentManager(), fragments, fragmentContentId, rgs, startIdx);
	}

	public FragmentTabAdapter(FragmentManager fragmentManager, List<Fragment> fragments, int fragmentContentId, RadioGroup rgs, int startIdx) {
		this.fragments = fragments;
		this.rgs = rgs;
		this.fragmentManager = fragmentManager;
		this.fragmentContentId = fragmentContentId;
		// The group's own listener is set last, so this programmatic check does not come back
		// through onCheckedChanged.
		showTab(startIdx);
		((RadioButton) rgs.getChildAt(startIdx)).setChecked(true);
		rgs.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		// Buttons past the last fragment are ignored. Re-checking the current tab skips showTab
		// but still notifies the extra listener.
		for (int i = 0; i < rgs.getChildCount() && i < fragments.size(); i++) {
			if (rgs.getChildAt(i).getId() == checkedId) {
				if (i != currentTab) {
					showTab(i);
				}
				if (onRgsExtraCheckedChangedListener != null) {
					onRgsExtraCheckedChangedListener.OnRgsExtraCheckedChanged(radioGroup, checkedId, i);
				}
				return;
			}
		}
	}

	/** 显示第idx个Fragment（第一次时加入容器，再次显示时onResume），隐藏其他的（当前的onPause） */
	private void showTab(int idx) {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		// Example: currentTab is 0, idx is 2, and fragments 0 and 1 are added. Fragment 2 is added
		// and shown, 0 is paused and hidden, and 1 is only hidden.
		for (int i = 0; i < fragments.size(); i++) {
			Fragment fragment = fragments.get(i);
			if (i == idx) {
				if (!fragment.isAdded()) {
					ft.add(fragmentContentId, fragment);
				} else {
					fragment.onResume();
				}
				ft.show(fragment);
			} else if (fragment.isAdded()) {
				if (i == currentTab) {
					fragment.onPause();
				}
				ft.hide(fragment);
			}
		}
		// commit runs the transaction later on the main thread, while currentTab is updated at
		// once.
		ft.commit();
		currentTab = idx;
	}

	public void setOnRgsExtraCheckedChangedListener(OnRgsExtraCheckedChangedListener l) {
		onRgsExtraCheckedChangedListener = l;
	}

	public interface OnRgsExtraCheckedChangedListener {
		void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index);
	}
}
