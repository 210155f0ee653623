/*
 * AsyncTask that answers a JSON request with a JSON fault-list response it builds locally from
 * fixed entries. doInBackground reads four flags from the request's data map and adds fault
 * entries for each flag equal to 1. It attaches that one list to three fixed vehicle maps kept in
 * listData and returns them wrapped with resultCode 1. onPostExecute hands the string to message
 * if one is set, otherwise to a named callback on the activity or fragment given to the
 * constructor.
 */
package net.zalnemex.iemssupport.vclinfofaultlist.module;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.thread.ThreadSupport;
import net.zalnemex.bulb.bases.thread.ThreadSupportFragment;
import net.zalnemex.iemssupport.R;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

public class FaultTask extends AsyncTask<String, Integer, String> {

    private static String LOGTAG = FaultTask.class.getSimpleName();
    /**
     * Holds the vehicle maps returned as datalist; it is never cleared, but an AsyncTask executes
     * only once, so each task returns exactly three.
     */
    private List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();

    /**
     * When non-null, onPostExecute delivers through this Message instead of a callback.
     */
    private Message message;

    /**
     * Marks completion in message.arg1, next to the result in message.obj.
     */
    private int STATE_FINISH = 200;
    private String callBackMethodName;
    private Activity activity;
    private Fragment fragment;
    private Context context;

    /**
     * Activity form: the result goes to callBackMethodName on act, which is also kept as context.
     */
    public FaultTask(Activity act, String callBackMethodName) {
        this.callBackMethodName = callBackMethodName;
        this.activity = act;
        this.context = act;
    }

    /**
     * Fragment form: activity stays null, so onPostExecute skips the activity branch and routes to
     * the fragment.
     */
    public FaultTask(Fragment frg, String callBackMethodName) {
        this.callBackMethodName = callBackMethodName;
        this.fragment = frg;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (message != null) {
            message.obj = result;
            message.arg1 = STATE_FINISH;
            message.sendToTarget();
        } else {
            if (StringUtils.isNotBlank(callBackMethodName) && activity != null) {
                ThreadSupport.thread(activity, result, callBackMethodName);
            } else {
                if (fragment != null) {
                    ThreadSupportFragment.thread(fragment, result, callBackMethodName);
                }
            }
        }
    }

    private final int DIALOG_DOWNLOAD_PROGRESS = 0;
    int m_count = 0;

    int id = 1;

    @Override
    protected String doInBackground(String... param) {
        Log.d("loginTask", "doInBackground");
        // execute() must be given at least one string, the JSON request, or param[0] throws
        // ArrayIndexOutOfBoundsException.
        String jsonParams = param[0];

        Map params = JsonUtils.fromJsonToCaseInsensitiveMap(jsonParams);

        // MapUtils.getMap gives null when data is missing or not a map, and getIntValue then
        // returns 0 for every flag, so such a request yields an empty fault list.
        Map data = MapUtils.getMap(params, "data");
        int redstate = MapUtils.getIntValue(data, "isRedFlt");
        int yellowyesstate = MapUtils.getIntValue(data, "isYemFlt");
        int yellownostate = MapUtils.getIntValue(data, "isYenFlt");
        int bluestate = MapUtils.getIntValue(data, "isElsFlt");
        Log.i(LOGTAG, "isRedFlt:" + redstate);
        Log.i(LOGTAG, "isYemFlt:" + yellowyesstate);
        Log.i(LOGTAG, "isYenFlt:" + yellownostate);
        Log.i(LOGTAG, "isElsFlt:" + bluestate);

        List<Map<String, Object>> datasList = new ArrayList<Map<String, Object>>();

        {
            Map<String, Object> red = new HashMap<String, Object>();
            Map<String, Object> red1 = new HashMap<String, Object>();
            // Only the exact value 1 switches a group on, and the red group adds two entries; for
            // isRedFlt=1 and isElsFlt=1 the list becomes codes 441, 442, 143 in that order. fltLev
            // is a string from "1" for isRedFlt to "4" for isElsFlt.
            if (redstate == 1) {
                red.put("fltCode", "441");
                // fltRisk holds an int string-resource id, not text, so showing it needs a
                // Resources lookup.
                red.put("fltRisk", R.string.fadongjikenengtizhiyunzhuan);
                red.put("fltLev", "1");

                red1.put("fltCode", "442");
                red1.put("fltRisk", R.string.fadongjikenengtizhiyunzhuan1);
                red1.put("fltLev", "1");
                datasList.add(red);
                datasList.add(red1);

            }
        }
        {
            Map<String, Object> yellowyes = new HashMap<String, Object>();
            if (yellowyesstate == 1) {
                yellowyes.put("fltCode", "123");
                yellowyes.put("fltRisk", R.string.fadongjigonglvxiajiang);
                yellowyes.put("fltLev", "2");

                datasList.add(yellowyes);
            }
        }
        {
            Map<String, Object> yellowno = new HashMap<String, Object>();
            if (yellownostate == 1) {
                yellowno.put("fltCode", "1242");
                yellowno.put("fltRisk", R.string.haoyoumen1);
                yellowno.put("fltLev", "3");

                datasList.add(yellowno);
            }

        }
        {
            Map<String, Object> blue = new HashMap<String, Object>();
            if (bluestate == 1) {

                blue.put("fltCode", "143");
                blue.put("fltRisk", R.string.fadongjigonglvzhinengdaisu);
                blue.put("fltLev", "4");
                datasList.add(blue);
            }

        }

        {
            // All three vehicle maps reference the same datasList instance, so a change to one
            // vehicle's faults appears in all three; position is also a resource id.
            Map<String, Object> data1 = new HashMap<String, Object>();
            data1.put("data", datasList);
            data1.put("vclNum", "冀A5245");
            data1.put("vclId", "1");
            data1.put("keySta", "0");
            data1.put("isAtn", "1");
            data1.put("isFlt", "1");
            data1.put("isMtn", "1");
            data1.put("position", R.string.hebeishengshijiazhuangshi);
            listData.add(data1);

        }
        {
            Map<String, Object> data2 = new HashMap<String, Object>();
            data2.put("data", datasList);
            data2.put("vclNum", "冀A2341");
            data2.put("vclId", "2");
            data2.put("keySta", "0");
            data2.put("isAtn", "1");
            data2.put("isFlt", "1");
            data2.put("isMtn", "1");
            data2.put("position", R.string.hebeishengshijiazhuangshi);
            listData.add(data2);

        }
        {
            Map<String, Object> data3 = new HashMap<String, Object>();
            data3.put("data", datasList);
            data3.put("vclNum", "冀A2341");
            data3.put("vclId", "3");
            data3.put("keySta", "0");
            data3.put("isAtn", "1");
            data3.put("isFlt", "1");
            data3.put("isMtn", "1");
            data3.put("position", R.string.hebeishengshijiazhuangshi);
            listData.add(data3);

        }

        // Response shape is resultCode 1 plus resultContent.datalist; vehicle and fault keys are
        // camelCase, such as vclNum, isAtn and fltLev.
        Map row = new HashMap<String, String>();
        row.put("datalist", listData);

        Map result = new HashMap();
        result.put("resultCode", 1);
        result.put("resultContent", row);

        return JsonUtils.toJson(result);

    }
}
