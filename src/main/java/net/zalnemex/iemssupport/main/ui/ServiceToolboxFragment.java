/*
 * Builds a grid of toolbox entries from feature switches in the system config. Each switch equal
 * to 1 adds its type number, 1 to 6, to list in a fixed order. ServiceToolboxAdapter shows that
 * list with this fragment as its click listener. A click on the back image finishes the host
 * activity. A click on an img_tupian view uses its tag as a position in list and opens the screen
 * for that type.
 */
package net.zalnemex.iemssupport.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import net.zalnemex.bulb.bases.ui.BaseFragment;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.electric.ui.ElectricActivity;
import net.zalnemex.iemssupport.faultcode.ui.FaultCodeActivity;
import net.zalnemex.iemssupport.faulttop.ui.FaultTopActivity;
import net.zalnemex.iemssupport.main.model.ServiceToolboxAdapter;
import net.zalnemex.iemssupport.web.modul.WebUtilPath;
import net.zalnemex.iemssupport.web.ui.ActWeb;

public class ServiceToolboxFragment extends BaseFragment implements View.OnClickListener{
	private ImageView imgBack;
	private GridView gridView;
	private ServiceToolboxAdapter adapter;
	/**
	 * Type codes in grid order; a grid position indexes straight into this list.
	 */
	private List<Integer> list = new ArrayList<Integer>();
	
	@Override
	public void initGetDataFromParent(Bundle savedInstanceState) {
	}

	@Override
	public int initSetContentView() {
		return R.layout.fragment_ervice_toolbox;
	}

	@Override
	public void initBindWidget(Bundle savedInstanceState) {
		int isFltCodeSearch=SystemConfigFactory.getInstance(getActivity()).getSystemConfig().getisFltCodeSearch();//故障诊断
		int isIsg12=SystemConfigFactory.getInstance(getActivity()).getSystemConfig().getisIsg12();//ISG电路图
		int isIsf28=SystemConfigFactory.getInstance(getActivity()).getSystemConfig().getisIsg28();//ISF2.8电路图
		int isIsf38=SystemConfigFactory.getInstance(getActivity()).getSystemConfig().getisIsg38();//ISF3.8电路图
		int isFltTop5=SystemConfigFactory.getInstance(getActivity()).getSystemConfig().getisFltTop5();//TOP5故障车辆
		int isAppInstall=SystemConfigFactory.getInstance(getActivity()).getSystemConfig().getisAppInstall();//产品安装

		// Cleared first so that binding again does not add the same entries twice.
		list.clear();
		// Example: if only the fault-code and Top5 switches are 1, list is [1, 5], so grid
		// position 1 opens FaultTopActivity.
		if (isFltCodeSearch==1) {
			list.add(1);
		}
		if (isIsg12==1) {
			list.add(2);
		}
		if (isIsf28==1) {
			list.add(3);
		}
		if (isIsf38==1) {
			list.add(4);
		}if (isFltTop5==1) {
			list.add(5);
		}
		if (isAppInstall==1) {
			list.add(6);
		}
		
		gridView=(GridView)rootView.findViewById(R.id.service_gridview);
		imgBack=(ImageView)rootView.findViewById(R.id.service_back_img);
		adapter=new ServiceToolboxAdapter(list, this);
		gridView.setAdapter(adapter);
	}

	@Override
	public void initSetListener() {
		imgBack.setOnClickListener(this);
	}

	@Override
	public void initSetData() {
	}

	@Override
	public void initRefreshWidget() {
		
	}

	@Override
	public void onClick(View v) {
		if (v==imgBack) {
			getActivity().finish();
		}
		if (v.getId() == R.id.img_tupian) {
			// The view's tag must hold an Integer position; a position at or past the list size is
			// ignored.
			int position = (Integer) v.getTag();
			if (position < list.size()) {
				int type=list.get(position);
				Bundle mData = new Bundle();
				
				switch (type) {
				case 1://故障诊断
					Intent intent=new Intent(getActivity(),FaultCodeActivity.class);
					Bundle bundle=new Bundle();
					bundle.putInt("judgeView", 1);
					intent.putExtras(bundle);
					startActivity(intent);
					break;
				case 2://ISG电路图
					// Types 2 to 4 all open ElectricActivity and differ only in the TAG extra.
					Intent intent2=new Intent(getActivity(),ElectricActivity.class);
					intent2.putExtra("TAG", "ISG12");
					startActivity(intent2);
					break;
				case 3://ISF2.8电路图
					Intent intent3=new Intent(getActivity(),ElectricActivity.class);
					intent3.putExtra("TAG", "ISF28");
					startActivity(intent3);
					break;
				case 4://ISF3.8电路图
					Intent intent4=new Intent(getActivity(),ElectricActivity.class);
					intent4.putExtra("TAG", "ISF38");
					startActivity(intent4);
					break;
				case 5://TOP5故障车辆
					Intent intent5=new Intent(getActivity(),FaultTopActivity.class);
					startActivity(intent5);
					break;
				case 6://TMNL产品安装
					// Opens a web page titled with the terminal installation string, loading the
					// install list address from WebUtilPath.
					ActWeb.start(getActivity(), getString(R.string.terminal_installation), WebUtilPath.appTmnlInstallList(getActivity()), true);
					break;

				default:
					break;
				}

			}
		}	

	}

}
