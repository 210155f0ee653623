/*
 * Declares the single operation for starting a vehicle-list request on behalf of a fragment.
 */
package net.zalnemex.iemssupport.vclinfocarlist.control;

import android.app.Fragment;

public interface IVcllistFragmentControl {

	public void getVclList(String response, Fragment context,
			String postParameter);

}
