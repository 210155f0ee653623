/*
 * Mutable holder for one notification switch: a title, an on/off flag and the integer mark, lv1,
 * lv2 and stat values. Nothing is validated, so unset ints stay 0 and an unset title stays null.
 */
package net.zalnemex.iemssupport.notificationset.model;

/**
 * 通知开关：标题、是否打开、标记、lv1/lv2 类型、状态
 */
public class NotificationSetChildItem {
	private String title;
	private boolean checked;
	private int mark;
	private int lv1;
	private int lv2;
	private int stat;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public int getMark() {
		return mark;
	}

	public void setMark(int mark) {
		this.mark = mark;
	}

	public void setLv1(int lv1) {
		this.lv1 = lv1;
	}

	public int getLv2() {
		return lv2;
	}

	public void setLv2(int lv2) {
		this.lv2 = lv2;
	}

	public void setStat(int stat) {
		this.stat = stat;
	}
}
