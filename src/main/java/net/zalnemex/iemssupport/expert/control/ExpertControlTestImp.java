/*
 * Implements every IExpertControl method with an empty body, so requests made through it send
 * nothing and start no task. ExpertControlFactory.getControl returns it only when its flag is
 * false.
 */
package net.zalnemex.iemssupport.expert.control;

import android.app.Activity;
import android.app.Fragment;

/**
 *单体测试的实现类
 */
public class ExpertControlTestImp implements IExpertControl {

	@Override
	public void getCompareResult(String callBackMethodName, Activity act,
			String jsonParams) {
		
	}

	@Override
	public void addCompareListItem(String callBackMethodName, Activity act,
			String jsonParams) {

	}

	@Override
	public void getCompareListData(String callBackMethodName, Activity act,
			String jsonParams) {
		
	}

	@Override
	public void addCompareListItem(String callBackMethodName, Fragment frg,
			String jsonParams) {

	}

	@Override
	public void getAutoSearchResult(String callBackMethodName, Activity act,
			String jsonParams) {
		
	}

	@Override
	public void accessCompareListData(String callBackMethodName, Fragment act,
			String jsonParams) {

	}

}
