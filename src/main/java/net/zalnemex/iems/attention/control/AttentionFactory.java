/*
 * Hands out a new AttentionControl on each call, typed as IAttentionControl.
 */
package net.zalnemex.iems.attention.control;

/**
 * 获取关注车辆列表控制
 */
public class AttentionFactory {
	/**
	 * 获取关注车辆列表
	 */
	public static IAttentionControl getDataOfAttention() {
		return new AttentionControl();
	}
}
