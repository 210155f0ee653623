/*
 * Car search screen: each edit of the search box sends the box's text, with spaces removed, and
 * the province label as JSON to SearchFactory's control. The reply arrives in callBacCarMessage,
 * which refills the list through a new SearchAdapter. Tapping a row acts on the "state" extra: it
 * opens one of three screens, or for state 3 opens a date-range dialog. Dates picked in that
 * dialog are checked in onDateSet and kept in starttime and endtime. On confirm, addcompairdata
 * sends them, and the reply is handled in callbackaddzhuanjiaxinfo. Both callbacks are named by
 * string, so those names must keep matching the public methods.
 */
package net.zalnemex.iems.searchcar.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.bulb.ko.map.base.ToastUtil;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iems.map.ui.DancheActivity;
import net.zalnemex.iems.searchcar.control.SearchFactory;
import net.zalnemex.iems.singlecarfault.ui.SingleCarFaultActivity;
import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.expert.control.ExpertControlFactory;
import net.zalnemex.iemssupport.singlecarrecord.ui.SingleCarRecordActivity;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.lang.StringUtils;

public class SearchActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, DatePickerDialog.OnDateSetListener {

    private static String LOGTAG = SearchActivity.class.getSimpleName();

    /**
     * Page name reported to MobclickAgent; onResume and onPause report its start and end as a
     * pair.
     */
    private final String mPageName = "单车搜索";

    private ImageView imgBack;
    private TextView spProvince;
    private PopupWindow pw;
    private String[] provinceArray;
    private EditText edtSearch;
    private ListView listview;
    private List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();
    private SearchAdapter adapter;
    private TextView emptytextview;
    /**
     * User JSON read from the system config each time addcompairdata runs.
     */
    String account_info;
    private EditText starttime_tv;
    private EditText endtime_tv;
    /**
     * Dates chosen in the compare dialog as "yyyy-MM-dd". An empty string means not chosen yet.
     */
    private String starttime = "";
    private String endtime = "";
    /**
     * Set by each tap on a date field. onDateSet handles one date and then clears it, so further
     * set events are ignored until the next tap.
     */
    private Boolean selectstate = true;
    private DatePickerDialog starttimedialog;
    private DatePickerDialog endtimedialog;
    /**
     * Row-tap action from the "state" extra: 1, 2 and 3 have their own branches, and any other
     * value opens the record screen.
     */
    private int state = 0;
    int clickPsition = -1;

    @Override
    public void initSetContentView() {
        // Window features have to be requested before any content view is set, which is why this
        // request is made in this hook.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void initBindWidget() {
        bindWidget();
    }

    @Override
    public void initSetListener() {
        setListener();
    }

    @Override
    public void initSetData() {
        initData();
    }

    @Override
    public void initRefreshWidget() {
        refreshWidget();
    }

    private void setListener() {
        edtSearch.addTextChangedListener(tbxSearch_TextChanged);
        edtSearch.setOnTouchListener(txtSearch_OnTouch);
        emptytextview.setOnClickListener(this);
        spProvince.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        listview.setOnItemClickListener(this);
    }

    /**
     * Needs provinceArray from initData. The label starts on the first entry of the province
     * array.
     */
    private void refreshWidget() {
        spProvince.setText(provinceArray[0]);
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without extras or without the key, state stays 0, and row taps open
            // SingleCarRecordActivity.
            state = bundle.getInt("state", 0);
        }
        mIconSearchDefault = getResources().getDrawable(
                R.drawable.fangdajiang);
        mIconSearchClear = getResources().getDrawable(
                R.drawable.virtual_qchong_btn_clear);
        provinceArray = getResources().getStringArray(R.array.province);
    }


    @Override
    public void MapinitBindWidget(Bundle savedInstanceState) {

    }

    private void bindWidget() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }


    private Drawable mIconSearchDefault;
    private Drawable mIconSearchClear;

    private TextWatcher tbxSearch_TextChanged = new TextWatcher() {

        // True while the right-hand icon is the default one. Tracking it means the drawable is
        // only swapped when the text changes between empty and non-empty.
        private boolean isnull = true;

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            String selection = s.toString();
            if (selection != null) {
                // Every edit, including clearing the box, starts a new query. Empty text sends an
                // empty car number.
                getSelectCarMessage(selection);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s)) {
                if (!isnull) {
                    edtSearch.setCompoundDrawablesWithIntrinsicBounds(null,
                            null, mIconSearchDefault, null);
                    isnull = true;
                }
            } else {
                if (isnull) {
                    edtSearch.setCompoundDrawablesWithIntrinsicBounds(null,
                            null, mIconSearchClear, null);
                    isnull = false;
                }
            }
        }
    };

    private View.OnTouchListener txtSearch_OnTouch = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean consumed = false;
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    // a tap near the right edge clears the search text
                    int curX = (int) event.getX();
                    // Only a tap within 38 pixels of the right edge on non-empty text is consumed.
                    // Any other touch returns false, so the EditText handles it as usual.
                    if (curX > (v.getWidth() - 38)) {
                        if (!TextUtils.isEmpty(edtSearch.getText())) {
                            // Clearing fires onTextChanged, so this also starts a query with an
                            // empty car number.
                            edtSearch.setText("");
                            int cacheInputType = edtSearch.getInputType();
                            // The up event is passed on to the field while its input type is
                            // TYPE_NULL, and then the saved input type is restored.
                            edtSearch.setInputType(InputType.TYPE_NULL);
                            edtSearch.onTouchEvent(event);
                            edtSearch.setInputType(cacheInputType);
                            consumed = true;
                        }
                    }
                    break;
            }
            return consumed;
        }
    };

    @Override
    public void onClick(View v) {
        if (v == emptytextview) {
            // Reruns the search with whatever is currently in the box.
            String selections = edtSearch.getText().toString();
            if (selections == null) {
                getSelectCarMessage(null);
            } else {
                getSelectCarMessage(selections);
            }
        }
        if (v == imgBack) {
            finish();
        }
        if (v == spProvince) {
            // Semi-transparent light grey background. Making the popup focusable lets it take
            // input while shown.
            pw.setBackgroundDrawable(new ColorDrawable(0x99DCDCDC));
            pw.setFocusable(true);
            pw.showAsDropDown(spProvince);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // position indexes listData, the same list given to the adapter in callBacCarMessage. A
        // row without vclId reads as 0.
        int vclId = MapUtils.getIntValue(listData.get(position), "vclId");
        String vclNum = MapUtils.getString(listData.get(position), "vclNum");
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Every branch except state 3 passes vclId and vclNum to the target screen and then
        // finishes this one.
        if (state == 1) {
            intent.setClass(SearchActivity.this, DancheActivity.class);
            bundle.putInt("vclId", vclId);
            bundle.putString("vclNum", vclNum);
            intent.putExtras(bundle);
            startActivity(intent);
            SearchActivity.this.finish();
        } else if (state == 2) {
            intent.setClass(SearchActivity.this, SingleCarFaultActivity.class);
            bundle.putInt("vclId", vclId);
            bundle.putString("vclNum", vclNum);
            intent.putExtras(bundle);
            startActivity(intent);
            SearchActivity.this.finish();
        } else if (state == 3) {
            showdialog(vclId);
        } else {
            intent.setClass(SearchActivity.this, SingleCarRecordActivity.class);
            bundle.putInt("vclId", vclId);
            bundle.putString("vclNum", vclNum);
            intent.putExtras(bundle);
            startActivity(intent);
            SearchActivity.this.finish();
        }
    }

    /**
     * The compare dialog closes on either button. If a date is missing it only shows a toast, so
     * the user must reopen it. Both dates are cleared on opening and after a submit.
     */
    private void showdialog(final int vclId) {
        starttime = "";
        endtime = "";
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("添加对比");
        LinearLayout addcompair = (LinearLayout) getLayoutInflater().inflate(
                R.layout.dialog_addcompair, null);
        builder.setView(addcompair);
        // Each opening inflates new fields and replaces starttime_tv and endtime_tv, so onDateSet
        // writes into the dialog currently on screen.
        starttime_tv = (EditText) addcompair.findViewById(R.id.starttime_tv);
        endtime_tv = (EditText) addcompair.findViewById(R.id.endtime_tv);
        builder.setPositiveButton("确  定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both dates must be non-empty. onDateSet has already checked their order and
                // their gap.
                if ((!StringUtils.equals(starttime, "") && (!StringUtils.equals(endtime, "")))) {
                    addcompairdata(vclId, starttime, endtime);
                    starttime = "";
                    endtime = "";
                } else {
                    ToastUtil.show(SearchActivity.this, "请先选择开始日期和结束日期！");
                }
            }
        });
        builder.setNegativeButton("取消", null);
        builder.create().show();
        starttime_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectstate = true;
                // The start picker is rebuilt on every tap, so it always opens on today.
                starttimedialog = createDatePickerOne(
                        SearchActivity.this, SearchActivity.this);
                starttimedialog.show();
            }
        });
        endtime_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectstate = true;
                // The end picker is created once and then kept, so later openings, even of a new
                // compare dialog, show the date last set on it.
                if (endtimedialog != null) {
                    endtimedialog.show();
                } else {
                    endtimedialog = createDatePickerOne(
                            SearchActivity.this, SearchActivity.this);
                    endtimedialog.show();
                }
            }
        });
    }

    private void addcompairdata(int vclId, String Starttime,
                                String endtime) {
        // Request shape: {proVersion, accountId, data: {type: 2, vclId, beTime, endTime}}, sent as
        // one JSON string.
        Map data = new CaseInsensitiveMap();
        data.put("type", 2);
        data.put("vclId", vclId);
        data.put("beTime", Starttime);
        data.put("endTime", endtime);
        Map params = new CaseInsensitiveMap();
        params.put("proVersion", getResources().getString(com.sam.R.string.report_ver));
        account_info = SystemConfigFactory.getInstance(this)
                .getSystemConfig().getUserMessage();
        Map<String, String> requestMap = new HashMap<String, String>();
        Map resultMap = JsonUtils.fromJsonToCaseInsensitiveMap(account_info);
        // Looked up case-insensitively in the stored user JSON. The value is null if the key is
        // absent.
        String accountId = MapUtils.getString(resultMap, "UserId");
        params.put("accountId", accountId);
        params.put("data", data);
        String jsonParams = JsonUtils.toJson(params);
        // The reply comes back to callbackaddzhuanjiaxinfo, which is named here only by this
        // string.
        ExpertControlFactory.getControl().addCompareListItem(
                "callbackaddzhuanjiaxinfo", this, jsonParams);
    }

    /**
     * Reads a two-level reply: the outer resultCode, then a resultContent string that is itself
     * JSON with its own resultCode. For example,
     * {"resultCode":0,"resultContent":"{\"resultCode\":122}"} shows the app_resultCode_122 text
     * and keeps the screen open.
     */
    public void callbackaddzhuanjiaxinfo(String resultData) {
        Map resultmap = JsonUtils.fromJsonToCaseInsensitiveMap(resultData);
        Log.d("ZhuanjiaFragment", resultData);
        // A missing outer code defaults to 0 and takes the branch that parses resultContent.
        int resultcode = MapUtils.getIntValue(resultmap, "resultCode", 0);
        if (resultcode == 0) {
            String resultContent = MapUtils.getString(resultmap, "resultContent", "");
            Map result = JsonUtils.fromJsonToCaseInsensitiveMap(resultContent);
            int resultCode = MapUtils.getIntValue(result, "resultCode");
            // Only inner code 1 closes the screen. The codes listed below show their string
            // resource. Any other inner code, including a missing one read as 0, shows nothing.
            if (resultCode == 1) {
                Toast.makeText(SearchActivity.this, "添加成功！", Toast.LENGTH_SHORT).show();
                finish();
            } else if (resultCode == 122) {
                Toast.makeText(SearchActivity.this, getResources().getString(com.sam.R.string.app_resultCode_122), Toast.LENGTH_SHORT).show();
            } else if (resultCode == 123) {
                Toast.makeText(SearchActivity.this, getResources().getString(com.sam.R.string.app_resultCode_123), Toast.LENGTH_SHORT).show();
            } else if (resultCode == 124) {
                Toast.makeText(SearchActivity.this, getResources().getString(com.sam.R.string.app_resultCode_124), Toast.LENGTH_SHORT).show();
            } else if (resultCode == 110) {
                Toast.makeText(SearchActivity.this, getResources().getString(com.sam.R.string.app_resultCode_110), Toast.LENGTH_SHORT).show();
            } else if (resultCode == 111) {
                Toast.makeText(SearchActivity.this, getResources().getString(com.sam.R.string.app_resultCode_111), Toast.LENGTH_SHORT).show();
            }  else if (resultCode == 107) {
                Toast.makeText(SearchActivity.this, getResources().getString(com.sam.R.string.app_resultCode_107), Toast.LENGTH_SHORT).show();
            } else if (resultCode == 230) {
                Toast.makeText(SearchActivity.this, getResources().getString(com.sam.R.string.app_resultCode_230), Toast.LENGTH_SHORT).show();
            }

        } else {
            // Any non-zero outer code shows the no-network message.
            Toast.makeText(SearchActivity.this, getResources().getString(com.sam.R.string.nonetwork), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Whole days s1 minus s2, rounded to the nearest day so a 23- or 25-hour day still counts as
     * one; s1 one day before s2 gives -1. Both strings must be "yyyy-MM-dd".
     */
    public int DateCompare(String s1, String s2) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        Date d1 = null;
        Date d2 = null;
        try {
            d1 = sdf.parse(s1);
            d2 = sdf.parse(s2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return (int) Math.round((d1.getTime() - d2.getTime()) / (1000.0 * 60 * 60 * 24));
    }

    /**
     * Receives the search reply. A blank reply only shows a toast and leaves the list as it was.
     */
    public void callBacCarMessage(String resultData) {
        if (StringUtils.isNotBlank(resultData)) {
            Map resultMap = JsonUtils.fromJsonToCaseInsensitiveMap(resultData);
            int resultCode = MapUtils.getIntValue(resultMap, "resultCode", 0);
            // Clears the previous list, which the current adapter also holds, before it is
            // replaced or left empty.
            listData.clear();
            if (resultCode == 0) {
                // On success listData becomes the reply's list, and a new adapter wraps that same
                // list, so onItemClick indexes the rows on screen.
                listData = (List<Map<String, Object>>) MapUtils.getObject(resultMap, "resultsuccess");
                adapter = new SearchAdapter(SearchActivity.this, listData);
                listview.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                emptytextview.setText("");
            } else {
                adapter = new SearchAdapter(SearchActivity.this, listData);
                listview.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                emptytextview.setText(getResources().getString(R.string.no_data));
            }
        } else {
            Toast.makeText(SearchActivity.this, "查询失败！", Toast.LENGTH_LONG).show();
        }
    }

    protected void getSelectCarMessage(String vclNum) {
        String provinceStr = spProvince.getText().toString();
        // Removes every space, so "AB 12 3" becomes "AB123".
        String trimmedNum = vclNum.replaceAll(" ", "");
        // When the label equals the fixed string compared here, an empty province is sent.
        // Otherwise the label text is sent as the province.
        if (StringUtils.equals("全部", provinceStr)) {
            provinceStr = "";
        } else {
            provinceStr = spProvince.getText().toString();
        }
        Map<String, Object> mapData = new HashMap<String, Object>();
        // These keys match the ones SearchCarTask.doInBackground reads, ignoring case.
        mapData.put("province", provinceStr);
        mapData.put("vclnum", trimmedNum);
        SearchFactory.getControl().getSearchMessage("callBacCarMessage",
                SearchActivity.this, JsonUtils.toJson(mapData));
    }

    public void showWaiting() {
        showLoading();
    }

    /**
     * SearchCarTask calls closeWaiting by name after delivering a result, so it must stay public
     * and take no arguments.
     */
    public void closeWaiting() {
        hideLoading();
    }

    public static DatePickerDialog createDatePickerOne(final Activity activity,
                                                       DatePickerDialog.OnDateSetListener dateset) {
        // Presets the picker to today. Calendar.MONTH is zero-based, the same as the month
        // DatePickerDialog expects.
        Calendar cal = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(activity, dateset,
                cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH));
        return dialog;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int monthOfYear,
                          int dayOfMonth) {
        if (selectstate) {
            selectstate = false;
            String data1;
            String data2;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String nowdate = sdf.format(new Date());

            // Which picker fired is worked out by comparing its DatePicker with the one inside
            // each dialog.
            if (starttimedialog != null
                    && datePicker.equals(starttimedialog.getDatePicker())) {
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(System.currentTimeMillis());
                // Adds 1 because DatePicker months start at 0, and zero-pads the result to
                // "yyyy-MM-dd" for DateCompare.
                data1 = String.format("%d-%02d-%02d", datePicker.getYear(),
                        (datePicker.getMonth() + 1), datePicker.getDayOfMonth());
                DateCompare(data1, nowdate);
                // The start must be yesterday or earlier, and at most 92 days back. A day 10 days
                // ago gives -10 and 10, so both tests pass. A day 93 days ago fails the second
                // test, and today fails the first.
                if (DateCompare(data1, nowdate) < 0
                        && DateCompare(nowdate, data1) <= 92) {
                    // With no end date yet, any start that passed the checks above is kept.
                    // Otherwise the end must fall 0 to 31 days after the new start.
                    if ((StringUtils.equalsIgnoreCase(endtime, ""))
                            || ((DateCompare(endtime, data1) >= 0) && (DateCompare(
                            endtime, data1) <= 31))) {
                        starttime_tv.setText(data1);
                        starttime = data1;
                    } else {
                        ToastUtil
                                .show(SearchActivity.this,
                                        "开始时间不能大于结束日期,同时开始时间和结束时间间隔不得超过31天，且不可超过昨日");
                    }
                } else {
                    ToastUtil.show(SearchActivity.this,
                            "时间段选择最早只支持昨天到之前的91天！");
                }
            } else if (endtimedialog != null
                    && datePicker.equals(endtimedialog.getDatePicker())) {
                data2 = String.format("%d-%02d-%02d", datePicker.getYear(),
                        (datePicker.getMonth() + 1), datePicker.getDayOfMonth());

                DateCompare(data2, nowdate);
                // The end date needs a start first. It must be yesterday or earlier and 0 to 31
                // days after the start. With the start 40 days ago, an end 5 days ago is 35 days
                // after it and is rejected.
                if (StringUtils.equals(starttime, "")) {
                    ToastUtil.show(SearchActivity.this, "请先选择开始日期！");
                } else if (DateCompare(data2, nowdate) < 0
                        && DateCompare(data2, starttime) >= 0
                        && DateCompare(data2, starttime) <= 31) {
                    endtime_tv.setText(data2);
                    endtime = data2;
                } else {
                    ToastUtil.show(SearchActivity.this,
                            "开始时间和结束时间间隔不得超过31天，且不可超过昨日");
                }
            }
        }
    }
}
