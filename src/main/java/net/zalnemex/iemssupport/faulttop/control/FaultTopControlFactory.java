/*
 * Returns a FaultTopControl while the private flag stays true, and the FaultTopControlTestImp
 * otherwise.
 */
package net.zalnemex.iemssupport.faulttop.control;

public class FaultTopControlFactory {
	private static Boolean flag = true;	
	public static IFaultTopoControl getControl(){
		return flag ? new FaultTopControl() : new FaultTopControlTestImp();
	}
}
