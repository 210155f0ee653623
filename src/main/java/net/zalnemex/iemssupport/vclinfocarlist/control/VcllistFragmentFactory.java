/*
 * Supplies the vehicle-list control, creating a new instance on every call.
 */
package net.zalnemex.iemssupport.vclinfocarlist.control;

public class VcllistFragmentFactory {
	public static IVcllistFragmentControl getDataOfVcllist() {

		return new VcllistFragmentControl();
	}
}
