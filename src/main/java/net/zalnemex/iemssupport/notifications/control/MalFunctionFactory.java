/*
 * Returns a new MalFunctionControl, typed as IMalFunctionControl, on every call.
 */
package net.zalnemex.iemssupport.notifications.control;

public class MalFunctionFactory {

    public static IMalFunctionControl getDataOfMsgList() {
        return new MalFunctionControl();
    }
}
