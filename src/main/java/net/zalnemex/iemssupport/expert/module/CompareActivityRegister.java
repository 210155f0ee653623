/*
 * Holds at most one CompareResultActivity in a static field so other code can finish it;
 * registering replaces the previous one, and finishing does nothing until one is registered.
 */
package net.zalnemex.iemssupport.expert.module;

import net.zalnemex.iemssupport.expert.ui.CompareResultActivity;

/**
 * 注册Moudle，对当前Act执行关闭操作
 */
public class CompareActivityRegister {

	private static CompareResultActivity current;
	 
 	//关闭当前对比Activity
 	public static void finishCompareActCurrent() {
 		if(current != null)
 			current.finish();
 	}
 	//注册当前对比Activity
 	public static void setCompareActCurrent(CompareResultActivity current) {
 		CompareActivityRegister.current = current;
 	}
}
