/*
 * Feeds a list of daily vehicle records (date, mileage, fuel, fuel per distance) into row views
 * and marks each row's add icon grey or red from its selectstatue flag. Rows are recycled through
 * ViewHolder tags. The add icon of every row reports clicks to the owning WorkLogActivity, and the
 * row's date and position travel with the click in the icon's tag.
 */
package net.zalnemex.iemssupport.worklog.control;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.worklog.ui.WorkLogActivity;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;

public class VehicleReportAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * The backing rows are held by reference, so the list's size and its selectstatue values
     * decide what is drawn on the next refresh.
     */
    private List<Map<String, Object>> listitem;
    /**
     * Cleared and refilled on every getView call, so it holds at most one map: the one for the row
     * drawn last.
     */
    private List<Map<String, Object>> comparelist = new ArrayList<Map<String, Object>>();
   private  WorkLogActivity mContext;

    public VehicleReportAdapter(List<Map<String, Object>> listitem,WorkLogActivity mContext) {
        this.listitem = listitem;
        this.mInflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
    }


    @Override
    public int getCount() {
        return listitem.size();
    }

    @Override
    public Object getItem(int position) {
        return listitem.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View ContentView, ViewGroup groupView) {
        System.out.println("adapter into");
        ViewHolder holder;

        // A new row is inflated and its views are looked up once; a recycled row gets them back
        // from its tag.
        if (ContentView == null) {
            holder = new ViewHolder();
            ContentView = mInflater.inflate(R.layout.vehicle_report_items, null);
            holder.data_item = (TextView) ContentView.findViewById(R.id.data_item);
            holder.licheng_item = (TextView) ContentView.findViewById(R.id.licheng_item);
            holder.youhao_item = (TextView) ContentView.findViewById(R.id.youhao_item);
            holder.bailiyouhao_item = (TextView) ContentView.findViewById(R.id.bailihaoyou_item);
            holder.add_item = (ImageView) ContentView.findViewById(R.id.add_item);
            ContentView.setTag(holder);
        } else {
            holder = (ViewHolder) ContentView.getTag();
        }

        // Wrapping the row in a case-insensitive map lets keys such as "workdate" or "WORKDATE"
        // match; MapUtils.getString gives null for an absent key.
        Map<String, Object> mapData = new CaseInsensitiveMap(listitem.get(position));
        Log.d("mapData", mapData.toString());
        String workDate = MapUtils.getString(mapData, "workDate");
        String runKm = MapUtils.getString(mapData, "runKm");
        String runOil = MapUtils.getString(mapData, "runOil");
        String perKmOil = MapUtils.getString(mapData, "perKmOil");
        // Each row map must hold a Boolean under selectstatue, because a missing value fails on
        // unboxing.
        boolean selectstatue = ((Boolean) mapData.get("selectstatue"));
        if (selectstatue == false) {
            holder.add_item.setBackgroundResource(R.drawable.select_gray);
        } else {
            holder.add_item.setBackgroundResource(R.drawable.select_red);
        }
        holder.add_item.setOnClickListener(mContext);
        /**
         * 防止错关联
         */
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("workDate", workDate);
        map.put("position", position);
        comparelist.clear();
        comparelist.add(map);
        holder.add_item.setTag(map);
        holder.data_item.setText(workDate );
        holder.licheng_item.setText(runKm );
        holder.youhao_item.setText(runOil);
        holder.bailiyouhao_item.setText(perKmOil);

        return ContentView;
    }




    static class ViewHolder {
        TextView data_item;//数据时间
        TextView licheng_item;//当日里程
        TextView youhao_item;//当日油耗
        TextView bailiyouhao_item;//百公里油耗
        ImageView add_item;//添加


    }
}
