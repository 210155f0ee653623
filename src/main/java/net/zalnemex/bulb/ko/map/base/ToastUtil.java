package net.zalnemex.bulb.ko.map.base;

import net.zalnemex.iemssupport.utils.ToastUtils;

/**
 * 提示信息，同 ToastUtils
 */
public class ToastUtil extends ToastUtils {
}
