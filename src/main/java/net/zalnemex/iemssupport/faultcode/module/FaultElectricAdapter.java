/*
 * Shows one clickable text per integer in the list, choosing a string resource by the value. The
 * activity is the click listener and receives the row position as the view tag.
 */
package net.zalnemex.iemssupport.faultcode.module;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.faultcode.ui.FaultCodeActivity;

/**
 * 电路图入口：列表项为发动机类型 1 ISG12、2 ISF2.8、3 ISF3.8，点击交给 FaultCodeActivity
 */
public class FaultElectricAdapter extends BaseAdapter {

	List<Integer> list;
	FaultCodeActivity act;

	public FaultElectricAdapter(List<Integer> list, FaultCodeActivity act) {
		this.list = list;
		this.act = act;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the list value; list.get(position) gives the type.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(act).inflate(R.layout.adapter_fault_electric, null);
		}
		TextView text = (TextView) convertView.findViewById(R.id.text_ele);
		// A value outside 1 to 3 sets no text, so a recycled row keeps its previous label.
		switch (list.get(position)) {
		case 1:
			text.setText(R.string.isg12_electric);
			break;
		case 2:
			text.setText(R.string.isf28_electric);
			break;
		case 3:
			text.setText(R.string.isf38_electric);
			break;
		}
		// The tag is the position, and handlers map it back to a type through the list.
		text.setTag(position);
		text.setOnClickListener(act);
		return convertView;
	}
}
