/*
 * Plain holder of a group title and a count text. equals accepts a String and compares it with the
 * title, and anything else falls back to identity. hashCode is the title's hash, or 0 when the
 * title is null.
 */
package net.zalnemex.iemssupport.customerlist.module;

/**
 * 分组标题：title为组名，show为显示的数量；与等于组名的String相等
 */
public class GroupItem {
	private String title;
	private String show;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getShow() {
		return show;
	}

	public void setShow(String show) {
		this.show = show;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof String) {
			return o.equals(title);
		}
		return super.equals(o);
	}

	@Override
	public int hashCode() {
		return title == null ? 0 : title.hashCode();
	}
}
