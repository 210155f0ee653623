/*
 * Returns a new IExpertControl on each call, choosing ExpertControl while the private flag is
 * true.
 */
package net.zalnemex.iemssupport.expert.control;

/**
 *专家助手模块IExpertControl接口的工厂类
 */
public class ExpertControlFactory {

	private static Boolean flag = true; 
	public static IExpertControl getControl(){
		IExpertControl control;
		if(flag)
			control = new ExpertControl();
		else{
			control = new ExpertControlTestImp();
		}
		return control;
	}
}
