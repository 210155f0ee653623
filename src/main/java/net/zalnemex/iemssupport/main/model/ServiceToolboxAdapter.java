/*
 * Shows one icon with a caption per type code in the list, reusing row views through a ViewHolder
 * kept in the row's tag. Clicks on the icon go to the fragment, which receives the row position as
 * the icon's tag.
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
import net.zalnemex.iemssupport.main.ui.ServiceToolboxFragment;

/**
 * 服务工具箱的图标，list 中为类型 1 到 6，同 HomeAdapter
 */
public class ServiceToolboxAdapter extends BaseAdapter {

	List<Integer> list;
	ServiceToolboxFragment fra;

	public ServiceToolboxAdapter(List<Integer> list, ServiceToolboxFragment fra) {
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
		// Returns the position, not the type code.
		return position;
	}

	@Override
	public long getItemId(int position) {
		// Always 0, so ids do not distinguish rows.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = list.get(position);
		ViewHolder hodler;
		// A fresh row gets its holder stored as its tag; a reused row gets the holder back from
		// there.
		if (convertView == null) {
			hodler = new ViewHolder();
			convertView = LayoutInflater.from(fra.getActivity()).inflate(
					R.layout.adapter_service_toolbox, null);
			hodler.shuoming = (TextView) convertView.findViewById(R.id.tv_mingcheng);
			hodler.tupian = (ImageView) convertView.findViewById(R.id.img_tupian);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHolder) convertView.getTag();
		}
		// Types outside 1 to 6 change nothing, so a reused row keeps the previous caption and
		// icon.
		switch (type) {
		case 1:
			hodler.shuoming.setText(R.string.fault_diagnosis);
			hodler.tupian.setImageResource(R.drawable.guzhangzhenduan);
			break;
		case 2:
			hodler.shuoming.setText(R.string.isg12_circuit);
			hodler.tupian.setImageResource(R.drawable.dianlutu);
			break;
		case 3:
			hodler.shuoming.setText(R.string.isf28_circuit);
			hodler.tupian.setImageResource(R.drawable.dianlutu);
			break;
		case 4:
			hodler.shuoming.setText(R.string.isf38_circuit);
			hodler.tupian.setImageResource(R.drawable.dianlutu);
			break;
		case 5:
			hodler.shuoming.setText(R.string.top5_fault);
			hodler.tupian.setImageResource(R.drawable.top5);
			break;
		case 6:
			hodler.shuoming.setText(R.string.terminal_installation);
			hodler.tupian.setImageResource(R.drawable.anzhuang);
			break;
		}
		// Set on every call so a reused row reports its new position; the fragment looks the type
		// up by that position.
		hodler.tupian.setTag(position);
		hodler.tupian.setOnClickListener(fra);
		return convertView;
	}

	class ViewHolder {
		TextView shuoming;
		ImageView tupian;
	}
}
