/*
 * Supplies the error-log upload address by reading a string resource through the Context given to
 * the constructor.
 */
package com.demo.uploaderrorinfofile.Utils.url;

import android.content.Context;

import com.example.uploaderrorinfofile.R;

/**
 * 服务器地址
 * 
 * <br>功能说明: 发布的测试版的URL
 */
public class ServicesURLReleaseTest implements ServicesURL{
	private Context ctx;
	public ServicesURLReleaseTest(Context ctx){
		this.ctx = ctx;
	}

	@Override
	public String getUploadErrorLogURL() {
		// The resource is looked up again on each call, so the stored Context must remain usable.
		return ctx.getResources().getString(R.string.url_uploaderrorlog);
	}

}
