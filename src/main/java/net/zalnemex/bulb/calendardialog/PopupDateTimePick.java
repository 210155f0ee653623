/*
 * Bottom popup with a date picker and a 24-hour time picker that edits one of two private Calendar
 * copies. show(isBegin) loads the chosen copy into the pickers and remembers which copy it is. The
 * confirm button writes the pickers back into that copy and calls the listener; the caller then
 * reads both copies through the getters. Cancel only dismisses the popup.
 */
package net.zalnemex.bulb.calendardialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TimePicker;

import net.zalnemex.bulb.R;

import java.util.Calendar;

/**
 * 选择开始或结束的日期时间的弹出窗口。在副本上选择，点"确定"后交给 setOnClickListener 设置的监听，
 * 由调用方读取 getBeginCalendar/getEndCalendar 判断是否合适。
 */
public class PopupDateTimePick extends PopupWindow implements View.OnClickListener {
	private Activity activity;
	private Calendar beginCalendar;
	private Calendar endCalendar;
	private DatePicker datePicker;
	private TimePicker timePicker;
	private View.OnClickListener onClickListener;
	private boolean isBegin;

	public PopupDateTimePick(Activity activity, Calendar beginCalendar, Calendar endCalendar) {
		// The last argument makes the window focusable, so the pickers can take input.
		super(activity.getLayoutInflater().inflate(R.layout.date_time_pick, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.activity = activity;
		// Cloning keeps the caller's Calendars unchanged; edits go only to these copies.
		this.beginCalendar = (Calendar) beginCalendar.clone();
		this.endCalendar = (Calendar) endCalendar.clone();
		View view = getContentView();
		datePicker = (DatePicker) view.findViewById(net.zalnemex.iemssupport.R.id.datePicker1);
		timePicker = (TimePicker) view.findViewById(R.id.timePicker1);
		timePicker.setIs24HourView(true);
		((Button) view.findViewById(R.id.btn_datetime_sure)).setOnClickListener(this);
		((Button) view.findViewById(R.id.btn_datetime_cancel)).setOnClickListener(this);
	}

	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	public Calendar getBeginCalendar() {
		return beginCalendar;
	}

	public Calendar getEndCalendar() {
		return endCalendar;
	}

	/**
	 * @param isBegin true 选开始时间，false 选结束时间
	 */
	public void show(boolean isBegin) {
		this.isBegin = isBegin;
		Calendar c = isBegin ? beginCalendar : endCalendar;
		datePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		timePicker.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(c.get(Calendar.MINUTE));
		showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_datetime_cancel) {
			dismiss();
			return;
		}
		// isBegin holds whatever the last show call set.
		Calendar c = isBegin ? beginCalendar : endCalendar;
		// Seconds become 0, while milliseconds and time zone keep the copy's values; picking 14:05
		// sets HOUR_OF_DAY to 14 and MINUTE to 5.
		c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
				timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
		// Confirm does not dismiss the window here, and the listener receives the confirm button
		// as its view.
		if (onClickListener != null) {
			onClickListener.onClick(v);
		}
	}
}
