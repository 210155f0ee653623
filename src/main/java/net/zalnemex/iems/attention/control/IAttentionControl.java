/*
 * Contract for requesting the vehicle list with a named fragment callback.
 */
package net.zalnemex.iems.attention.control;

import android.app.Fragment;

public interface IAttentionControl {

	public void getVclList(String callBackmethodName, Fragment context, String jsonParams);

}
