/*
 * Backs an expandable list with three fixed groups of engine-control details. Group labels, child
 * labels and group icons come from resources and fixed arrays. The value shown beside each child
 * label comes from the nested list passed in, indexed the same way as titles[group][child]. The
 * caller must supply at least three inner lists, each no longer than its matching title row (7, 4
 * and 8 entries), or the label and icon lookups run past their arrays.
 */
package net.zalnemex.iemssupport.ecm.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.zalnemex.iemssupport.R;

public class EcmExpandlistAdapter extends BaseExpandableListAdapter {
	
	private String[] groupnames;//父布局组名
	private String[][] titles;//软件硬件数据
	private String[][] content;//软件硬件显示内容
	Context context;
		
	/*组图片*/
	private int[] logos = new int[] { 
			R.drawable.ecm_hs, R.drawable.ecm_fdjinfo,R.drawable.ecm_fdjtx
	}; 
	
	/**
	 * Child values, with the outer index as the group and the inner index as the child. The
	 * reference is stored as given, so later changes to these lists show up the next time rows are
	 * drawn.
	 */
	public List<List<String>> listgc; 
	
	public EcmExpandlistAdapter(List<List<String>> groupChildren, Context context)
	{
		this.listgc = groupChildren;
		this.context = context;
		groupnames = new String[]{context.getResources().getString(R.string.ecmyingjianheruanjianxinxi),context.getResources().getString(R.string.fadongjihezhengchexinxi),
				context.getResources().getString(R.string.fadongjitexinggongneng) };
	    // Row g holds the child labels of group g. Its length (7, 4 or 8) caps how many children
	    // that group can show.
	    titles = new String[][]{
	     	{context.getResources().getString(R.string.biaodingshijian_riqibiaozhi),context.getResources().getString(R.string.ecmbiaodingdaima),context.getResources().getString(R.string.ecmmingcheng),context.getResources().getString(R.string.ecmlingjianhao),context.getResources().getString(R.string.ecmshengcanxuhao),context.getResources().getString(R.string.biaodingruanjianbanben),context.getResources().getString(R.string.ruanjianshengcanID)}	,
	     	{context.getResources().getString(R.string.fadongjixinghao),context.getResources().getString(R.string.fadongjishengcnaxuliehao),context.getResources().getString(R.string.oemchelianghuoshebeixinghao),context.getResources().getString(R.string.vinhuoshebeixuliehao)},
	     	{context.getResources().getString(R.string.fangdoabaohuxingtongzhuangtai),context.getResources().getString(R.string.xunhangkongzhikaiqihuokaiguan),context.getResources().getString(R.string.ebpkaiguanshinengzhuangtai),
	     		context.getResources().getString(R.string.ebpxuanzezuidachesu),context.getResources().getString(R.string.cheliangjiasuguanli),context.getResources().getString(R.string.fangdidangbaohu),context.getResources().getString(R.string.jiyufuhedezhuangsukongzhi),
	     		context.getResources().getString(R.string.changshijiandaisutingjigongneng)}
	     };
	  	  
	     content = new String[][]{
	     	{context.getResources().getString(R.string.biaodingshijian_riqibiaozhi),context.getResources().getString(R.string.ecmbiaodingdaima),context.getResources().getString(R.string.ecmmingcheng),context.getResources().getString(R.string.ecmlingjianhao),context.getResources().getString(R.string.ecmshengcanxuhao),context.getResources().getString(R.string.biaodingruanjianbanben),context.getResources().getString(R.string.ruanjianshengcanID)}	,
	     	{context.getResources().getString(R.string.fadongjixinghao),context.getResources().getString(R.string.fadongjishengcnaxuliehao),context.getResources().getString(R.string.oemchelianghuoshebeixinghao),context.getResources().getString(R.string.vinhuoshebeixuliehao)},
	     	{context.getResources().getString(R.string.fangdoabaohuxingtongzhuangtai),context.getResources().getString(R.string.xunhangkongzhikaiqihuokaiguan),context.getResources().getString(R.string.ebpkaiguanshinengzhuangtai),
		     		context.getResources().getString(R.string.ebpxuanzezuidachesu),context.getResources().getString(R.string.cheliangjiasuguanli),context.getResources().getString(R.string.fangdidangbaohu),context.getResources().getString(R.string.jiyufuhedezhuangsukongzhi),
		     		context.getResources().getString(R.string.changshijiandaisutingjigongneng)}
	    };
	}
	
	/*重写getChild方法*/
	@Override
	public String getChild(int groupPosition, int childPosition) {
		// Reads the caller's list at draw time and throws IndexOutOfBoundsException if fewer
		// groups or children exist than requested.
		return listgc.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain child positions, so they are unique only within one group.
		return childPosition;
	}
	
	/**
	 * 子节点视图设置
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		
		/*布局填充*/
		LayoutInflater inflater = LayoutInflater.from(context);
		// A fresh row is inflated on every call, so nothing carries over between rows. Passing
		// parent with attachToRoot false applies the parent's layout params without attaching the
		// view.
		View view = inflater.inflate(R.layout.ecmchilditem,parent, false);
		/*绑定控件*/
		TextView cilidtitle = (TextView)view.findViewById(R.id.ecm_child_title);
		TextView cilidcontent = (TextView)view.findViewById(R.id.ecm_child_content);
		/*设置内容*/
		cilidtitle.setText(titles[groupPosition][childPosition]);
		cilidcontent.setText(getChild(groupPosition, childPosition));
		
		// Only the first child of each group shows the divider view; other rows keep the
		// visibility the layout declares.
		if(childPosition == 0) {
			TextView ecm_child_divide = (TextView)view.findViewById(R.id.ecm_child_divide);
			ecm_child_divide.setVisibility(View.VISIBLE);
		}
		return view;
	}
	
	/* 得到子节点个数 */
	@Override
	public int getChildrenCount(int groupPosition) {
		// The count follows the data list, not titles. For example, two values in group 1 show
		// only the first two of its four labels.
		return listgc.get(groupPosition).size();
	}

	/* 得到子节点组 */
	@Override
	public Object getGroup(int groupPosition) {
		return groupnames[groupPosition];
	}
	
	/* 得到节点组个数*/
	@Override
	public int getGroupCount() {
		// Always 3, so listgc must hold at least three lists.
		return groupnames.length;
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Group ids are positions; the group set never changes, which keeps them stable.
		return groupPosition;
	}
	
	/*父节点视图设置*/
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		
		/*布局创建*/
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated with no parent, so this call applies no layout params from a container.
		View view = inflater.inflate(R.layout.ecmgroupitem, null, false);
		/*绑定控件*/
		TextView title = (TextView)view.findViewById(R.id.ecm_group_title);
		ImageView groupimg = (ImageView)view.findViewById(R.id.ecm_group_img);
		/*设置内容*/
		title.setText(groupnames[groupPosition]);
		// logos has exactly three entries, matched to groupnames by index.
		groupimg.setImageResource(logos[groupPosition]);
		ImageView arraw = (ImageView)view.findViewById(R.id.ecm_group_arrow);
		// Arrow points down while the group is open and right while it is closed.
		if(isExpanded)
		{
			arraw.setImageResource(R.drawable.vehiclelist_arrowdown);
		}
		else
		{
			arraw.setImageResource(R.drawable.vehiclelist_arrowright);
		}
		return view;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}
	
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
