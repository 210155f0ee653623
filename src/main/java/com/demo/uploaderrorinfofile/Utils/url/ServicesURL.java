/*
 * Declares the address to which error logs are uploaded.
 */
package com.demo.uploaderrorinfofile.Utils.url;

/**
 * 服务器地址
 */
public interface ServicesURL {

	String getUploadErrorLogURL();
}
