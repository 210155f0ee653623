/*
 * Picks which control implementation callers receive, based on a static flag.
 */
package net.zalnemex.iemssupport.singlecaraddress.control;

public class SinggleCarAddressControlFactory {

    private static Boolean flag = true;

    public static ISinggleCarAddressControl getControl() {
        // The flag is never reassigned here, so this returns the posting implementation.
        return flag ? new SinggleCarAddressControl()
                : new SinggleCarAddressControlTestImp();
    }
}
