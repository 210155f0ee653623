/*
 * Feeds a list view one row per attention entry from the caller's list, reusing row views the list
 * passes back. Each row shows the customer name, shows or hides a mark, and carries its bean as a
 * tag.
 */
package net.zalnemex.iemssupport.attention.module;

import android.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.zalnemex.iemssupport.R;

/**
 * 关注客户列表：客户名称和关注标记
 */
public class AttentionCusListViewAdapter extends BaseAdapter {
	private List<AttentionMessageBean> mMessageItems;
	private LayoutInflater mInflater;

	/**
	 * 列表按引用保存，调用方修改后需notifyDataSetChanged
	 */
	public AttentionCusListViewAdapter(Fragment context, List<AttentionMessageBean> mMessageItems) {
		// The fragment has to be attached at this point, because the inflater comes from
		// getActivity().
		mInflater = LayoutInflater.from(context.getActivity());
		this.mMessageItems = mMessageItems;
	}

	@Override
	public int getCount() {
		return mMessageItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mMessageItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// With a null root, the layout_ attributes on the row layout's root are dropped.
			convertView = mInflater.inflate(R.layout.customatt_listview_item, null);
		}
		AttentionMessageBean item = mMessageItems.get(position);
		((TextView) convertView.findViewById(R.id.customatt_list_item_tvname)).setText(item.getCusName());
		((ImageView) convertView.findViewById(R.id.customatt_list_item_atnimg))
				.setVisibility(item.getIsAtn() == 0 ? View.GONE : View.VISIBLE);
		// Stored under a resource-id key so click code can read the row's bean back. getIsAtn 0
		// hides the mark, and any other value shows it.
		convertView.setTag(R.id.attention_adapter_tag, item);
		return convertView;
	}
}
