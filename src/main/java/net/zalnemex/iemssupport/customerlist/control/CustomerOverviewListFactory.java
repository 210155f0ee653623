/*
 * Each getDataOfVehicleGroup call returns a new CustomerOverviewListControl behind the interface.
 */
package net.zalnemex.iemssupport.customerlist.control;

public class CustomerOverviewListFactory {
	public static ICustomerOverviewListControl getDataOfVehicleGroup(){
		return new CustomerOverviewListControl();
	}
}
