/*
 * Binds a list of vehicle entries to list rows: status icons, plate number, a relative time label
 * and an address looked up from the coordinates. getView reuses recycled rows through a ViewHolder
 * kept in the row's plain tag and also stores the bound bean under a keyed tag. As the slide
 * listener, it keeps a reference to the last row slid open and shrinks it when another row reports
 * a slide, so at most one row stays open.
 */
package net.zalnemex.iems.attention.model;

import android.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.zalnemex.iems.utils.RegeocodeView;
import net.zalnemex.iems.utils.SlideView;
import net.zalnemex.iemssupport.R;

import org.apache.commons.lang.StringUtils;

/**
 * 关注
 * 
 */
public class AttentionListViewAdapter extends BaseAdapter implements SlideView.OnSlideListener {
	final String TAG=AttentionListViewAdapter.class.getSimpleName();
	private LayoutInflater mInflater;

	/**
	 * Assigned by reference in the constructor, so changes the caller makes to its list show here
	 * once the adapter is notified.
	 */
	private List<AttentionMessageBean> mMessageItems = new ArrayList<AttentionMessageBean>();
	/**
	 * The row currently slid open, or null before any row opens.
	 */
	private net.zalnemex.iems.utils.SlideView mLastSlideViewWithStatusOn;
	private Fragment mContext;

	public AttentionListViewAdapter(Fragment context, List<AttentionMessageBean> mMessageItems) {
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

		// The position doubles as the id, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflates only when there is no recycled row; the holder kept in the plain tag avoids
		// repeated findViewById calls.
		if (convertView == null) {

			View view = mInflater.inflate(R.layout.attention_listview_item, null);
			holder = new ViewHolder(view);
			convertView=view;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AttentionMessageBean item = mMessageItems.get(position);
		// keySta 0 shows the key icon; the attention and fault icons show when their flags are
		// non-zero.
		if (item.getKeySta() == 0) {
			holder.keySta_img.setVisibility(View.VISIBLE);
		} else {
			holder.keySta_img.setVisibility(View.GONE);
		}
		if (item.getIsAtn() == 0) {
			holder.isAtn_img.setVisibility(View.GONE);
		} else {
			holder.isAtn_img.setVisibility(View.VISIBLE);
		}
		if (item.getIsFlt() == 0) {
			holder.isFlt_img.setVisibility(View.GONE);
		} else {
			holder.isFlt_img.setVisibility(View.VISIBLE);
		}
		holder.centerMsgTop.setText(item.getVclnum());
		
		//转化时间
		
		if(!StringUtils.isEmpty(item.getTime())){
			// The time must be a date and a time separated by a space, the date split by '-' and
			// the time by ':', with at least year, month, day, hour and minute, or the indexing
			// throws. tdate joins the date parts as given, so they must be zero-padded to compare
			// with the yyyyMMdd strings below.
			String [] itemarr=item.getTime().split(" ");
			String [] itemarrt=itemarr[0].split("-");
			String [] hm=itemarr[1].split(":");
			String hmdate=hm[0]+":"+hm[1];
			String tdate=itemarrt[0]+itemarrt[1]+itemarrt[2];	
			Calendar mdcalendar=Calendar.getInstance();
			// Calendar months are 0-based, hence the -1; this calendar only feeds the
			// month-and-day label.
			mdcalendar.set(Integer.valueOf(itemarrt[0]),Integer.valueOf(itemarrt[1])-1,Integer.valueOf(itemarrt[2]));
			SimpleDateFormat timedate=new SimpleDateFormat("yyyyMMdd");
			String ddate=timedate.format(new Date());
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new Date());
			String byear=String.valueOf(calendar.get(Calendar.YEAR));
			// roll changes only the day field and leaves the year unchanged, so on the first day
			// of January the year for yesterday is taken one back here.
			if(calendar.get(Calendar.MONTH)==0&&calendar.get(Calendar.DAY_OF_MONTH) == 1){
				byear=String.valueOf(calendar.get(Calendar.YEAR)-1);
			}
			calendar.roll(Calendar.DAY_OF_YEAR, -1); 
				String bmonth=String.valueOf(calendar.get(Calendar.MONTH)+1);
				String bday=String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
				// Month and day are zero-padded so ydate has the same yyyyMMdd shape as tdate and
				// ddate.
				if(Integer.valueOf(bmonth)<10){
					bmonth="0"+bmonth;
				}
				if(Integer.valueOf(bday)<10){
					bday="0"+bday;
				}
			String ydate=byear+bmonth+bday;
			// A date equal to today shows hour:minute, one equal to yesterday shows the word for
			// yesterday, and any other date shows month and day.
			if((Long.valueOf(tdate)-Long.valueOf(ddate))==0){
				holder.Time.setText(hmdate);
			}else if((Long.valueOf(tdate)-Long.valueOf(ydate))==0){
				holder.Time.setText("昨天");
			}else{
				holder.Time.setText((mdcalendar.get(Calendar.MONTH)+1)+"月"+mdcalendar.get(Calendar.DAY_OF_MONTH)+"日");
			}	
		}
		// Empty coordinates stay 0; non-empty ones must parse as floats, or valueOf throws.
		float lngs=0,lats=0;
		if(!item.getLng().equals("")&&item.getLng()!=""){
			lngs=Float.valueOf(item.getLng());
		}
		if(!item.getLat().equals("")&&item.getLat()!=""){
			lats=Float.valueOf(item.getLat());
		}
		Log.e(TAG+"lng = ", item.getLng());
		Log.e(TAG+"lat = ", item.getLat());
		// A new RegeocodeView on each bind writes the looked-up address into the content text;
		// latitude is passed first, then longitude.
		RegeocodeView test=new RegeocodeView(mContext, holder.centerMsgContent);
		test.regeocode(lats,lngs);
		// The bean goes under a keyed tag, separate from the holder in the plain tag, so the row's
		// item can be read back from the view.
		convertView.setTag(R.id.attention_adapter_tag, item);
		return convertView;
	}
	

	@Override
	public void onSlide(View view, int status) {
		// Shrinking the previously open row first keeps at most one row open.
		if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
			mLastSlideViewWithStatusOn.shrink();
		}

		// 2: the view has slid open
		if (status == SlideView.SLIDE_STATUS_ON) {
			mLastSlideViewWithStatusOn = (SlideView) view;
		}
	}

	/**
	 * Caches the six child views of one inflated row; it is built once per inflation and reused
	 * with the row.
	 */
	private static class ViewHolder {
		public TextView centerMsgTop;
		public TextView centerMsgContent;
		TextView Time;
		ImageView keySta_img;
		ImageView isAtn_img;
		ImageView isFlt_img;

		ViewHolder(View view) {
			centerMsgTop = (TextView) view.findViewById(R.id.attention_list_item_msg_top);
			centerMsgContent = (TextView) view.findViewById(R.id.attention_list_item_msg_bottom);
			Time = (TextView) view.findViewById(R.id.attention_list_item_time_tv);
			keySta_img = (ImageView) view.findViewById(R.id.attention_list_item_park_img);
			isAtn_img = (ImageView) view.findViewById(R.id.attention_list_item_attention_img);
			isFlt_img = (ImageView) view.findViewById(R.id.attention_list_item_failure_img);
		}
	}
}
