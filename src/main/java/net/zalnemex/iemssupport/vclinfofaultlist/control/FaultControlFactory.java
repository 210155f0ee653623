/*
 * Returns a new IFaultControl on each call: FaultControl while flag is true, its initial value,
 * and FaultControlTestImp otherwise.
 */
package net.zalnemex.iemssupport.vclinfofaultlist.control;

public class FaultControlFactory {
    private static Boolean flag = true;

    public static IFaultControl getControl() {
        if (flag) {
            return new FaultControl();
        } else {
            return new FaultControlTestImp();
        }
    }
}
