/*
 * Produces a canned vehicle-record response without any network call. doInBackground fills a
 * case-insensitive map with fixed field values and wraps it as {"resultCode": 1, "resultContent":
 * map}, returned as JSON. onPostExecute then hands that string to the named method. It goes
 * through ThreadSupport when built with an activity, or by reflection when built with a support
 * Fragment.
 */
package net.zalnemex.iemssupport.singlecarrecord.module;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;

import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.thread.ThreadSupport;

import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.reflect.MethodUtils;

/**
 * 获得 假数据   单车档案
 */
public class SingleCarRecordTask  extends AsyncTask<String, Integer, String> {

    private  int STATE_FINISH = 200;

    private final int DIALOG_DOWNLOAD_PROGRESS = 0;
    private Activity activity;

    private String callBackMethodName;

    //异步响应消息
    private Message message;
    private Fragment fragment;
    private Context context;

    int m_count = 0;
    /**
     * dialog类别
     */
    int id = 1;

    /**
     * The activity constructor also sets context; the fragment constructor leaves activity and
     * context null, so results go through the fragment branch.
     */
    public SingleCarRecordTask(Activity act, String callBackMethodName) {

        this.callBackMethodName = callBackMethodName;
        this.activity=act;
        this.context=act;
    }

    public SingleCarRecordTask(Fragment frg, String callBackMethodName) {
        this.callBackMethodName = callBackMethodName;
        this.fragment=frg;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        // 异步信息不为空
        if(message != null) {
            message.obj = result;
            message.arg1 = STATE_FINISH;
            message.sendToTarget();
        }
        //回调
        else if (StringUtils.isNotBlank(callBackMethodName) && activity != null) {
            ThreadSupport.thread(activity, result, callBackMethodName);
        } else if (StringUtils.isNotBlank(callBackMethodName) && fragment != null) {
            try {
                // MethodUtils finds an accessible method by name that accepts the String result; a
                // missing method or an exception inside it is logged and not rethrown.
                MethodUtils.invokeMethod(fragment, callBackMethodName, result);
            } catch (Exception e) {
                Log.e("SingleCarRecordTask", "call method<" + callBackMethodName + "> error.", e);
            }
        }
    }

    @Override
    protected String doInBackground(String... param) {

        String tag = "loginTask";

        Log.d(tag, "doInBackground");
        // Expects at least one parameter, the request JSON.
        String jsonobj = param[0];

        JsonUtils.fromJsonToMap(jsonobj);

        Map data = new CaseInsensitiveMap();
        data.put("chepaihao", "");//  车牌号【都有值】
        data.put("brand1", "");//   车架号【因为品牌一而不同，有空】
        data.put("brand2", "");//   发动机号【因为品牌二而不同，有空】
        data.put("esn", "12451125");//   ESN【都有值】
        data.put("mileage","34521.1km");//  总里程【都有值】
        data.put("oil","34521.L");//   总油耗【都有值】
        data.put("pingjunyouhao","223.2L/100km");//   平均油耗【都有值】

        // Unlike the server reply the activity parses, resultContent here is a nested object, not
        // a JSON string.
        Map result = new CaseInsensitiveMap();
        result.put("resultCode", 1);
        result.put("resultContent", data);

        return JsonUtils.toJson(result);

    }
}
