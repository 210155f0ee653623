/*
 * Contract for starting a customer-list query from a JSON body, a target fragment and a callback
 * method name.
 */
package net.zalnemex.iemssupport.customerlist.control;

import android.app.Fragment;

public interface ICustomerOverviewListControl {
	public void getVclList(String callBackmethodName, Fragment fragment, String json);
}
