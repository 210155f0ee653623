/*
 * Builds the home screen rows from a list of integer type codes, one row per entry, each with a
 * label and an icon chosen by its code. Rows are recycled through a ViewHolder kept in the row's
 * tag. The owning HomeFragment supplies the activity used for inflation and resources, and it is
 * also the click listener for every icon.
 */
package net.zalnemex.iemssupport.main.model;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.main.ui.HomeFragment;

public class HomeAdapter extends BaseAdapter {

	List<Integer> list;
	HomeFragment fra;

	public HomeAdapter(List<Integer> list, HomeFragment fra) {
		super();
		this.list = list;
		this.fra = fra;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the list entry; getItemId returns 0 for every
		// row.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = list.get(position);
		ViewHolder hodler;
		// Only a new row inflates the layout and looks up its two views; a recycled row gets them
		// back from its tag.
		if (convertView == null) {
			hodler = new ViewHolder();
			convertView = LayoutInflater.from(fra.getActivity()).inflate(
					R.layout.adapter_home, null);
			hodler.shuoming = (TextView) convertView
					.findViewById(R.id.shouye_tv_mingcheng);
			hodler.tupian = (ImageView) convertView
					.findViewById(R.id.shouye_img_tupian);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHolder) convertView.getTag();
		}
		// Codes 1 to 4 each set a label and an icon. Any other code sets neither, so the row keeps
		// whatever its views already held.
		switch (type) {
		case 1:
			hodler.shuoming.setText(R.string.client_cars);
			hodler.tupian.setImageDrawable(fra.getActivity().getResources()
					.getDrawable(R.drawable.kehucheliang));
			break;
		case 2:
			hodler.shuoming.setText(R.string.service_box);
			hodler.tupian.setImageDrawable(fra.getActivity().getResources()
					.getDrawable(R.drawable.fuwugongjuxiang));
			break;
		case 3:
			hodler.shuoming.setText(R.string.service_station);
			hodler.tupian.setImageDrawable(fra.getActivity().getResources()
					.getDrawable(R.drawable.fuwu_540));
			break;
		case 4:
			hodler.shuoming.setText(R.string.contact_us);
			hodler.tupian.setImageDrawable(fra.getActivity().getResources()
					.getDrawable(R.drawable.lianxi_540));
			break;
		}
		// The position is stored on the image, so the fragment, set as listener, receives a view
		// that carries which row was tapped.
		hodler.tupian.setTag(position);
		hodler.tupian.setOnClickListener(fra);
		return convertView;
	}

	class ViewHolder {
		TextView shuoming;
		ImageView tupian;
	}
}
