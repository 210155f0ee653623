/*
 * Each call returns a new control: the network one while flag is true, otherwise the empty test
 * one.
 */
package net.zalnemex.iemssupport.ureafuelratio.control;

public class UreaFuelRatioControlFactory {
	private static Boolean flag = true;
	public static IUreaFuelRatioControl getControl() {
		return flag ? new UreaFuelRatioControl() : new UreaFuelRatioControlTestImp();
	}
}
