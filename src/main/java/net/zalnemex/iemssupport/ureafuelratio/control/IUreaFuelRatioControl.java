/*
 * Declares the requests for urea-to-fuel ratio data. Each method takes the name of a callback
 * method, the host screen that receives it, and a parameter string. The two getUreaFuelRatiolcar
 * overloads differ only in taking a Fragment or an Activity host.
 */
package net.zalnemex.iemssupport.ureafuelratio.control;

import android.app.Activity;
import android.app.Fragment;

import net.zalnemex.bulb.bases.ui.BaseActivity;

public interface IUreaFuelRatioControl {

	public abstract void getUreaFuelRatioday(String callBackmethodName, Fragment act,
			String params);

	public abstract void getUreaFuelRatiolcar(String callBackmethodName, Fragment act,
			String params);
	
	public abstract void getUreaFuelRatioldayDetail(String callBackmethodName, BaseActivity act,
			String params);
	
	public abstract void getUreaFuelRatiolcar(String callBackmethodName, Activity act,
			String params);
	
	public abstract void getCarMessage(String callBackmethodName, Fragment act,
			String params);
}
