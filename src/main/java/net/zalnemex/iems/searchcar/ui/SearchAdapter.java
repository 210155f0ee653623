/*
 * Adapts a list of car maps for a ListView, showing each map's "vclNum" in a one-TextView row.
 * getView inflates a row only when no view is offered for reuse. It tags the new row with a
 * NewPlanAllHolder so recycled rows skip findViewById. The list passed in is the one
 * SearchActivity keeps as listData.
 */
package net.zalnemex.iems.searchcar.ui;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.zalnemex.iemssupport.R;

import org.apache.commons.collections.MapUtils;

public class SearchAdapter extends BaseAdapter {

    /**
     * Empty by default, so an adapter built with only a context reports no rows.
     */
    private List<Map<String, Object>> listitem = new ArrayList<Map<String, Object>>();
    private Context context;

    @Override
    public int getCount() {
        return listitem.size();
    }

    public SearchAdapter(Context context) {
        this.context = context;
    }


    public SearchAdapter(Context context, List<Map<String, Object>> listitem) {
        // The list is kept by reference, not copied, so its owner's changes show after
        // notifyDataSetChanged.
        this.listitem = listitem;
        this.context = context;
    }



    public Context getContext() {
        return this.context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public Object getItem(int arg0) {
        return listitem.get(arg0);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewPlanAllHolder holder = null;

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(this.context);
            convertView = inflater.inflate(R.layout.activity_fault_listview_item, null);
            holder = new NewPlanAllHolder();
            holder.txtChepaihao = (TextView) convertView
                    .findViewById(R.id.xxgz_txt_chepaihao);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder from the branch above.
            holder = (NewPlanAllHolder) convertView.getTag();

        }

        Map<String, Object> mapData = listitem.get(position);
        Log.d("mapData",mapData.toString());
        // A row without "vclNum" gives null here.
        String chepaihao = MapUtils.getString(mapData, "vclNum");

        holder.txtChepaihao.setText(chepaihao);
        return convertView;
    }

}
