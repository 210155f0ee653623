/*
 * Simple factory for the all-defects control. The shared static flag, true by default, makes
 * getControl return AllDefectControl; setting it false returns the empty test implementation
 * instead.
 */
package net.zalnemex.iemssupport.singlecardefect.control;

public class AllDefectControlFactory {
	
	public static boolean flag=true;
	
	/**
	 * 功能描述：全部故障的Control的简单工厂
	 * @return
	 */
	public static IAllDefectControl getControl(){
		if(flag) return new AllDefectControl();
		 else return new AllDefectControlTestImp();
	}

}
