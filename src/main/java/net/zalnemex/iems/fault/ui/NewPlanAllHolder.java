/*
 * Plain container of public view fields for one row: plate, position and time texts, three colour
 * images, and four fault-id texts.
 */
package net.zalnemex.iems.fault.ui;

import android.widget.ImageView;
import android.widget.TextView;

class NewPlanAllHolder {
	//车牌号
	public TextView txtChepaihao;
	//位置
	public TextView txtPosition;
	//时间
	public TextView time;
	//红色图片
	public ImageView imgRed;
	//黄色图片
	public ImageView imgYellow;
	//绿色图片
	public ImageView imgGreen;

	/** 故障信息adapter  */
	// 故障Id
	public  TextView txtGzidRed ;
	/**
	 * No logic here; each field stays null until assigned.
	 */
	public  TextView txtGzidYellowYes ;
	public  TextView txtGzidYellowNo ;
	public  TextView txtGzidBlue ;
}
