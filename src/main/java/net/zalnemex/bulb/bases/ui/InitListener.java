package net.zalnemex.bulb.bases.ui;

import android.os.Bundle;

/**
 * 界面初始化接口，BaseActivity.onCreate 按此顺序调用。
 */
public interface InitListener {
	/**
	 * 设置布局界面
	 */
	void initSetContentView();

	/**
	 * 绑定小部件
	 */
	void initBindWidget();

	/**
	 * 地图控件（需要 savedInstanceState）
	 */
	void MapinitBindWidget(Bundle savedInstanceState);

	/**
	 * 设置控件监听
	 */
	void initSetListener();

	/**
	 * 设置内容数据
	 */
	void initSetData();

	/**
	 * 刷新控件
	 */
	void initRefreshWidget();
}
