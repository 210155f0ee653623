/*
 * Adds nothing to the support FaultTask; the fragment and callback method name pass straight to
 * its constructor.
 */
package net.zalnemex.iems.fault.module;

import android.app.Fragment;

/**
 * 同 net.zalnemex.iemssupport.vclinfofaultlist.module.FaultTask
 */
public class FaultTask extends net.zalnemex.iemssupport.vclinfofaultlist.module.FaultTask {
	public FaultTask(Fragment frg, String callBackMethodName) {
		super(frg, callBackMethodName);
	}
}
