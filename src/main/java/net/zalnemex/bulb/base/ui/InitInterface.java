package net.zalnemex.bulb.base.ui;

/**
 * 视图接口
 * 
 */
public interface InitInterface {	
	/**
	 * 初始获取父级传递参数
	 */
	void initGetDataFromParent();

	/**
	 * 设置布局界面
	 */
	void initSetContentView();

	/**
	 * 绑定小部件
	 */
	void initBindWidget();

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
