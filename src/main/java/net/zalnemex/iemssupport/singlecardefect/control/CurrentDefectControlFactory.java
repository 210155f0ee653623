/*
 * Simple factory for the current-defects control. The shared static flag, true by default, makes
 * getControl return CurrentDefectControl; setting it false returns CurrentDefectControlTestImp,
 * whose methods do nothing.
 */
package net.zalnemex.iemssupport.singlecardefect.control;

/**
 * 功能描述：当前故障的Control的简单工厂
 */
public class CurrentDefectControlFactory{
	
	public static boolean flag=true;
	
	/**
	 * 功能描述：当前故障的Control的简单工厂
	 * @return
	 */
	public static ICurrentDefectControl getControl(){
		if(flag) return new CurrentDefectControl();
		 else return new CurrentDefectControlTestImp();
	}

}
