/*
 * Implements every request method with an empty body, so calls here send nothing and start no
 * task. UreaFuelRatioControlFactory returns it when its flag is false.
 */
package net.zalnemex.iemssupport.ureafuelratio.control;

import android.app.Activity;
import android.app.Fragment;

import net.zalnemex.bulb.bases.ui.BaseActivity;

public class UreaFuelRatioControlTestImp implements IUreaFuelRatioControl {

	/**
	 * Parameters are ignored, and callers get no callback from this class.
	 */
	@Override
	public void getUreaFuelRatioday(String callBackmethodName, Fragment act,
			String param) {

	}

	@Override
	public void getUreaFuelRatiolcar(String callBackmethodName, Fragment act,
			String param) {

	}

	@Override
	public void getUreaFuelRatioldayDetail(String callBackmethodName,
			BaseActivity act, String param) {

	}

	@Override
	public void getUreaFuelRatiolcar(String callBackmethodName, Activity act,
			String param) {

	}

	@Override
	public void getCarMessage(String callBackmethodName, Fragment act,
			String params) {

	}
}
