/*
 * Binds a list of vehicle maps to list rows that show a plate, a position text, the imgGreen
 * marker and a stack of fault sub-rows. getView reuses each row's cached views, then on every bind
 * empties the fault container. It refills it in four passes over the item's fltlist, by fltlev 4,
 * 3, 2 and then 1, and wires codes that have a cleanstep to the owning FaultFragment.
 * toggleAtnStatus edits the same maps in place, so the marker follows on the next bind. getView
 * needs activity, which only the fragment constructor sets.
 */
package net.zalnemex.iemssupport.vclinfofaultlist.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.iems.utils.RegeocodeView;
import net.zalnemex.iemssupport.R;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

public class FaultAdapter extends BaseAdapter {

    /**
     * Held by reference from the constructor, so toggleAtnStatus writes into the caller's maps.
     */
    private List<Map<String, Object>> listitem = new ArrayList<Map<String, Object>>();

    /**
     * Click listener for underlined fault codes; only the two-argument constructor sets it.
     */
    private FaultFragment fragmet;
    private Context context;
    private Activity activity;
    ViewGroup.LayoutParams params;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Leaves activity and fragmet unset, while getView inflates from activity; use the fragment
     * constructor for an adapter that is displayed.
     */
    public FaultAdapter(Context context) {
        this.context = context;
    }

    /**
     * Caches fragmet.getActivity(), so the fragment must already be attached when the adapter is
     * built.
     */
    public FaultAdapter(FaultFragment fragmet, List<Map<String, Object>> listitem) {
        this.listitem = listitem;
        this.fragmet = fragmet;
        this.activity = fragmet.getActivity();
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
        // Ids are positions, so they do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewPlanAllHolder holder = null;
        NewPlanAllHolder1 holder1 = null;
        // A new row is inflated and its views cached in the default tag; a recycled row hands them
        // back from that tag instead of repeating the findViewById lookups.
        if (convertView == null) {

            LayoutInflater inflater = LayoutInflater.from(activity);
            convertView = inflater.inflate(R.layout.activity_fault_listview_item, null);
            holder = new NewPlanAllHolder();
            holder.txtChepaihao = (TextView) convertView.findViewById(R.id.xxgz_txt_chepaihao);
            holder.txtPosition = (TextView) convertView.findViewById(R.id.xxgz_txt_position);

            holder.txtGzidRed = (TextView) convertView.findViewById(R.id.xxgz_txt_gzidred);
            holder.txtGzidYellowYes = (TextView) convertView.findViewById(R.id.xxgz_txt_gzidyellowyes);
            holder.txtGzidYellowNo = (TextView) convertView.findViewById(R.id.xxgz_txt_gzidyellowno);
            holder.txtGzidBlue = (TextView) convertView.findViewById(R.id.xxgz_txt_gzidblue);

            holder.imgRed = (ImageView) convertView.findViewById(R.id.xxgz_img_red);
            holder.imgYellow = (ImageView) convertView.findViewById(R.id.xxgz_img_yellow);
            holder.imgGreen = (ImageView) convertView.findViewById(R.id.xxgz_img_green);

            holder.gzLinear = (LinearLayout) convertView.findViewById(R.id.xxgz_linear_gz);

            convertView.setTag(holder);
        } else {
            holder = (NewPlanAllHolder) convertView.getTag();
        }

        // A keyed tag, separate from the holder in the default tag, stores the bound item so code
        // holding the row view can reach its data.
        convertView.setTag(R.id.attention_adapter_tag, this.listitem.get(position));
        Map<String, Object> mapData = listitem.get(position);
        Log.d("mapData", mapData.toString());
        // Keys are read in lower case (vclnum, isatn, fltlist, fltlev); MapUtils returns 0 for a
        // missing number, so missing lat and lng both become 0.
        int vclid = MapUtils.getIntValue(mapData, "vclid");
        String vclNum = MapUtils.getString(mapData, "vclnum");
        String esnnum = MapUtils.getString(mapData, "esnnum");
        float lng = MapUtils.getFloatValue(mapData, "lng");
        float lat = MapUtils.getFloatValue(mapData, "lat");
        int isAtn = MapUtils.getIntValue(mapData, "isatn");
        // Any non-zero isatn, including the string "1" written by toggleAtnStatus, shows imgGreen;
        // both branches set visibility because a recycled row keeps its last state.
        if (isAtn == 0) {
            holder.imgGreen.setVisibility(View.GONE);
        } else {
            holder.imgGreen.setVisibility(View.VISIBLE);
        }
        // A missing fltlist gives an empty list, leaving the fault container empty after the clear
        // below.
        List<Map<String, Object>> listData = (List<Map<String, Object>>) MapUtils.getObject(mapData, "fltlist",
                new ArrayList<Map<String, Object>>());

        if (vclNum.equals("京AS0856")) {
            System.out.println(listData.toString());
        }
        // These four views are hidden on every bind; faults appear as sub-rows in gzLinear
        // instead.
        holder.txtGzidRed.setVisibility(View.GONE);
        holder.txtGzidYellowYes.setVisibility(View.GONE);
        holder.txtGzidYellowNo.setVisibility(View.GONE);
        holder.txtGzidBlue.setVisibility(View.GONE);

        Log.d("tag===", holder.gzLinear.getChildCount() + "之前");
        // A recycled row still holds the previous item's fault sub-rows; without this clear they
        // would pile up on each bind.
        holder.gzLinear.removeAllViews();
        Log.d("tag===", holder.gzLinear.getChildCount() + "之后");

        // Four passes over the same list order sub-rows by fltlev 4, 3, 2, 1, and any other level,
        // including a missing one read as 0, is not shown. For fltlist [level 1, level 4] the
        // level-4 entry at index 1 is drawn first.
        for (int j = 0; j < listData.size(); j++) {
            int type = MapUtils.getIntValue(listData.get(j), "fltlev");
            if (type == 4) {
                holder1 = new NewPlanAllHolder1();
                View v = LayoutInflater.from(activity).inflate(R.layout.activity_xianxingguzhang_tita, null);

                holder1.tv_code = (TextView) v.findViewById(R.id.tv_code);
                holder1.tv_content = (TextView) v.findViewById(R.id.tv_content);
                holder1.tv_code.setText(MapUtils.getString(listData.get(j), "fltcode", ""));
                holder1.tv_content.setText(MapUtils.getString(listData.get(j), "fltrisk", ""));

                // Only a fault with a non-blank cleanstep gets an underline and a click handler;
                // other sub-rows are freshly inflated, so they carry none. setFlags replaces the
                // paint's flags with the underline flag alone.
                if (StringUtils.isNotBlank(MapUtils.getString(listData.get(j), "cleanstep", ""))) {
                    holder1.tv_code.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    Map<String, Object> map = new HashMap<String, Object>();
                    // position is the row and position1 is the index in fltlist, not the display
                    // order, so a click can be traced back to its fault.
                    map.put("position", position);
                    map.put("position1", j);
                    holder1.tv_code.setTag(map);
                    holder1.tv_code.setOnClickListener(this.fragmet);
                }
                // A present fltcolor must be a string Color.parseColor accepts, such as "#FF0000",
                // or it throws IllegalArgumentException; level 4 falls back to the R.color.red
                // resource string.
                String color = MapUtils.getString(listData.get(j), "fltcolor",
                        activity.getResources().getString(R.color.red));
                holder1.tv_code.setTextColor(Color.parseColor(color));
                holder1.tv_content.setTextColor(Color.parseColor(color));
                holder.gzLinear.addView(v);
            }
        }

        // Level 3 pass, handled like level 4 but defaulting to R.color.yellow.
        for (int j = 0; j < listData.size(); j++) {
            int type = MapUtils.getIntValue(listData.get(j), "fltlev");
            if (type == 3) {
                holder1 = new NewPlanAllHolder1();
                View v = LayoutInflater.from(activity).inflate(R.layout.activity_xianxingguzhang_tita, null);

                holder1.tv_code = (TextView) v.findViewById(R.id.tv_code);
                holder1.tv_content = (TextView) v.findViewById(R.id.tv_content);
                holder1.tv_code.setText(MapUtils.getString(listData.get(j), "fltcode", ""));
                holder1.tv_content.setText(MapUtils.getString(listData.get(j), "fltrisk", ""));

                if (StringUtils.isNotBlank(MapUtils.getString(listData.get(j), "cleanstep", ""))) {
                    holder1.tv_code.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("position", position);
                    map.put("position1", j);
                    holder1.tv_code.setTag(map);
                    holder1.tv_code.setOnClickListener(this.fragmet);
                }
                String color = MapUtils.getString(listData.get(j), "fltcolor",
                        activity.getResources().getString(R.color.yellow));
                holder1.tv_code.setTextColor(Color.parseColor(color));
                holder1.tv_content.setTextColor(Color.parseColor(color));
                holder.gzLinear.addView(v);
            }
        }

        // Level 2 pass, also defaulting to R.color.yellow.
        for (int j = 0; j < listData.size(); j++) {
            int type = MapUtils.getIntValue(listData.get(j), "fltlev");
            if (type == 2) {
                holder1 = new NewPlanAllHolder1();
                View v = LayoutInflater.from(activity).inflate(R.layout.activity_xianxingguzhang_tita, null);

                holder1.tv_code = (TextView) v.findViewById(R.id.tv_code);
                holder1.tv_content = (TextView) v.findViewById(R.id.tv_content);
                holder1.tv_code.setText(MapUtils.getString(listData.get(j), "fltcode", ""));
                holder1.tv_content.setText(MapUtils.getString(listData.get(j), "fltrisk", ""));

                if (StringUtils.isNotBlank(MapUtils.getString(listData.get(j), "cleanstep", ""))) {
                    holder1.tv_code.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("position", position);
                    map.put("position1", j);
                    holder1.tv_code.setTag(map);
                    holder1.tv_code.setOnClickListener(this.fragmet);
                }
                String color = MapUtils.getString(listData.get(j), "fltcolor",
                        activity.getResources().getString(R.color.yellow));
                holder1.tv_code.setTextColor(Color.parseColor(color));
                holder1.tv_content.setTextColor(Color.parseColor(color));
                holder.gzLinear.addView(v);
            }
        }

        // Level 1 pass, defaulting to R.color.black and drawn last.
        for (int j = 0; j < listData.size(); j++) {
            int type = MapUtils.getIntValue(listData.get(j), "fltlev");
            if (type == 1) {
                holder1 = new NewPlanAllHolder1();
                View v = LayoutInflater.from(activity).inflate(R.layout.activity_xianxingguzhang_tita, null);

                holder1.tv_code = (TextView) v.findViewById(R.id.tv_code);
                holder1.tv_content = (TextView) v.findViewById(R.id.tv_content);
                holder1.tv_code.setText(MapUtils.getString(listData.get(j), "fltcode", ""));
                holder1.tv_content.setText(MapUtils.getString(listData.get(j), "fltrisk", ""));

                if (StringUtils.isNotBlank(MapUtils.getString(listData.get(j), "cleanstep", ""))) {
                    holder1.tv_code.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("position", position);
                    map.put("position1", j);
                    holder1.tv_code.setTag(map);
                    holder1.tv_code.setOnClickListener(this.fragmet);
                }
                String color = MapUtils.getString(listData.get(j), "fltcolor",
                        activity.getResources().getString(R.color.black));
                holder1.tv_code.setTextColor(Color.parseColor(color));
                holder1.tv_content.setTextColor(Color.parseColor(color));
                holder.gzLinear.addView(v);
            }
        }

        // A new RegeocodeView is made on each bind, bound to txtPosition and given lat before lng;
        // mapData supplies no position text directly.
        RegeocodeView regeocode = new RegeocodeView(activity, holder.txtPosition);
        regeocode.regeocode(lat, lng);
        holder.txtChepaihao.setText(vclNum);

        return convertView;
    }

    /**
     * Flips isatn on every item whose vclnum matches, storing the strings "1" and "0"; any
     * non-zero value, such as 2, becomes "0". Nothing is redrawn here: the change shows when
     * getView next binds the row.
     */
    public void toggleAtnStatus(String vclNum) {
        for (int i = 0; i < listitem.size(); i++) {
            if (MapUtils.getString(listitem.get(i), "vclnum").equals(vclNum)) {
                int isAtn = MapUtils.getIntValue(listitem.get(i), "isatn");
                if (isAtn == 0) {
                    listitem.get(i).put("isatn", "1");
                } else {
                    listitem.get(i).put("isatn", "0");
                }
            }
        }
    }

    /**
     * Returns the first 20 characters; a shorter string makes substring throw
     * StringIndexOutOfBoundsException.
     */
    public String str(String result) {
        return result.substring(0, 20);
    }

}
