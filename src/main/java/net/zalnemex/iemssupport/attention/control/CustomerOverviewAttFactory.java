/*
 * Returns a new CustomerOverviewAttControl on each call, typed as its interface.
 */
package net.zalnemex.iemssupport.attention.control;

/**
 * 获取关注列表控制
 *
 */
public class CustomerOverviewAttFactory {
	/**
	 * 获取关注列表
	 */
	public static ICustomerOverviewAttControl getDataOfAttention() {
		return new CustomerOverviewAttControl();
	}
}
