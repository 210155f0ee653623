/*
 * Runs a local car-number search off the main thread and hands the JSON result back to whoever
 * built the task. doInBackground parses the JSON parameter and queries cty_car for at most 10 rows
 * whose vclNum contains each non-empty filter. It wraps those rows with a result code.
 * onPostExecute passes that JSON and the stored callback name to ThreadSupport or
 * ThreadSupportFragment, depending on which constructor was used. It then calls the host's public
 * closeWaiting method by name.
 */
package net.zalnemex.iems.searchcar.module;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.thread.ThreadSupport;
import net.zalnemex.bulb.bases.thread.ThreadSupportFragment;
import net.zalnemex.iems.databases.DataBaseDAO;

import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.reflect.MethodUtils;

public class SearchCarTask extends AsyncTask<String, Integer, String> {
    /**
     * Value put in arg1 when the result is delivered through a Message.
     */
    private int STATE_FINISH = 200;
    private String callBackMethodName;
    private Message message;
    private Activity activity;
    private Fragment fragment;

    /**
     * Context for the database: the activity itself, or the fragment's activity as read when the
     * task is built.
     */
    private Context context;

    public SearchCarTask(Activity act,String callBackMethodName) {
        this.callBackMethodName = callBackMethodName;
        activity = act;
        context = act;
    }


    public SearchCarTask(Fragment act,String callBackMethodName) {
        this.callBackMethodName = callBackMethodName;
        fragment = act;
        context = fragment.getActivity();
    }


    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (message != null) {
            message.obj = result;
            message.arg1 = STATE_FINISH;
            message.sendToTarget();
        } else if (StringUtils.isNotBlank(callBackMethodName)) {
            if (activity != null) {
                ThreadSupport.thread(activity, result, callBackMethodName);
                try {
                    // MethodUtils looks up a public no-argument closeWaiting on the host's class.
                    // If the host has none, the NoSuchMethodException is only printed, and the
                    // callback above has already run. SearchActivity provides one that hides its
                    // loading view.
                    MethodUtils.invokeMethod(activity, "closeWaiting", null);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }else if (fragment != null) {
                ThreadSupportFragment.thread(fragment, result, callBackMethodName);
                try {
                    MethodUtils.invokeMethod(fragment, "closeWaiting", null);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected String doInBackground(String... param) {
        Log.d("loginTask","doInBackground");
        String jsonParams = param[0];
        // Keys are matched ignoring case, so "vclNum" or "VCLNUM" in the JSON also fill the two
        // values read below.
        Map params = JsonUtils.fromJsonToCaseInsensitiveMap(jsonParams);
        String vclNum= (String) params.get("vclnum");
        String province= (String) params.get("province");
        // Both filters are matched against c.vclNum, and an empty value adds no clause. For
        // province "A" and vclnum "12" the clause becomes " and c.vclNum like '%A%' and c.vclNum
        // like '%12%'".
        String where="";
        // single quotes are doubled so the input stays inside the SQL literal
        if (!province.equals("")) {
            where += " and c.vclNum like '%"+province.replace("'", "''")+"%'";
        }
        if(!vclNum.equals("")){
            where += " and c.vclNum like '%"+vclNum.replace("'", "''")+"%'";
        }
        DataBaseDAO db = new DataBaseDAO(context);
        // "1=1" lets every optional clause start with " and". Rows come back in _id order, capped
        // at 10.
        String sql = "select c.* from cty_car c where 1=1 " + where+ "order by _id limit 10";
        List<Map<String, Object>> getlogin = db.select(sql, null);
        Log.i("log----", "getlogin: " + getlogin.toString());
        Map result = new CaseInsensitiveMap();
        // No matching rows gives resultcode -1 and a message instead of an empty list, so an empty
        // search reaches the caller as a failure code.
        if (getlogin.size() < 1) {
            result.put("resultcode", -1);
            result.put("resultmessage", "本地查询失败");
        } else {
            result.put("resultsuccess", getlogin);
            result.put("resultcode", 0);
        }
        return JsonUtils.toJson(result);
    }
}
