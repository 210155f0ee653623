/*
 * Holds customer and vehicle identifiers in public static fields, all initially empty, so any
 * class in the process can read or overwrite them.
 */
package net.zalnemex.iemssupport.singlecardefect.module;

/**
 * 功能描述：通过当前类来缓存客户及车辆数据。
 */
public class Utils {
	public static String cusName = "";
	public static String cusCode = "";
	public static String Vclid = "";
	public static String weixiu_Vclid="";// 维修业务中存储车辆的VCLID
}
