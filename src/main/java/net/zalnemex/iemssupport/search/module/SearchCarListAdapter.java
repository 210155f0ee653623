/*
 * Binds each map in the given list to a row with three text fields: the "name", "chassisnumber"
 * and "esnnumber" values, read case-insensitively. Each row reuses convertView with a ViewHolder
 * kept in its tag, so findViewById runs only when a row is first inflated.
 */
package net.zalnemex.iemssupport.search.module;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import net.zalnemex.iemssupport.R;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;

/**
 * 厂端搜车页面
 */

public class SearchCarListAdapter extends BaseAdapter {

    /**
     * Kept as the same list the caller passed in; getCount calls size on it, so it must not be
     * null.
     */
    private List<Map<String, Object>> data;
    private Context context;

    public SearchCarListAdapter(Context context,
                                List<Map<String, Object>> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Map<String, Object> getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating with a null parent means the item layout's root layout parameters are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_searchcar, null);
            viewHolder.tvDeviceCode = (TextView) convertView.findViewById(R.id.searchcar_txt_deviceCode);
            viewHolder.tvChassisCode = (TextView) convertView.findViewById(R.id.searchcar_txt_chassisCode);
            viewHolder.tvESN = (TextView) convertView.findViewById(R.id.searchcar_txt_esn);
            // Storing the holder in the tag is what lets the else branch recover the three views
            // when a row is reused.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Wrapping in CaseInsensitiveMap lets a key such as "chassisNumber" match "chassisnumber".
        // A missing key gives null from MapUtils.getString.
        Map<String, Object> mapData = new CaseInsensitiveMap(data.get(position));
        String deviceCode = MapUtils.getString(mapData, "name");
        String chassisCode = MapUtils.getString(mapData, "chassisnumber");
        String esn = MapUtils.getString(mapData, "esnnumber");


        // The "name" value is shown in the field bound as the device code.
        viewHolder.tvDeviceCode.setText(deviceCode);
        viewHolder.tvChassisCode.setText(chassisCode);
        viewHolder.tvESN.setText(esn);

        return convertView;
    }

    static class ViewHolder {
        TextView tvDeviceCode;
        TextView tvChassisCode;
        TextView tvESN;
    }

}
