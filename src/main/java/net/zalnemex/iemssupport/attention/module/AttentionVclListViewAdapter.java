/*
 * Binds a list of VcllistFragmentMessageBean rows to attention_vcl_listview_item views. getView
 * reuses rows through a ViewHolder kept as the view tag, toggles status icons from the item's int
 * flags, formats the time relative to today, and starts reverse geocoding of the coordinates into
 * the bottom text. onSlide remembers the last expanded SlideView so that when another row reports
 * a slide, the previous one is shrunk.
 */
package net.zalnemex.iemssupport.attention.module;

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
import net.zalnemex.iemssupport.vclinfocarlist.module.VcllistFragmentMessageBean;

import org.apache.commons.lang.StringUtils;

public class AttentionVclListViewAdapter extends BaseAdapter implements SlideView.OnSlideListener {
	final String TAG = AttentionVclListViewAdapter.class.getSimpleName();
    /**
     * The constructor replaces this empty list with the caller's list by reference, so later
     * changes to that list show up after notifyDataSetChanged.
     */
    private List<VcllistFragmentMessageBean> mMessageItems = new ArrayList<VcllistFragmentMessageBean>();
    private LayoutInflater mInflater;
    private Fragment mContext;

	public AttentionVclListViewAdapter(Fragment context, List<VcllistFragmentMessageBean> mMessageItems) {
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
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the row root's layout params are not resolved
            // against the ListView.
            View itemView = mInflater.inflate(R.layout.attention_vcl_listview_item, null);
            convertView = itemView;
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        VcllistFragmentMessageBean item = mMessageItems.get(position);
        //钥匙状态
		if (item.getKeySta() == 0) {
			// A keySta of 0 shows the key icon and any other value hides it, the reverse of isAtn
			// and isFlt below, which show their icon when non-zero.
			holder.keySta_img.setVisibility(View.VISIBLE);
		}else{
			holder.keySta_img.setVisibility(View.GONE);
		}
		// Visibility is set in both branches because a recycled row still carries the previous
		// item's icon state.
		if(item.getIsAtn() == 0){
			holder.isAtn_img.setVisibility(View.GONE);
		}else{
			holder.isAtn_img.setVisibility(View.VISIBLE);
		}
		if(item.getIsFlt() == 0){
			holder.isFlt_img.setVisibility(View.GONE);
		}else{
			holder.isFlt_img.setVisibility(View.VISIBLE);
		}

        holder.centerMsgTop.setText(item.getVclnum());
		holder.tv_Speed.setText(item.getVclSpeed()+"km/h");
        // The time is expected as a date and a time joined by one space, the date split by '-' and
        // the time by ':', as in yyyy-MM-dd HH:mm:ss; tdate becomes yyyyMMdd and hmdate keeps
        // HH:mm.
        if (!StringUtils.isEmpty(item.getTime())) {
            String[] itemarr = item.getTime().split(" ");
            String[] itemarrt = itemarr[0].split("-");
            String[] hm = itemarr[1].split(":");
            String hmdate = hm[0] + ":" + hm[1];
            String tdate = itemarrt[0] + itemarrt[1] + itemarrt[2];

            Calendar mdcalendar = Calendar.getInstance();
            // Calendar months are zero-based, hence the minus one; this calendar only feeds the
            // month/day label in the last branch.
            mdcalendar.set(Integer.valueOf(itemarrt[0]), Integer.valueOf(itemarrt[1]) - 1, Integer.valueOf(itemarrt[2]));

            // Today in yyyyMMdd, the same shape as tdate, so the two can be compared as plain
            // numbers.
            String ddate = new SimpleDateFormat("yyyyMMdd")
                    .format(new Date());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            String byear = String.valueOf(calendar.get(Calendar.YEAR));
            // roll on DAY_OF_YEAR below changes the day without touching the year, so on January 1
            // it lands on December 31 of the same year; the year is lowered by one here to make up
            // for that.
            if (calendar.get(Calendar.MONTH) == 0
                    && calendar.get(Calendar.DAY_OF_MONTH) == 1) {
                byear = String.valueOf(calendar.get(Calendar.YEAR) - 1);
            }
            // Steps back one day to get yesterday's month and day.
            calendar.roll(Calendar.DAY_OF_YEAR, -1);
            String bmonth = String.valueOf(calendar.get(Calendar.MONTH) + 1);
            String bday = String.valueOf(calendar
                    .get(Calendar.DAY_OF_MONTH));
            // Pads to two digits so ydate keeps the yyyyMMdd shape; month 3 and day 7 become "03"
            // and "07".
            if (Integer.valueOf(bmonth) < 10) {
                bmonth = "0" + bmonth;
            }
            if (Integer.valueOf(bday) < 10) {
                bday = "0" + bday;
            }
            String ydate = byear + bmonth + bday;
            /**
             * 当前时间与解析的时间对比结果
             */
            long yy = Long.valueOf(tdate) - Long.valueOf(ddate);
            // A zero difference means today and shows HH:mm; a match with ydate shows the
            // yesterday string; anything else shows month/day without padding, such as 3/7.
            if (yy == 0) {
                holder.Time.setText(hmdate);
            } else if (Long.valueOf(tdate) - Long.valueOf(ydate) == 0) {
                holder.Time.setText(R.string.yesterday);
            } else {
                holder.Time.setText((mdcalendar.get(Calendar.MONTH) + 1) + "/"
                        + mdcalendar.get(Calendar.DAY_OF_MONTH));
            }
        }


        float lng = 0f;
        float lat = 0f;
        // An empty string leaves the coordinate at 0.
        if (!item.getLng().equals("")) {
             lng = Float.valueOf(item.getLng());
        }
        if(!item.getLat().equals("")){
             lat = Float.valueOf(item.getLat());
        }

		Log.e(TAG + "lng = ", item.getLng());
		Log.e(TAG + "lat = ", item.getLat());
		// A new RegeocodeView is made on every bind and given the bottom text view; note that
		// latitude is passed before longitude.
		RegeocodeView test = new RegeocodeView(mContext, holder.centerMsgContent);
		test.regeocode(lat,lng);
        // A keyed tag keeps the item reachable from the row without replacing the ViewHolder
        // stored by setTag(Object).
        convertView.setTag(R.id.attention_adapter_tag, item);
        return convertView;
    }

    /**
     * Holds the row's child views so findViewById runs once per inflated row rather than on every
     * bind.
     */
    private static class ViewHolder {

		public TextView centerMsgTop;
		public TextView centerMsgContent;

		ImageView keySta_img;
		ImageView isAtn_img; //关注
		ImageView isFlt_img; //故障
		TextView Time;
		TextView tv_Speed;	//车速

		ViewHolder(View view) {
			centerMsgTop = (TextView) view.findViewById(R.id.attention_list_item_msg_top);
			centerMsgContent = (TextView) view.findViewById(R.id.attention_list_item_msg_bottom);

			keySta_img = (ImageView) view.findViewById(R.id.attention_list_item_park_img);
			isAtn_img = (ImageView) view.findViewById(R.id.attention_list_item_attention_img);
			isFlt_img = (ImageView) view.findViewById(R.id.attention_list_item_failure_img);
			Time = (TextView) view.findViewById(R.id.attention_list_item_time_tv);
			tv_Speed = (TextView) view.findViewById(R.id.attention_list_item_speed_tv);
		}
    }
    /**
     * 用于判断那个Item处于滑动删除的状态
     */
    private SlideView mLastSlideViewWithStatusOn;

    /**
     * 滑动状态的改变进行的回调方法
     */
    @Override
    public void onSlide(View view, int status) {
        // When a different row reports a slide, the previously expanded row is shrunk first; the
        // same row reporting again is left alone.
        if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
            mLastSlideViewWithStatusOn.shrink();
        }
        // 2：滑动展开状态
        if (status == 2) {
            // Only status 2 is remembered as the open row.
            mLastSlideViewWithStatusOn = (SlideView) view;
        }
    }
}
