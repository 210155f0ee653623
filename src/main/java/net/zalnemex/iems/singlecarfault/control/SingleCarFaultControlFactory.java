/*
 * Returns a new SingleCarFaultControl on each call, typed as the interface.
 */
package net.zalnemex.iems.singlecarfault.control;

public class SingleCarFaultControlFactory {
	public static ISingleCarFaultControl getControl() {
		return new SingleCarFaultControl();
	}
}
