/*
 * Forwards a parent fragment, the tab fragments, the container id, the radio group and the start
 * index unchanged to the shared FragmentTabAdapter, adding no behaviour.
 */
package net.zalnemex.iemssupport.vclinfo.module;

import android.app.Fragment;
import android.widget.RadioGroup;

import java.util.List;

/**
 * 同 net.zalnemex.iems.utils.FragmentTabAdapter
 */
public class FragmentTabAdapter extends net.zalnemex.iems.utils.FragmentTabAdapter {
	public FragmentTabAdapter(Fragment parent, List<Fragment> fragments, int fragmentContentId, RadioGroup rgs, int startIdx) {
		super(parent, fragments, fragmentContentId, rgs, startIdx);
	}
}
