/*
 * Builds the home grid from feature flags in the system config and routes taps on its tiles to the
 * matching screens. initBindWidget fills list with entry ids 1 to 4 in a fixed order, adding each
 * of the first three only when its flag equals 1. It then hands the list to HomeAdapter and finds
 * the views that initSetListener later wires, so binding must run first. onClick reads a tapped
 * tile's tag as a position in list and switches on the id stored there, while the menu image opens
 * the host activity's sliding menu.
 */
package net.zalnemex.iemssupport.main.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.umeng.fb.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.ui.BaseFragment;
import net.zalnemex.bulb.ko.map.base.ToastUtil;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.main.model.HomeAdapter;
import net.zalnemex.iemssupport.search.ui.SearchActivity;
import net.zalnemex.iemssupport.zxing.activity.CaptureActivity;

public class HomeFragment extends BaseFragment implements
		android.view.View.OnClickListener {
	/**
	 * Entry ids shown in the grid, in display order; id 4 is always appended last, so the list is
	 * never empty after binding.
	 */
	private List<Integer> list = new ArrayList<Integer>();
	private GridView gridView;
	private EditText shouye_et; // 首页eidttext
	private HomeAdapter adapter;
	private ImageView iv_leftMenu;

	@Override
	public void initGetDataFromParent(Bundle savedInstanceState) {
	}

	@Override
	public int initSetContentView() {
		return R.layout.fragment_home;
	}

	@Override
	public void initBindWidget(Bundle savedInstanceState) {
		String userMessage = SystemConfigFactory.getInstance(getActivity())
				.getSystemConfig().getUserMessage();
		int isCustomVclInfo = SystemConfigFactory.getInstance(getActivity())
				.getSystemConfig().getisCustomVclInfo();
		int isServiceBox = SystemConfigFactory.getInstance(getActivity())
				.getSystemConfig().getisServiceBox();
		int isServiceStation = SystemConfigFactory.getInstance(getActivity())
				.getSystemConfig().getisServiceStation();
		java.util.Map<String, Object> map = new HashMap<String, Object>();
		map = JsonUtils.fromJsonToCaseInsensitiveMap(userMessage);
		// Cleared so that a repeated bind does not append duplicate entries. Example: flags 1, 0,
		// 1 give [1, 3, 4].
		list.clear();
		if (isCustomVclInfo == 1) {
			list.add(1);
		}
		if (isServiceBox == 1) {
			list.add(2);
		}
		if (isServiceStation == 1) {
			list.add(3);
		}
		list.add(4);

		gridView = (GridView) rootView.findViewById(R.id.home_gridview);
		shouye_et = (EditText) rootView.findViewById(R.id.shouye_et);
		iv_leftMenu = (ImageView) rootView.findViewById(R.id.shouye_back_img);
		adapter = new HomeAdapter(list, this);
		gridView.setAdapter(adapter);

		rootView.findViewById(R.id.shouye_saosao).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens the scanner screen, passing its title text as the "title" extra.
						startActivity(new Intent(getActivity(),
								CaptureActivity.class).putExtra("title",
								getString(R.string.saomadenglu)));
					}
				});

	}

	@Override
	public void initSetListener() {
		iv_leftMenu.setOnClickListener(HomeFragment.this);
		shouye_et.setOnClickListener(HomeFragment.this);
	}

	@Override
	public void initSetData() {

	}

	@Override
	public void initRefreshWidget() {

	}

	@Override
	public void onClick(View v) {
		// 打开左侧菜单
		if (v == iv_leftMenu) {
			// The cast requires the fragment to be hosted by HomeActivity; any other host throws
			// ClassCastException.
			HomeActivity shouyeActivity = (HomeActivity) getActivity();
			shouyeActivity.showLeftMenu();
		}
		if (v.getId() == R.id.shouye_img_tupian) {
			// The tag is the tile's position in list; with list [1, 3, 4], tag 1 gives id 3 and
			// opens SearchActivity.
			int tag = (Integer) v.getTag();
			// Positions past the end of the current list are ignored instead of throwing.
			if (tag >= list.size())
				return;
			int nId = list.get(tag);
			Intent intent;
			// Shared bundle; only cases 1 and 3 attach it to their intent.
			Bundle bundle = new Bundle();
			switch (nId) {
			case 1: // 客户车队信息
				intent = new Intent(getActivity(), MainActivity.class);
				bundle.putInt("tab_index", 0);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case 2: // 服务工具箱
				intent = new Intent(getActivity(), ServiceToolboxActivity.class);
				startActivity(intent);
				break;
			case 3:
				intent = new Intent(getActivity(), SearchActivity.class);
				bundle.putInt("FROM", 5);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
            case 4:
                try{
                    intent = new Intent();
                    // ACTION_DIAL only opens the dialer with the number filled in and places no
                    // call. Failures, such as having no dialer app, are caught, logged and
                    // reported with a toast instead of crashing the fragment.
                    intent.setAction(Intent.ACTION_DIAL);
                    String num = "tel:"+"400-000-0000";
                    intent.setData(Uri.parse(num));
                    startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                    Log.e("ACTION_DIAL_ERROR",e.toString());
                    ToastUtil.show(getActivity(), "获取拨打电话服务失败");
                }
                break;
			}
		}
	}

}
