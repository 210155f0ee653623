/*
 * Lets an Activity drive the shared FragmentTabAdapter by handing it the activity's own
 * FragmentManager; the fragments, container id, radio group and start index pass through
 * unchanged.
 */
package net.zalnemex.iemssupport.oil.module;

import android.app.Activity;
import android.app.Fragment;
import android.widget.RadioGroup;

import java.util.List;

/**
 * 同 net.zalnemex.iems.utils.FragmentTabAdapter，在 Activity 中切换选项卡
 */
public class ActivityTabAdapter extends net.zalnemex.iems.utils.FragmentTabAdapter {
	public ActivityTabAdapter(Activity activity, List<Fragment> fragments, int fragmentContentId, RadioGroup rgs, int startIdx) {
		super(activity.getFragmentManager(), fragments, fragmentContentId, rgs, startIdx);
	}
}
