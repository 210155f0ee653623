package net.zalnemex.iemssupport.tools.net;

import java.util.Map;

/**
 * 网络请求结果，在主线程回调
 */
public interface NetworkResult {
	/** data: 服务器返回的 JSON（键不区分大小写），str: 原文 */
	void sucess(Map<String, Object> data, String str);

	/** data: 失败提示 */
	void failed(Object data);
}
