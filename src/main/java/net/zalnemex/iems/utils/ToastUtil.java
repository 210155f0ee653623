package net.zalnemex.iems.utils;

import net.zalnemex.iemssupport.utils.ToastUtils;

/**
 * 提示信息，同 ToastUtils
 */
public class ToastUtil extends ToastUtils {
}
