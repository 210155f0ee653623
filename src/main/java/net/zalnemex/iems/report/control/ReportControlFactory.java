/*
 * A new instance is made on every call, so callers share no state through the control this factory
 * returns.
 */
package net.zalnemex.iems.report.control;

/**
 * @function 报表控制类的控制器工厂
 * @description 
 *	当flag为true时，使用ReportControl与后台进行通讯；
 *  当flag为false时，使用不与后台通讯的ReportControlTestImp。
 */

public class ReportControlFactory {
	private static Boolean flag =true;
	
	public static IReportControl getControl()
	{
		return flag?new ReportControl():new ReportControlTestImp();
	}
	
}
