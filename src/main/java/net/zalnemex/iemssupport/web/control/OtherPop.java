/*
 * Shows a full-width popup anchored to the bottom of the screen, listing three string resources in
 * a ListView. Tapping an item clears isFlag, forwards the tap to the caller's listener and
 * dismisses the popup. The wrapper installed by setOnDismissListeners reads that flag, so the
 * caller's dismiss callback fires only when the popup closes some other way, such as a touch
 * outside it.
 */
package net.zalnemex.iemssupport.web.control;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import net.zalnemex.iemssupport.R;

public class OtherPop extends PopupWindow {
	private Context context;
	private PopAdapter adapter;
	private int[] showText={R.string.take_photos,
			R.string.select_photos,R.string.txt_cancel};
	/**
	 * True until an item is tapped; the dismiss wrapper sets it back to true so the next opening
	 * starts fresh.
	 */
	private boolean isFlag=true;
	/**
	 * Besides wiring the list, the constructor makes the popup focusable, gives it a background
	 * and lets a touch outside close it.
	 */
	public OtherPop(Context context,final AdapterView.OnItemClickListener onItemClickListener) {
		super(context);
		this.context=context;
		LayoutInflater inflater = (LayoutInflater) context
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	   //获取自定义布局文件的视图
	    View mMenuView = inflater.inflate(R.layout.layout_popwidow, null);
	    ListView listView=(ListView) mMenuView.findViewById(R.id.customelistview);
	    adapter=new PopAdapter(context);
	    listView.setAdapter(adapter);
	    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				isFlag=false;
				if (onItemClickListener!=null) {
					onItemClickListener.onItemClick(parent, view, position, id);
				}
				dismiss();
			}
		});
	    //设置弹出窗体的View
	    this.setContentView(mMenuView);
	    //设置弹出窗体的宽
	    this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
	    //设置弹出窗体的高
	    this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
	    //设置弹出窗体可点击
	    this.setFocusable(true);
	    //实例化一个ColorDrawable颜色为半透明
	    ColorDrawable dw = new ColorDrawable(0xb0000000);
	    //设置弹出窗体的背景
	    this.setBackgroundDrawable(new BitmapDrawable());
	    //设置点击窗口外边窗口消失
	    this.setOutsideTouchable(true);
	}
	/**
	 * 窗体隐藏监听
	 * @param listeners
	 */
	public void setOnDismissListeners(final OnDismissListener listeners){
		this.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				// A dismissal that follows an item tap skips the caller's listener and only resets
				// the flag; the listener must be non-null whenever the popup can close any other
				// way.
				if (isFlag) {
					listeners.onDismiss();
				}else {
					isFlag=true;
				}
			}
		});
	}
	/**
	 * 适配器
	 */
	public class PopAdapter extends BaseAdapter{

		private Context context;
		public PopAdapter(Context context) {
		    this.context=context;
		}

		@Override
		public int getCount() {
			return showText.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns the resource id as a boxed Integer, not the resolved text.
			return showText[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row is inflated only when no recycled view is offered; otherwise the offered view
			// is refilled.
			if (convertView == null) {
				convertView = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.item_textview, null); 
			}
			TextView tv_title=(TextView) convertView.findViewById(R.id.tv_title);
			tv_title.setText(showText[position]);
			return convertView;
		}
		
	}
	public void show(View view){
		this.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
}
