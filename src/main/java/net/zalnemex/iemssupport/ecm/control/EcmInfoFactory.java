/*
 * Each getEcmInfo call returns a new EcmInfoControl behind the interface.
 */
package net.zalnemex.iemssupport.ecm.control;

/**
 * 获取ECM信息
 */
public class EcmInfoFactory {
	public static IEcmInfoControl getEcmInfo(){
		return new EcmInfoControl();
	}
}
