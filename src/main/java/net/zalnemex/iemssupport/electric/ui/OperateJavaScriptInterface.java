/*
 * Links the circuit-diagram web pages to native screens: page script calls ComponentDetail, which
 * splits its one argument into four fields and starts ElectricDetailsActivity with them.
 */
package net.zalnemex.iemssupport.electric.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

/**
 * WebView中，与JS交互的代码
 */
public class OperateJavaScriptInterface {
    Context context;

    public OperateJavaScriptInterface(Context context){
        this.context=context;
    }

    //	IDs	传入一个参数（IDs is string parameter），使用下划线分隔(eg: imgUrl_id_compType_component-name)
    //@JavascriptInterface仍然必不可少
    @JavascriptInterface
    public void ComponentDetail(String IDs){
        //通过下划线切开字符串
        String str = IDs;
        // The argument must hold at least four underscore-separated parts, otherwise the indexing
        // below throws; parts after the fourth are dropped, so "a.png_7_2_Relay_A" yields the name
        // "Relay".
        String[] arr = str.split("_");
        String componentImgUrl =arr[0];
        String componentId =arr[1];
        String componentType=arr[2];
        String componentName=arr[3];

        //传值到ElectricDetailsActivity
        Bundle bundle=new Bundle();
        // These keys are the ones ElectricDetailsActivity.initSetData reads back.
        bundle.putString("componentImgUrl", componentImgUrl);
        bundle.putString("componentId", componentId);
        bundle.putString("componentType", componentType);
        bundle.putString("componentName", componentName);

        //打开电路图details界面
        context.startActivity(new Intent(context, ElectricDetailsActivity.class).putExtras(bundle));
    }
}
