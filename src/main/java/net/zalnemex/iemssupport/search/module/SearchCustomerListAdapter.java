/*
 * Lists customer search results, one map per row, showing a name and a code. It reuses the car
 * search row layout: the device-code and chassis-code views carry the name and code, and the ESN
 * view is hidden.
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
 * 搜索客户结果：客户名称和客户编码
 */
public class SearchCustomerListAdapter extends BaseAdapter {

    private List<Map<String, Object>> data;
    private Context context;

    public SearchCustomerListAdapter(Context context,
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
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // Rows are recycled through a ViewHolder kept in the view tag, so the findViewById lookups
        // and the hiding of the ESN view happen only when a row is first inflated; a reused row
        // keeps the ESN view hidden because nothing here shows it again.
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_searchcar, null);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.searchcar_txt_deviceCode);
            viewHolder.tvCode = (TextView) convertView.findViewById(R.id.searchcar_txt_chassisCode);
            convertView.findViewById(R.id.searchcar_txt_esn).setVisibility(View.GONE);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Each call copies the row map into a CaseInsensitiveMap, so server keys such as "NAME" or
        // "Code" still match "name" and "code"; a missing key makes MapUtils.getString return
        // null.
        Map<String, Object> mapData = new CaseInsensitiveMap(data.get(position));
        viewHolder.tvName.setText(MapUtils.getString(mapData, "name"));
        viewHolder.tvCode.setText(MapUtils.getString(mapData, "code"));
        return convertView;
    }

    static class ViewHolder {
        TextView tvName;
        TextView tvCode;
    }

}
