/*
 * Chooses the control implementation; while flag is true, getControl returns a new
 * SingleCarRecordControl on every call.
 */
package net.zalnemex.iemssupport.singlecarrecord.control;

public class SingleCarRecordControlFactory {

    private static Boolean flag = true;

    public static ISingleCarRecordControl getControl() {
        return flag ? new SingleCarRecordControl() : new SingleCarRecordControlTestImp();
    }

}
