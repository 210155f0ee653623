/*
 * Group header holding only a title, with equality keyed on that title so a group can be matched
 * by another group or by the bare title string.
 */
package net.zalnemex.iemssupport.notificationset.model;

/**
 * 通知开关分组；与同标题的 String 相等（按组名查找分组时用）
 */
public class NotificationSetGroupItem {
	private String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof String) {
			return o.equals(title);
		}
		// String.valueOf turns a null title into "null", so two untitled groups compare equal,
		// while a String argument never matches a null title.
		return o instanceof NotificationSetGroupItem && String.valueOf(title).equals(((NotificationSetGroupItem) o).title);
	}

	@Override
	public int hashCode() {
		// Hashes the same String.valueOf form that equals compares, so groups equal by title share
		// a hash.
		return String.valueOf(title).hashCode();
	}
}
