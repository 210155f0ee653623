/*
 * Shows malfunction messages in a list whose rows can be slid sideways. Each row is the inflated
 * item layout wrapped in a SlideView and reused through a ViewHolder kept in the view's tag.
 * getView fills a row from the bean at that position: unhandled entries (state 0) are black, with
 * the fault code coloured by level, and handled ones are greyed. The adapter also listens for
 * slides and remembers the last row slid open, so sliding a different row shrinks that one.
 */
package net.zalnemex.iemssupport.notifications.module;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.zalnemex.iems.utils.SlideView;
import net.zalnemex.iemssupport.R;

public class MalfunctionListViewAdapter extends BaseAdapter implements
		SlideView.OnSlideListener {
	/**
	 * The constructor replaces this list with the caller's own list by plain assignment, so later
	 * changes the caller makes to it show up after notifyDataSetChanged.
	 */
	private List<MalfunctionMessageBean> mMessageItems = new ArrayList<MalfunctionMessageBean>();
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Null until the first slide reported with status 2.
	 */
	private SlideView mLastSlideViewWithStatusOn;

	public MalfunctionListViewAdapter(Context context,
			List<MalfunctionMessageBean> mMessageItems) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		this.mMessageItems = mMessageItems;
	}

	public int getCount() {
		return mMessageItems.size();
	}

	public Object getItem(int position) {
		return mMessageItems.get(position);
	}

	/**
	 * The position serves as the id, so ids shift when items are inserted or removed.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast assumes every recycled view is a SlideView built below.
		SlideView slideView = (SlideView) convertView;
		if (slideView == null) {
			View itemView = mInflater.inflate(
					R.layout.malfunction_listview_item, null);

			slideView = new SlideView(mContext);
			slideView.setContentView(itemView);

			slideView.setOnSlideListener(this);
			// findViewById searches the SlideView's descendants, so the holder finds the TextViews
			// inside the wrapped content view.
			ViewHolder holder2 = new ViewHolder(slideView);
			slideView.setTag(holder2);
		}
		ViewHolder holder = (ViewHolder) slideView.getTag();

		final MalfunctionMessageBean item = mMessageItems.get(position);
		// Binds the row back to the bean; shrink then closes the row, since a recycled view may
		// still be open from the item it showed before.
		item.slideView = slideView;
		item.slideView.shrink();

		holder.title.setText(item.getVclNum());
		// Both strings must parse as integers, otherwise Integer.valueOf throws
		// NumberFormatException.
		int fltLev = Integer.valueOf(item.getFltLev());
		int itemstate = Integer.valueOf(item.getState());
		if (itemstate == 0)// 未处理
		{
			holder.title.setTextColor(Color.parseColor("#000000"));
			holder.date.setTextColor(Color.parseColor("#000000"));
			holder.content_name.setTextColor(Color.parseColor("#000000"));
			holder.content.setTextColor(Color.parseColor("#000000"));
			holder.name.setTextColor(Color.parseColor("#000000"));

			// Levels 3 and 2 share one colour and level 1 is opaque black, for example fltLev "4"
			// turns the code red.
			if (fltLev == 4) {
				holder.show.setTextColor(Color.RED);
			} else if (fltLev == 3) {
				holder.show.setTextColor(0xFFFCB72C);
			} else if (fltLev == 2) {
				holder.show.setTextColor(0xFFFCB72C);
			} else if (fltLev == 1) {
				holder.show.setTextColor(0xFF000000);
			}
		} else {
			// Any non-zero state greys every text with the same semi-transparent grey.
			holder.title.setTextColor(Color.parseColor("#99808080"));
			holder.show.setTextColor(Color.parseColor("#99808080"));
			holder.date.setTextColor(Color.parseColor("#99808080"));
			holder.content_name.setTextColor(Color.parseColor("#99808080"));
			holder.content.setTextColor(Color.parseColor("#99808080"));
			holder.name.setTextColor(Color.parseColor("#99808080"));
		}

		holder.show.setText(item.getFltCode());
		holder.date.setText(item.getFltTime());
		holder.content_name.setText(R.string.guzhangmiaoshuNo);
		holder.content.setText(item.getFltCont());
		// A name such as "Depot" is shown as "(Depot)".
		if (!item.getCusName().equals("")) {
			holder.name.setText("(" + item.getCusName() + ")");
		} else {
			// clear text left over from a recycled row
			holder.name.setText("");
		}
		// This keyed tag stores the bean beside the ViewHolder tag without overwriting it.
		slideView.setTag(R.id.malfunction_adapter_tag, item);
		return slideView;
	}

	/**
	 * Another row sliding closes the remembered open row, and the check against the same view
	 * stops a row from closing itself.
	 */
	public void onSlide(View view, int status) {
		if (mLastSlideViewWithStatusOn != null
				&& mLastSlideViewWithStatusOn != view) {
			mLastSlideViewWithStatusOn.shrink();
		}

		// 2: the item has been slid open
		if (status == 2) {
			mLastSlideViewWithStatusOn = (SlideView) view;
		}
	}

	/**
	 * Caches the six TextView lookups so recycled rows skip findViewById.
	 */
	private static class ViewHolder {
		public TextView title;
		public TextView show;
		public TextView date;
		public TextView content_name;
		public TextView content;
		public TextView name;

		ViewHolder(View view) {
			title = (TextView) view.findViewById(R.id.malfunction_item_title_txt);
			show = (TextView) view.findViewById(R.id.malfunction_item_show_txt);
			date = (TextView) view.findViewById(R.id.malfunction_item_date);
			content_name = (TextView) view
					.findViewById(R.id.malfunction_item_content_name_txt);
			content = (TextView) view
					.findViewById(R.id.malfunction_item_content_txt);
			name = (TextView) view
					.findViewById(R.id.malfunction_item_cusname_txt);
		}
	}
}
