/*
 * Feeds a flat list of vehicle message beans to a list view and coordinates sliding rows. getView
 * binds each bean's flags and plate text to a recycled row and tags the row with its bean. onSlide
 * keeps at most one row open by shrinking the previously opened row whenever another row reports a
 * slide.
 */
package net.zalnemex.iemssupport.vclinfocarlist.module;

import android.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.zalnemex.iems.utils.SlideView;
import net.zalnemex.iemssupport.R;

public class VcllistFragmentListViewAdapter extends BaseAdapter implements
		SlideView.OnSlideListener {
	final String TAG = VcllistFragmentListViewAdapter.class.getSimpleName();

	private Fragment mContext;
	private LayoutInflater mInflater;
	/**
	 * The empty list is replaced in the constructor by the caller's list reference, so later
	 * changes the caller makes to that list are seen here.
	 */
	private List<VcllistFragmentMessageBean> mMessageItems = new ArrayList<VcllistFragmentMessageBean>();
	/**
	 * The row most recently reported as opened (status 2); it is shrunk when a different row
	 * slides.
	 */
	private SlideView mLastSlideViewWithStatusOn;

	public VcllistFragmentListViewAdapter(Fragment context,
			List<VcllistFragmentMessageBean> mMessageItems) {
		mContext = context;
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
		// Ids are positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			// 获得ListItem对象view
			convertView = mInflater.inflate(R.layout.attention_listview_item,
					null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			// 获得Holder
			holder = (ViewHolder) convertView.getTag();
		}

		VcllistFragmentMessageBean item = mMessageItems.get(position);

		// Any key state other than 1 shows the park image.
		if (item.getKeySta() == 1) {
			holder.keySta_img.setVisibility(View.GONE);
		} else {
			holder.keySta_img.setVisibility(View.VISIBLE);
		}
		if (item.getIsFlt() == 0) {
			holder.isFlt_img.setVisibility(View.GONE);
		} else {
			holder.isFlt_img.setVisibility(View.VISIBLE);
		}
		if (item.getIsMtn() == 0) {
			holder.isMtn_img.setVisibility(View.GONE);
		} else {
			holder.isMtn_img.setVisibility(View.VISIBLE);
		}
		holder.centerMsgTop.setText(item.getVclnum());

		// The bean is attached under a keyed tag, separate from the holder in the plain tag.
		convertView.setTag(R.id.attention_adapter_tag, item);
		return convertView;
	}

	@Override
	public void onSlide(View view, int status) {

		// Comparing by reference lets the open row slide again without being shrunk.
		if (mLastSlideViewWithStatusOn != null
				&& mLastSlideViewWithStatusOn != view) {
			mLastSlideViewWithStatusOn.shrink();
		}

		// Only status 2 records a row as open. Other statuses leave the stored reference
		// unchanged.
		if (status == 2) {
			mLastSlideViewWithStatusOn = (SlideView) view;
		}
	}

	private static class ViewHolder {
		public TextView centerMsgTop;
		public TextView centerMsgContent;
		ImageView keySta_img;
		ImageView isMtn_img;
		ImageView isFlt_img;
		TextView time;

		ViewHolder(View view) {
			centerMsgTop = (TextView) view
					.findViewById(R.id.attention_list_item_msg_top);
			keySta_img = (ImageView) view
					.findViewById(R.id.attention_list_item_park_img);
			isMtn_img = (ImageView) view
					.findViewById(R.id.attention_list_item_attention_img);
			isFlt_img = (ImageView) view
					.findViewById(R.id.attention_list_item_failure_img);
		}
	}

}
