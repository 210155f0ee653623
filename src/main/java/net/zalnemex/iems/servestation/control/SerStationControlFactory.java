/*
 * Delegates to SinggleCarAddressControlFactory, so whatever that factory returns, shared or new,
 * is what service-station screens get.
 */
package net.zalnemex.iems.servestation.control;

import net.zalnemex.iemssupport.singlecaraddress.control.ISinggleCarAddressControl;
import net.zalnemex.iemssupport.singlecaraddress.control.SinggleCarAddressControlFactory;

/**
 * 周边服务站：与单车位置共用 svSta 接口的控制层
 */
public class SerStationControlFactory {
	public static ISinggleCarAddressControl getControl() {
		return SinggleCarAddressControlFactory.getControl();
	}
}
