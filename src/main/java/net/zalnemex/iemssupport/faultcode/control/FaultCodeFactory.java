/*
 * FaultCodeControl() builds a new control instance on each call.
 */
package net.zalnemex.iemssupport.faultcode.control;

public class FaultCodeFactory {
	public static IFaultCodeControl FaultCodeControl() {
		return new FaultCodeControl();
	}
}
