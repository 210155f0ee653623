/*
 * Shows two vehicle trip records side by side and marks in red each metric where the two differ by
 * more than a set margin. initSetData reads a JSON list of records to compare from the launching
 * intent. loadcompairdata reduces each record to vclId, beTime and endTime, adds the report
 * version and the signed-in user's id, and hands the JSON request to the zhuanjia control together
 * with the name of callbackgetcompairdata. That callback parses the reply and fills the paired
 * TextViews that init() looked up, or on error codes hides the data layout behind the empty view
 * and shows a toast. init() must run before initSetListener, which uses carlist_img.
 */
package net.zalnemex.iems.zhuanjia;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iems.zhuanjia.control.ZhuanjiaControlFactory;
import net.zalnemex.iemssupport.R;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;

/**
 * Acts as its own click listener; onClick reacts only to carlist_img, which initSetListener
 * registers.
 */
public class CompareActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	/**
	 * Back control: onClick finishes the activity when this view is the source of the click.
	 */
	private ImageView carlist_img;
	/**
	 * Starts empty and is replaced in callbackgetcompairdata by the reply's data list; a size of 1
	 * or 2 picks how the two columns are filled.
	 */
	private List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>(); // 用来做数据绑定
	/**
	 * Fields ending in 1 show the first record of the reply and fields ending in 2 the second;
	 * each pair is written and coloured together in callbackgetcompairdata.
	 */
	private TextView vehicle_id1;// 车牌号1

	private TextView vehicle_id2;// 车牌号2
	private TextView vehicle_date1;// 起始时间1

	private TextView vehicle_date2;// 起始时间2
	private TextView licheng1;// 里程
	private TextView licheng2;// 里程
	private TextView youhao1;// 油耗
	private TextView youhao2;// 油耗
	private TextView BLyouhao1;// 百公里油耗
	private TextView BLyouhao2;// 百公里油耗
	private TextView jspeedcount1;// 急加速次数
	private TextView jspeedcount2;// 急加速次数
	private TextView qyoumencount1;// 全油门次数
	private TextView qyoumencount2;// 全油门次数
	private TextView jshachecount1;// 紧急刹车次数
	private TextView jshachecount2;// 紧急刹车次数
	private TextView yshachecount1;// 一脚刹车次数
	private TextView yshachecount2;// 一脚刹车次数
	private TextView zshachecount1;// 重踩刹车次数
	private TextView zshachecount2;// 重踩刹车次数
	private TextView dxunhangcount1;// 定巡航次数
	private TextView dxunhangcount2;// 定巡航次数
	/**
	 * From here to heji2 the values are percentages, and a pair is flagged when the two differ by
	 * more than 20 points; the counts and amounts above use a relative margin of 0.2 instead.
	 */
	private TextView jingjiarea1;// 经济区域
	private TextView jingjiarea2;// 经济区域
	private TextView dgaosu1;// 低高速
	private TextView dgaosu2;// 低高速
	private TextView gdisu1;// 高低速
	private TextView gdisu2;// 高低速
	private TextView chaosu1;// 超速
	private TextView chaosu2;// 超速
	private TextView daisu1;// 怠速
	private TextView daisu2;// 怠速
	private TextView dkongdang1;// 低空档
	private TextView dkongdang2;// 低空档
	private TextView gkongdang1;// 高空档
	private TextView gkongdang2;// 高空档
	private TextView kongzai1;// 空载
	private TextView kongzai2;// 空载
	private TextView zhuangzai1;// 装载
	private TextView zhuangzai2;// 装载
	private TextView manzai1;// 满载
	private TextView manzai2;// 满载
	private TextView tmanzai1;// 超满载
	private TextView tmanzai2;// 超满载
	private TextView heji1;// 总载重率
	private TextView heji2;// 总载重率
	/**
	 * Holds the comparison rows; it is set to GONE whenever the reply reports an error, and the
	 * empty view is made visible in its place.
	 */
	private LinearLayout lldata;
	private TextView empty;

	@Override
	public void initSetContentView() {
		// requestWindowFeature has to come before setContentView, because Android rejects a window
		// feature request once the content is set, so these two lines must keep this order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_compareresult);
	}

	@Override
	public void initBindWidget() {
		// All view lookups live in init(); initSetListener and the callback rely on these fields
		// being non-null, so this has to run before them.
		init();
	}
	/**
	 * Looks up every view used below. Each id has to exist in activity_compareresult, or its field stays
	 * null.
	 */
	private void init() {
		// empty and lldata are the two views swapped on errors; the rest are the metric pairs and
		// the back image.
		empty = (TextView) findViewById(R.id.empty);
		lldata = (LinearLayout) findViewById(R.id.lldata);
		vehicle_id1 = (TextView) findViewById(R.id.vehicle_id1);
		vehicle_id2 = (TextView) findViewById(R.id.vehicle_id2);
		vehicle_date1 = (TextView) findViewById(R.id.vehicle_date1);
		vehicle_date2 = (TextView) findViewById(R.id.vehicle_date2);
		licheng1 = (TextView) findViewById(R.id.licheng1);
		licheng2 = (TextView) findViewById(R.id.licheng2);
		youhao1 = (TextView) findViewById(R.id.youhao1);
		youhao2 = (TextView) findViewById(R.id.youhao2);
		BLyouhao1 = (TextView) findViewById(R.id.BLyouhao1);
		BLyouhao2 = (TextView) findViewById(R.id.BLyouhao2);
		jspeedcount1 = (TextView) findViewById(R.id.jspeedcount1);
		jspeedcount2 = (TextView) findViewById(R.id.jspeedcount2);
		qyoumencount1 = (TextView) findViewById(R.id.qyoumencount1);
		qyoumencount2 = (TextView) findViewById(R.id.qyoumencount2);
		jshachecount1 = (TextView) findViewById(R.id.jshachecount1);
		jshachecount2 = (TextView) findViewById(R.id.jshachecount2);
		dxunhangcount1 = (TextView) findViewById(R.id.dxunhangcount1);
		dxunhangcount2 = (TextView) findViewById(R.id.dxunhangcount2);
		yshachecount1 = (TextView) findViewById(R.id.yshachecount1);
		yshachecount2 = (TextView) findViewById(R.id.yshachecount2);
		zshachecount1 = (TextView) findViewById(R.id.zshachecount1);
		zshachecount2 = (TextView) findViewById(R.id.zshachecount2);
		jingjiarea1 = (TextView) findViewById(R.id.jingjiarea1);
		jingjiarea2 = (TextView) findViewById(R.id.jingjiarea2);
		dgaosu1 = (TextView) findViewById(R.id.dgaosu1);
		dgaosu2 = (TextView) findViewById(R.id.dgaosu2);
		gdisu1 = (TextView) findViewById(R.id.gdisu1);
		gdisu2 = (TextView) findViewById(R.id.gdisu2);
		chaosu1 = (TextView) findViewById(R.id.chaosu1);
		chaosu2 = (TextView) findViewById(R.id.chaosu2);
		daisu1 = (TextView) findViewById(R.id.daisu1);
		daisu2 = (TextView) findViewById(R.id.daisu2);
		dkongdang1 = (TextView) findViewById(R.id.dkongdang1);
		dkongdang2 = (TextView) findViewById(R.id.dkongdang2);
		gkongdang1 = (TextView) findViewById(R.id.gkongdang1);
		gkongdang2 = (TextView) findViewById(R.id.gkongdang2);
		kongzai1 = (TextView) findViewById(R.id.kongzai1);
		kongzai2 = (TextView) findViewById(R.id.kongzai2);
		zhuangzai1 = (TextView) findViewById(R.id.zhuangzai1);
		zhuangzai2 = (TextView) findViewById(R.id.zhuangzai2);
		manzai1 = (TextView) findViewById(R.id.manzai1);
		manzai2 = (TextView) findViewById(R.id.manzai2);
		tmanzai1 = (TextView) findViewById(R.id.tmanzai1);
		tmanzai2 = (TextView) findViewById(R.id.tmanzai2);
		heji1 = (TextView) findViewById(R.id.heji1);
		heji2 = (TextView) findViewById(R.id.heji2);
		carlist_img = (ImageView) findViewById(R.id.carlist_img);

	}

	/**
	 * Nothing is bound here; every view is looked up in init().
	 */
	@Override
	public void MapinitBindWidget(Bundle savedInstanceState) {

	}

	@Override
	public void initSetListener() {
		// carlist_img is assigned in init(); if this ran before initBindWidget, the field would be
		// null and setOnClickListener would throw NullPointerException.
		carlist_img.setOnClickListener(this);
	}

	@Override
	public void initSetData() {
		// Starts as an empty list, so a missing comparelistmap extra still sends a request, with
		// an empty data array.
		List<Map> comparelist = new ArrayList<Map>();
		if (getIntent().getExtras().getString("comparelistmap") != null) {
			// The extra is a JSON object whose comparelist key holds the records to compare; the
			// parsed map ignores key case when that key is looked up.
			comparelist = (List<Map>) MapUtils.getObject(
					JsonUtils.fromJsonToCaseInsensitiveMap(getIntent()
							.getExtras().getString("comparelistmap")),
					"comparelist");
		}
		// The screen gets its values only from the network reply; this call sends the request, and
		// callbackgetcompairdata fills the views later.
		loadcompairdata(comparelist);

	}

	/**
	 * Not called within this class; it forwards to the base class loading indicator, and
	 * closeWaiting hides it the same way.
	 */
	public void showWaiting() {
		showLoading();
	}

	public void closeWaiting() {
		hideLoading();
	}

	/**
	 * Builds the comparison request with one entry per input record, in input order. Each entry
	 * keeps only vclId, beTime and endTime, and the request adds proVersion from the report_ver
	 * string and accountId from the stored user message.
	 */
	private void loadcompairdata(List<Map> compairList) {
		List<Map> comparedate = new ArrayList<Map>();
		for (int i = 0; i < compairList.size(); i++) {
			// Wrapping the record in a CaseInsensitiveMap lets the lookup of vclid match a key
			// sent as vclId or VCLID; if the key is absent under every casing, null is put into
			// data.
			Map map = new CaseInsensitiveMap(compairList.get(i));
			Map data = new CaseInsensitiveMap();
			data.put("vclId", map.get("vclid"));
			data.put("beTime", map.get("beTime"));
			data.put("endTime", map.get("endTime"));
			comparedate.add(data);
		}

		// The request body carries three keys: proVersion from the string resource report_ver,
		// accountId for the signed-in user, and data with the list built above.
		final Map map = new CaseInsensitiveMap();
		map.put("proVersion", this.getResources()
				.getString(com.sam.R.string.report_ver));
		// 获取accountId
		account_info = SystemConfigFactory.getInstance(this).getSystemConfig()
				.getUserMessage();
		Map dataMap = new HashMap();
		// The user message is JSON text, and UserId is looked up in it case-insensitively; if it
		// is absent, accountId is put as null.
		String accountId = MapUtils.getString(JsonUtils
				.fromJsonToCaseInsensitiveMap(account_info), "UserId");
		map.put("accountId", accountId);
		map.put("data", comparedate);
		// The whole request goes to the control as a single JSON string.
		String jsonStr = JsonUtils.toJson(map);
		// The first argument is the name of callbackgetcompairdata in this class, which takes the
		// reply as a JSON string, and this is the object that method belongs to.
		ZhuanjiaControlFactory.getControl().getcompairdata(
				"callbackgetcompairdata", this, jsonStr);
	}

	/**
	 * Set by loadcompairdata to the stored user message JSON just before UserId is read from it;
	 * no other method in the class reads it.
	 */
	String account_info;

	/**
	 * Handles the reply in two layers: the outer resultCode (0 when absent) says whether the call
	 * went through, and resultContent holds JSON text with its own resultCode and data. Outer 0
	 * leads to the inner codes; -1 shows the unknown-error toast and any other value the
	 * no-network toast, and both of these hide the rows behind the empty view. Inner 1 fills the
	 * columns, while inner 110, 111, 107 and 230 show the empty view; any other inner code changes
	 * nothing on screen.
	 */
	@SuppressWarnings("unchecked")
	public void callbackgetcompairdata(String rsJSONStr) {
		// The reply is parsed into a case-insensitive map, so resultCode and resultContent match
		// whatever casing the server uses.
		Map rsMap = JsonUtils.fromJsonToCaseInsensitiveMap(rsJSONStr);
		// 执行返回结果
		Log.d("CompareActivity", rsJSONStr);
		int httpresultCode = MapUtils.getIntValue(rsMap, "resultCode", 0);
		if (httpresultCode == 0) {
			// A missing resultContent becomes an empty string before it is parsed.
			String resultContent = MapUtils.getString(rsMap, "resultContent",
					"");
			// resultContent is itself JSON text, so it is parsed a second time into its own map.
			Map rsContentMap = JsonUtils
					.fromJsonToCaseInsensitiveMap(resultContent);
			// No default is passed, so MapUtils returns 0 for a code that is missing or not
			// numeric, and 0 matches none of the branches below.
			int resultCode = MapUtils.getIntValue(rsContentMap, "resultCode");
			// 执行返回结果
			if (resultCode == 1) {
				// data is read as a list of record maps; each record used below is wrapped in a
				// CaseInsensitiveMap, so vclNum, runKm and the other keys match regardless of
				// case.
				listData = (List<Map<String, Object>>) MapUtils.getObject(
						rsContentMap, "data");
				// With a single record, column 1 is filled from it, column 2 shows "--", and nothing
				// is compared or coloured. Any list size other than 1 or 2 leaves the views as the
				// layout set them.
				if (listData.size()==1) {
					Map<String, Object> mapData1 = new CaseInsensitiveMap(
							listData.get(0));
					// Column 1 takes its text straight from the record, with no comparison; a
					// missing field shows as -- followed by the unit, such as --km or --%.
					vehicle_id1.setText(MapUtils
							.getString(mapData1, "vclNum", "--"));
					// getString without a default returns null for a missing time, and string
					// concatenation prints that as the word null on its side of 到.
					vehicle_date1
							.setText(MapUtils.getString(mapData1, "beTime")
									+ "到"
									+ MapUtils.getString(mapData1, "endTime"));
					licheng1.setText(MapUtils.getString(mapData1, "runKm",
							"--") + "km");
					youhao1.setText(MapUtils.getString(mapData1, "runOil",
							"--") + "L");
					BLyouhao1.setText(MapUtils.getString(mapData1, "perKmOil",
							"--") + "L/100km");
					jspeedcount1.setText(MapUtils.getString(mapData1,
							"overKmTi", "--"));
					qyoumencount1.setText(MapUtils.getString(mapData1,
							"fullKmTi", "--"));
					jshachecount1.setText(MapUtils.getString(mapData1,
							"spstKmTi", "--"));
					yshachecount1.setText(MapUtils.getString(mapData1,
							"gestKmTi", "--"));
					zshachecount1.setText(MapUtils.getString(mapData1,
							"mastKmTi", "--"));
					dxunhangcount1.setText(MapUtils.getString(mapData1,
							"naviKmTi", "--"));
					jingjiarea1.setText(MapUtils.getString(mapData1, "ecoArea",
							"--") + "%");
					dgaosu1.setText(MapUtils.getString(mapData1, "loHiArea",
							"--") + "%");
					gdisu1.setText(MapUtils.getString(mapData1, "hiLoArea",
							"--") + "%");
					chaosu1.setText(MapUtils.getString(mapData1, "overSpArea",
							"--") + "%");
					daisu1.setText(MapUtils.getString(mapData1, "idleArea",
							"--") + "%");
					dkongdang1.setText(MapUtils.getString(mapData1, "loNuArea",
							"--") + "%");
					gkongdang1.setText(MapUtils.getString(mapData1, "hiNuArea",
							"--") + "%");
					kongzai1.setText(MapUtils.getString(mapData1, "nullLoad",
							"--") + "%");
					zhuangzai1.setText(MapUtils.getString(mapData1, "actLoad",
							"--") + "%");
					manzai1.setText(MapUtils.getString(mapData1, "fullLoad",
							"--") + "%");
					tmanzai1.setText(MapUtils.getString(mapData1, "overLoad",
							"--") + "%");
					heji1.setText(MapUtils.getString(mapData1, "tolLoad",
							"--") + "%");
					//第二组为空
					Map<String, Object> mapData2 = new CaseInsensitiveMap();
					// mapData2 is empty, so every lookup in this block returns its -- default: the
					// second column reads --, --km, --L, --L/100km, or --% for the percentage
					// fields.
					vehicle_id2.setText(MapUtils
							.getString(mapData2, "vclNum", "--"));
					vehicle_date2.setText("--");
					licheng2.setText(MapUtils.getString(mapData2, "runKm",
							"--") + "km");
					youhao2.setText(MapUtils.getString(mapData2, "runOil",
							"--") + "L");
					BLyouhao2.setText(MapUtils.getString(mapData2, "perKmOil",
							"--") + "L/100km");
					jspeedcount2.setText(MapUtils.getString(mapData2,
							"overKmTi", "--"));
					qyoumencount2.setText(MapUtils.getString(mapData2,
							"fullKmTi", "--"));
					jshachecount2.setText(MapUtils.getString(mapData2,
							"spstKmTi", "--"));
					yshachecount2.setText(MapUtils.getString(mapData2,
							"gestKmTi", "--"));
					zshachecount2.setText(MapUtils.getString(mapData2,
							"mastKmTi", "--"));
					dxunhangcount2.setText(MapUtils.getString(mapData2,
							"naviKmTi", "--"));
					jingjiarea2.setText(MapUtils.getString(mapData2, "ecoArea",
							"--") + "%");
					dgaosu2.setText(MapUtils.getString(mapData2, "loHiArea",
							"--") + "%");
					gdisu2.setText(MapUtils.getString(mapData2, "hiLoArea",
							"--") + "%");
					chaosu2.setText(MapUtils.getString(mapData2, "overSpArea",
							"--") + "%");
					daisu2.setText(MapUtils.getString(mapData2, "idleArea",
							"--") + "%");
					dkongdang2.setText(MapUtils.getString(mapData2, "loNuArea",
							"--") + "%");
					gkongdang2.setText(MapUtils.getString(mapData2, "hiNuArea",
							"--") + "%");
					kongzai2.setText(MapUtils.getString(mapData2, "nullLoad",
							"--") + "%");
					zhuangzai2.setText(MapUtils.getString(mapData2, "actLoad",
							"--") + "%");
					manzai2.setText(MapUtils.getString(mapData2, "fullLoad",
							"--") + "%");
					tmanzai2.setText(MapUtils.getString(mapData2, "overLoad",
							"--") + "%");
					heji2.setText(MapUtils.getString(mapData2, "tolLoad", "--")
							+ "%");
				}
				// Record 0 fills column 1 and record 1 fills column 2, in the order the data list
				// gives them; all values are parsed first, then each pair is written and perhaps
				// coloured.
				if (listData.size()==2) {
					Map<String, Object> mapData1 = new CaseInsensitiveMap(
							listData.get(0));
					Map<String, Object> mapData2 = new CaseInsensitiveMap(
							listData.get(1));
					// 行程车牌
					String vclNum = MapUtils.getString(mapData1, "vclNum",
							"--");
					// Each numeric field is parsed with a default of 0.0, so a missing value
					// counts as zero in the comparison while the displayed text still falls back
					// to --. A value that is not a number makes Double.valueOf throw
					// NumberFormatException.
					double youhao1data = Double.valueOf(MapUtils.getString(
							mapData1, "runOil", "0.0"));
					double youhao2data = Double.valueOf(MapUtils.getString(
							mapData2, "runOil", "0.0"));
					double licheng1data = Double.valueOf(MapUtils.getString(
							mapData1, "runKm", "0.0"));
					double licheng2data = Double.valueOf(MapUtils.getString(
							mapData2, "runKm", "0.0"));
					double BLyouhao1data = Double.valueOf(MapUtils.getString(
							mapData1, "perKmOil", "0.0"));
					double BLyouhao2data = Double.valueOf(MapUtils.getString(
							mapData2, "perKmOil", "0.0"));
					double jspeedcount1data = Double.valueOf(MapUtils
							.getString(mapData1, "overKmTi", "0.0"));
					double jspeedcount2data = Double.valueOf(MapUtils
							.getString(mapData2, "overKmTi", "0.0"));
					double qyoumencount1data = Double.valueOf(MapUtils
							.getString(mapData1, "fullKmTi", "0.0"));
					double qyoumencount2data = Double.valueOf(MapUtils
							.getString(mapData2, "fullKmTi", "0.0"));
					double jshachecount1data = Double.valueOf(MapUtils
							.getString(mapData1, "spstKmTi", "0.0"));
					double jshachecount2data = Double.valueOf(MapUtils
							.getString(mapData2, "spstKmTi", "0.0"));
					double yshachecount1data = Double.valueOf(MapUtils
							.getString(mapData1, "gestKmTi", "0.0"));
					double yshachecount2data = Double.valueOf(MapUtils
							.getString(mapData2, "gestKmTi", "0.0"));
					double zshachecount1data = Double.valueOf(MapUtils
							.getString(mapData1, "mastKmTi", "0.0"));
					double zshachecount2data = Double.valueOf(MapUtils
							.getString(mapData2, "mastKmTi", "0.0"));
					double dxunhangcount1data = Double.valueOf(MapUtils
							.getString(mapData1, "naviKmTi", "0.0"));
					double dxunhangcount2data = Double.valueOf(MapUtils
							.getString(mapData2, "naviKmTi", "0.0"));
					double jingjiarea1data = Double.valueOf(MapUtils
							.getString(mapData1, "ecoArea", "0.0"));
					double jingjiarea2data = Double.valueOf(MapUtils
							.getString(mapData2, "ecoArea", "0.0"));
					double dgaosu1data = Double.valueOf(MapUtils.getString(
							mapData1, "loHiArea", "0.0"));
					double dgaosu2data = Double.valueOf(MapUtils.getString(
							mapData2, "loHiArea", "0.0"));
					double gdisu1data = Double.valueOf(MapUtils.getString(
							mapData1, "hiLoArea", "0.0"));
					double gdisu2data = Double.valueOf(MapUtils.getString(
							mapData2, "hiLoArea", "0.0"));
					double chaosu1data = Double.valueOf(MapUtils.getString(
							mapData1, "overSpArea", "0.0"));
					double chaosu2data = Double.valueOf(MapUtils.getString(
							mapData2, "overSpArea", "0.0"));
					double daisu1data = Double.valueOf(MapUtils.getString(
							mapData1, "idleArea", "0.0"));
					double daisu2data = Double.valueOf(MapUtils.getString(
							mapData2, "idleArea", "0.0"));
					double dkongdang1data = Double.valueOf(MapUtils.getString(
							mapData1, "loNuArea", "0.0"));
					double dkongdang2data = Double.valueOf(MapUtils.getString(
							mapData2, "loNuArea", "0.0"));
					double gkongdang1data = Double.valueOf(MapUtils.getString(
							mapData1, "hiNuArea", "0.0"));
					double gkongdang2data = Double.valueOf(MapUtils.getString(
							mapData2, "hiNuArea", "0.0"));
					double kongzai1data = Double.valueOf(MapUtils.getString(
							mapData1, "nullLoad", "0.0"));
					double kongzai2data = Double.valueOf(MapUtils.getString(
							mapData2, "nullLoad", "0.0"));
					double zhuangzai1data = Double.valueOf(MapUtils.getString(
							mapData1, "actLoad", "0.0"));
					double zhuangzai2data = Double.valueOf(MapUtils.getString(
							mapData2, "actLoad", "0.0"));
					double manzai1data = Double.valueOf(MapUtils.getString(
							mapData1, "fullLoad", "0.0"));
					double manzai2data = Double.valueOf(MapUtils.getString(
							mapData2, "fullLoad", "0.0"));
					double tmanzai1data = Double.valueOf(MapUtils.getString(
							mapData1, "overLoad", "0.0"));
					double tmanzai2data = Double.valueOf(MapUtils.getString(
							mapData2, "overLoad", "0.0"));
					double heji1data = Double.valueOf(MapUtils.getString(
							mapData1, "tolLoad", "0.0"));
					double heji2data = Double.valueOf(MapUtils.getString(
							mapData2, "tolLoad", "0.0"));
					// Amounts and counts are flagged on relative difference: |a-b| divided by the
					// larger value must exceed 0.2. Fuel of 10 and 7.5 gives 2.5/10 = 0.25, so
					// both turn red; 10 and 8 give exactly 0.2 and stay uncoloured; 5 and 0 give
					// 1.0 and turn red; 0 and 0 give 0/0 = NaN, which compares false, so they stay
					// uncoloured.
					if (Math.abs(youhao1data - youhao2data)
							/ Math.max(youhao1data, youhao2data) > 0.2) {
						// Both branches set the same text; only the red colour differs, and it is
						// applied to both columns of the pair.
						youhao1.setText(MapUtils.getString(mapData1, "runOil",
								"--") + "L");
						youhao1.setTextColor(getResources().getColor(
								R.color.red));
						youhao2.setText(MapUtils.getString(mapData2, "runOil",
								"--") + "L");
						youhao2.setTextColor(getResources().getColor(
								R.color.red));
					} else {
						youhao1.setText(MapUtils.getString(mapData1, "runOil",
								"--") + "L");
						youhao2.setText(MapUtils.getString(mapData2, "runOil",
								"--") + "L");
					}

					// Distance uses the same relative rule: 120 km against 90 km gives 30/120 =
					// 0.25 and is flagged.
					if (Math.abs(licheng1data - licheng2data)
							/ Math.max(licheng1data, licheng2data) > 0.2) {
						licheng1.setText(MapUtils.getString(mapData1, "runKm",
								"--") + "km");
						licheng1.setTextColor(getResources().getColor(
								R.color.red));
						licheng2.setText(MapUtils.getString(mapData2, "runKm",
								"--") + "km");
						licheng2.setTextColor(getResources().getColor(
								R.color.red));
					} else {
						licheng1.setText(MapUtils.getString(mapData1, "runKm",
								"--") + "km");
						licheng2.setText(MapUtils.getString(mapData2, "runKm",
								"--") + "km");
					}

					if (Math.abs(BLyouhao1data - BLyouhao2data)
							/ Math.max(BLyouhao1data, BLyouhao2data) > 0.2) {
						BLyouhao1.setText(MapUtils.getString(mapData1,
								"perKmOil", "--") + "L/100km");
						BLyouhao1.setTextColor(getResources()
								.getColor(R.color.red));
						BLyouhao2.setText(MapUtils.getString(mapData2,
								"perKmOil", "--") + "L/100km");
						BLyouhao2.setTextColor(getResources()
								.getColor(R.color.red));
					} else {
						BLyouhao1.setText(MapUtils.getString(mapData1,
								"perKmOil", "--") + "L/100km");
						BLyouhao2.setText(MapUtils.getString(mapData2,
								"perKmOil", "--") + "L/100km");
					}

					// Event counts use the relative rule too, so small counts tip over quickly: 4
					// against 3 gives 1/4 = 0.25 and is flagged, while 5 against 4 gives exactly
					// 0.2 and is not.
					if (Math.abs(jspeedcount1data - jspeedcount2data)
							/ Math.max(jspeedcount1data, jspeedcount2data) > 0.2) {
						jspeedcount1.setText(MapUtils.getString(mapData1,
								"overKmTi", "--"));
						jspeedcount1.setTextColor(getResources().getColor(
								R.color.red));
						jspeedcount2.setText(MapUtils.getString(mapData2,
								"overKmTi", "--"));
						jspeedcount2.setTextColor(getResources().getColor(
								R.color.red));
					} else {
						jspeedcount1.setText(MapUtils.getString(mapData1,
								"overKmTi", "--"));
						jspeedcount2.setText(MapUtils.getString(mapData2,
								"overKmTi", "--"));
					}

					if (Math.abs(qyoumencount1data - qyoumencount2data)
							/ Math.max(qyoumencount1data, qyoumencount2data) > 0.2) {
						qyoumencount1.setText(MapUtils.getString(mapData1,
								"fullKmTi", "--"));
						qyoumencount1.setTextColor(getResources().getColor(
								R.color.red));
						qyoumencount2.setText(MapUtils.getString(mapData2,
								"fullKmTi", "--"));
						qyoumencount2.setTextColor(getResources().getColor(
								R.color.red));
					} else {
						qyoumencount1.setText(MapUtils.getString(mapData1,
								"fullKmTi", "--"));
						qyoumencount2.setText(MapUtils.getString(mapData2,
								"fullKmTi", "--"));
					}

					if (Math.abs(jshachecount1data - jshachecount2data)
							/ Math.max(jshachecount1data, jshachecount2data) > 0.2) {
						jshachecount1.setText(MapUtils.getString(mapData1,
								"spstKmTi", "--"));
						jshachecount1.setTextColor(getResources().getColor(
								R.color.red));
						jshachecount2.setText(MapUtils.getString(mapData2,
								"spstKmTi", "--"));
						jshachecount2.setTextColor(getResources().getColor(
								R.color.red));
					} else {
						jshachecount1.setText(MapUtils.getString(mapData1,
								"spstKmTi", "--"));
						jshachecount2.setText(MapUtils.getString(mapData2,
								"spstKmTi", "--"));
					}

					if (Math.abs(yshachecount1data - yshachecount2data)
							/ Math.max(yshachecount1data, yshachecount2data) > 0.2) {
						yshachecount1.setText(MapUtils.getString(mapData1,
								"gestKmTi", "--"));
						yshachecount1.setTextColor(getResources().getColor(
								R.color.red));
						yshachecount2.setText(MapUtils.getString(mapData2,
								"gestKmTi", "--"));
						yshachecount2.setTextColor(getResources().getColor(
								R.color.red));
					} else {
						yshachecount1.setText(MapUtils.getString(mapData1,
								"gestKmTi", "--"));
						yshachecount2.setText(MapUtils.getString(mapData2,
								"gestKmTi", "--"));
					}

					if (Math.abs(zshachecount1data - zshachecount2data)
							/ Math.max(zshachecount1data, zshachecount2data) > 0.2) {
						zshachecount1.setText(MapUtils.getString(mapData1,
								"mastKmTi", "--"));
						zshachecount1.setTextColor(getResources().getColor(
								R.color.red));
						zshachecount2.setText(MapUtils.getString(mapData2,
								"mastKmTi", "--"));
						zshachecount2.setTextColor(getResources().getColor(
								R.color.red));
					} else {
						zshachecount1.setText(MapUtils.getString(mapData1,
								"mastKmTi", "--"));
						zshachecount2.setText(MapUtils.getString(mapData2,
								"mastKmTi", "--"));
					}

					if (Math.abs(dxunhangcount1data - dxunhangcount2data)
							/ Math.max(dxunhangcount1data, dxunhangcount2data) > 0.2) {
						dxunhangcount1.setText(MapUtils.getString(mapData1,
								"naviKmTi", "--"));
						dxunhangcount1.setTextColor(getResources().getColor(
								R.color.red));
						dxunhangcount2.setText(MapUtils.getString(mapData2,
								"naviKmTi", "--"));
						dxunhangcount2.setTextColor(getResources().getColor(
								R.color.red));
					} else {
						dxunhangcount1.setText(MapUtils.getString(mapData1,
								"naviKmTi", "--"));
						dxunhangcount2.setText(MapUtils.getString(mapData2,
								"naviKmTi", "--"));
					}

					// Percentage fields switch to an absolute margin: the two values must differ
					// by more than 20 points. 45 against 70 differs by 25 and turns red; 50
					// against 70 differs by exactly 20 and does not.
					if (Math.abs(jingjiarea1data - jingjiarea2data) > 20) {
						jingjiarea1.setText(MapUtils.getString(mapData1,
								"ecoArea", "--") + "%");
						jingjiarea1.setTextColor(getResources().getColor(
								R.color.red));
						jingjiarea2.setText(MapUtils.getString(mapData2,
								"ecoArea", "--") + "%");
						jingjiarea2.setTextColor(getResources().getColor(
								R.color.red));
					} else {
						jingjiarea1.setText(MapUtils.getString(mapData1,
								"ecoArea", "--") + "%");
						jingjiarea2.setText(MapUtils.getString(mapData2,
								"ecoArea", "--") + "%");
					}

					// The loHiArea share follows the same 20-point rule: 10 against 35 differs by
					// 25, so both columns turn red.
					if (Math.abs(dgaosu1data - dgaosu2data) > 20) {
						dgaosu1.setText(MapUtils.getString(mapData1, "loHiArea",
								"--") + "%");
						dgaosu1.setTextColor(getResources()
								.getColor(R.color.red));
						dgaosu2.setText(MapUtils.getString(mapData2, "loHiArea",
								"--") + "%");
						dgaosu2.setTextColor(getResources()
								.getColor(R.color.red));
					} else {
						dgaosu1.setText(MapUtils.getString(mapData1, "loHiArea",
								"--") + "%");
						dgaosu2.setText(MapUtils.getString(mapData2, "loHiArea",
								"--") + "%");
					}

					if (Math.abs(gdisu1data - gdisu2data) > 20) {
						gdisu1.setText(MapUtils.getString(mapData1, "hiLoArea",
								"--") + "%");
						gdisu1.setTextColor(getResources()
								.getColor(R.color.red));
						gdisu2.setText(MapUtils.getString(mapData2, "hiLoArea",
								"--") + "%");
						gdisu2.setTextColor(getResources().getColor(
								R.color.red));
					} else {
						gdisu1.setText(MapUtils.getString(mapData1, "hiLoArea",
								"--") + "%");
						gdisu2.setText(MapUtils.getString(mapData2, "hiLoArea",
								"--") + "%");
					}

					if (Math.abs(chaosu1data - chaosu2data) > 20) {
						chaosu1.setText(MapUtils.getString(mapData1,
								"overSpArea", "--") + "%");
						chaosu1.setTextColor(getResources()
								.getColor(R.color.red));
						chaosu2.setText(MapUtils.getString(mapData2,
								"overSpArea", "--") + "%");
						chaosu2.setTextColor(getResources().getColor(
								R.color.red));
					} else {
						chaosu1.setText(MapUtils.getString(mapData1,
								"overSpArea", "--") + "%");
						chaosu2.setText(MapUtils.getString(mapData2,
								"overSpArea", "--") + "%");
					}

					if (Math.abs(daisu1data - daisu2data) > 20) {
						daisu1.setText(MapUtils.getString(mapData1, "idleArea",
								"--") + "%");
						daisu1.setTextColor(getResources()
								.getColor(R.color.red));
						daisu2.setText(MapUtils.getString(mapData2, "idleArea",
								"--") + "%");
						daisu2.setTextColor(getResources()
								.getColor(R.color.red));
					} else {
						daisu1.setText(MapUtils.getString(mapData1, "idleArea",
								"--") + "%");
						daisu2.setText(MapUtils.getString(mapData2, "idleArea",
								"--") + "%");
					}

					if (Math.abs(dkongdang1data - dkongdang2data) > 20) {
						dkongdang1.setText(MapUtils.getString(mapData1,
								"loNuArea", "--") + "%");
						dkongdang1.setTextColor(getResources().getColor(
								R.color.red));
						dkongdang2.setText(MapUtils.getString(mapData2,
								"loNuArea", "--") + "%");
						dkongdang2.setTextColor(getResources().getColor(
								R.color.red));
					} else {
						dkongdang1.setText(MapUtils.getString(mapData1,
								"loNuArea", "--") + "%");
						dkongdang2.setText(MapUtils.getString(mapData2,
								"loNuArea", "--") + "%");
					}

					if (Math.abs(gkongdang1data - gkongdang2data) > 20) {
						gkongdang1.setText(MapUtils.getString(mapData1,
								"hiNuArea", "--") + "%");
						gkongdang1.setTextColor(getResources().getColor(
								R.color.red));
						gkongdang2.setText(MapUtils.getString(mapData2,
								"hiNuArea", "--") + "%");
						gkongdang2.setTextColor(getResources().getColor(
								R.color.red));
					} else {
						gkongdang1.setText(MapUtils.getString(mapData1,
								"hiNuArea", "--") + "%");
						gkongdang2.setText(MapUtils.getString(mapData2,
								"hiNuArea", "--") + "%");
					}

					// The load shares from kongzai through heji keep the same 20-point margin,
					// compared field by field.
					if (Math.abs(kongzai1data - kongzai2data) > 20) {
						kongzai1.setText(MapUtils.getString(mapData1,
								"nullLoad", "--") + "%");
						kongzai1.setTextColor(getResources()
								.getColor(R.color.red));
						kongzai2.setText(MapUtils.getString(mapData2,
								"nullLoad", "--") + "%");
						kongzai2.setTextColor(getResources().getColor(
								R.color.red));
					} else {
						kongzai1.setText(MapUtils.getString(mapData1,
								"nullLoad", "--") + "%");
						kongzai2.setText(MapUtils.getString(mapData2,
								"nullLoad", "--") + "%");
					}

					if (Math.abs(zhuangzai1data - zhuangzai2data) > 20) {
						zhuangzai1.setText(MapUtils.getString(mapData1,
								"actLoad", "--") + "%");
						zhuangzai1.setTextColor(getResources().getColor(
								R.color.red));
						zhuangzai2.setText(MapUtils.getString(mapData2,
								"actLoad", "--") + "%");
						zhuangzai2.setTextColor(getResources().getColor(
								R.color.red));
					} else {
						zhuangzai1.setText(MapUtils.getString(mapData1,
								"actLoad", "--") + "%");
						zhuangzai2.setText(MapUtils.getString(mapData2,
								"actLoad", "--") + "%");
					}

					if (Math.abs(manzai1data - manzai2data) > 20) {
						manzai1.setText(MapUtils.getString(mapData1, "fullLoad",
								"--") + "%");
						manzai1.setTextColor(getResources().getColor(
								R.color.red));
						manzai2.setText(MapUtils.getString(mapData2, "fullLoad",
								"--") + "%");
						manzai2.setTextColor(getResources().getColor(
								R.color.red));
					} else {
						manzai1.setText(MapUtils.getString(mapData1, "fullLoad",
								"--") + "%");
						manzai2.setText(MapUtils.getString(mapData2, "fullLoad",
								"--") + "%");
					}

					if (Math.abs(tmanzai1data - tmanzai2data) > 20) {
						tmanzai1.setText(MapUtils.getString(mapData1,
								"overLoad", "--") + "%");
						tmanzai1.setTextColor(getResources()
								.getColor(R.color.red));
						tmanzai2.setText(MapUtils.getString(mapData2,
								"overLoad", "--") + "%");
						tmanzai2.setTextColor(getResources().getColor(
								R.color.red));
					} else {
						tmanzai1.setText(MapUtils.getString(mapData1,
								"overLoad", "--") + "%");
						tmanzai2.setText(MapUtils.getString(mapData2,
								"overLoad", "--") + "%");
					}

					// heji compares the tolLoad totals of the two records with the same 20-point
					// margin.
					if (Math.abs(heji1data - heji2data) > 20) {
						heji1.setText(MapUtils.getString(mapData1, "tolLoad",
								"--") + "%");
						heji1.setTextColor(getResources()
								.getColor(R.color.red));
						heji2.setText(MapUtils.getString(mapData2, "tolLoad",
								"--") + "%");
						heji2.setTextColor(getResources().getColor(R.color.red));
					} else {
						heji1.setText(MapUtils.getString(mapData1, "tolLoad",
								"--") + "%");
						heji2.setText(MapUtils.getString(mapData2, "tolLoad",
								"--") + "%");
					}

					// 页面赋值
					vehicle_id1.setText(vclNum);
					// Both time lines are built the same way as in the single-record case, so a
					// missing beTime or endTime shows as null beside 到.
					vehicle_date1
							.setText(MapUtils.getString(mapData1, "beTime")
									+ "到"
									+ MapUtils.getString(mapData1, "endTime"));
					vehicle_id2.setText(MapUtils.getString(mapData2, "vclNum",
							"--"));
					vehicle_date2
							.setText(MapUtils.getString(mapData2, "beTime")
									+ "到"
									+ MapUtils.getString(mapData2, "endTime"));
				}
			} else if (resultCode == 110) {
				// Codes 110, 111, 107 and 230 each hide the rows, show the empty view and toast
				// the string resource named after that code; listData keeps whatever it held
				// before.
				empty.setVisibility(View.VISIBLE);
				lldata.setVisibility(View.GONE);
				Toast.makeText(this, this.getResources().getString(com.sam.R.string.app_resultCode_110),
						Toast.LENGTH_SHORT).show();
			} else if (resultCode == 111) {
				empty.setVisibility(View.VISIBLE);
				lldata.setVisibility(View.GONE);
				Toast.makeText(this, this.getResources().getString(com.sam.R.string.app_resultCode_111),
						Toast.LENGTH_SHORT).show();
			} else if (resultCode == 107) {
				empty.setVisibility(View.VISIBLE);
				lldata.setVisibility(View.GONE);
				Toast.makeText(this, this.getResources().getString(com.sam.R.string.app_resultCode_107),
						Toast.LENGTH_SHORT).show();
			} else if (resultCode == 230) {

				empty.setVisibility(View.VISIBLE);
				lldata.setVisibility(View.GONE);
				Toast.makeText(this, this.getResources().getString(com.sam.R.string.app_resultCode_230), Toast.LENGTH_SHORT).show();
			}
		} else if (httpresultCode == -1) {

			// Outer code -1 is handled apart from the other non-zero codes and shows the
			// unknown-error message instead of the no-network one.
			empty.setVisibility(View.VISIBLE);
			lldata.setVisibility(View.GONE);
			Toast.makeText(this,this.getResources().getString(com.sam.R.string.unkownerror), Toast.LENGTH_SHORT)
					.show();
		} else {

			// Any outer code other than 0 and -1 ends up here, for example 500, and shows the
			// no-network message.
			empty.setVisibility(View.VISIBLE);
			lldata.setVisibility(View.GONE);
			Toast.makeText(this, this.getResources().getString(com.sam.R.string.nonetwork),
					Toast.LENGTH_SHORT).show();

		}
	}

	/**
	 * Nothing to refresh here; the views change only in callbackgetcompairdata.
	 */
	@Override
	public void initRefreshWidget() {

	}

	@Override
	public void onClick(View v) {
		// Only carlist_img is given this listener in the class, and a click on it closes the
		// screen with finish().
		if (v == carlist_img) {
			finish();
		}
	}

}
