/*
 * Lets the user type feedback and sends it as a reply in the feedback SDK's default conversation,
 * prefixed with the user name read from the stored user-message JSON. The base-class hooks bind
 * the views, attach the text watcher and click listener, and create the feedback agent and its
 * conversation, which onClick and sync later use. The character counter is refreshed after every
 * edit, and each send result is reported with a toast. Page start and end are reported to
 * analytics on resume and pause.
 */
package net.zalnemex.iemssupport.feedback;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;

import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iemssupport.R;

import org.apache.commons.collections.MapUtils;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener  {
	
    private EditText feedbackContent;	         //反馈内容             
    private Button commit;	                   //提交按钮 
    private TextView text_view;                //最大可输入字数
    private ImageView feedback_back_img;       //反馈页面返回键
    
    /**
     * Only drives the counter text and its colour; the watcher turns the counter red when the
     * length equals exactly this value, e.g. at 400/400.
     */
    private int maxnum=400;                  //反馈最多数
    /**
     * Default conversation of the agent, set in initSetData; onClick and sync rely on it being set
     * before the submit button is pressed.
     */
    private Conversation mComversation;
    private List<Reply> mReplyList;
    private FeedbackAgent mAgent;
	/**
	 * The same name goes to onPageStart and onPageEnd so analytics can pair the two calls.
	 */
	private final String mPageName = "意见反馈";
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
	@Override
	public void initSetContentView() {
		setContentView(R.layout.activity_feedback);  //加载布局文件
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature only takes effect before a content view is set, so it is requested
		// ahead of super.onCreate and everything run from it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
	}
	@Override
	public void initBindWidget() {
		feedbackContent = (EditText) findViewById(R.id.feedbackContent);
		text_view = (TextView) findViewById(R.id.text_view);
		commit = (Button) findViewById(R.id.commit);
		feedback_back_img=(ImageView)findViewById(R.id.feedback_back_img);
	}
	@Override
	public void MapinitBindWidget(Bundle savedInstanceState) {	
	}
	@Override
	public void initSetListener() {
		//手机反馈的内容
		feedbackContent.addTextChangedListener(new TextWatcher() {
			         private CharSequence temp;
			         private int selectionStart;
			         private int selectionEnd;
			 
			 
			         // onTextChanged runs before afterTextChanged for the same edit, so temp holds
			         // the current text when the length check below reads it.
			         public void onTextChanged(CharSequence s, int start, int before, int count) {//s:变化后的所有字符串
			             temp=s;
			             
			         }
			         public void beforeTextChanged(CharSequence s, int start, int count, int after) {//s:变化前的所有字符串
			                 
			         }
			         public void afterTextChanged(Editable s) {//s:变化后的所有字符串
			            int number=s.length();
			            // Shows the count against the limit, e.g. 12 characters give 12/400, and
			            // resets the colour to gray on each edit so the red state clears once the
			            // text gets shorter.
			            text_view.setText(number+"/"+maxnum);
			            text_view.setTextColor(getResources().getColor(R.color.gray));
			            selectionStart=feedbackContent.getSelectionStart();
			            selectionEnd=feedbackContent.getSelectionEnd();
			             if(temp.length() == maxnum){
			                text_view.setTextColor(getResources().getColor(R.color.red));
			             }
			         }
			         
		});
		commit.setOnClickListener(this);
		feedback_back_img.setOnClickListener(this);
	}
	@Override
	public void initSetData() {
		mAgent = new FeedbackAgent(this);
	    //反馈
		//实例化Conversation
	    mComversation = mAgent.getDefaultConversation();	
	}
	@Override
	public void initRefreshWidget() {
	}
	//监听
	@Override
	public void onClick(View v) {	
		if(v == commit){
			//获取feedbackContent中的内容，并且清空
			String feedback_content=feedbackContent.getText().toString();
			// The box is cleared before the emptiness check, so it is emptied even when nothing is
			// sent.
			feedbackContent.getEditableText().clear();
			//判断feedback_content中是否为空
            if(!TextUtils.isEmpty(feedback_content)){
        		// The user name is looked up case-insensitively in the stored user-message JSON;
        		// the reply text becomes the name, a full-width colon, a newline, then the
        		// feedback.
        		String umJson=SystemConfigFactory.getInstance(this).getSystemConfig().getUserMessage();	 	
        		Map umMap= JsonUtils.fromJsonToCaseInsensitiveMap(umJson);
        		String usename= MapUtils.getString(umMap, "userName");
        		//提交到友盟
             	mComversation.addUserReply(usename+"："+"\n"+feedback_content);
   			    sync();
             }else{
            	//提示不能为空
            	Toast.makeText(this, this.getString(R.string.neirongbunengweikong), Toast.LENGTH_SHORT).show(); 
             }
		}
	    // Checked apart from the commit branch; both tests compare view identity, so only the
	    // branch of the pressed view runs.
	    if(v ==feedback_back_img){
	       finish();
		}
	}
	/**
	 * 同步反馈并提示发送结果
	 */
       private void sync() {
	       mComversation.sync(new SyncListener() {
	        @Override
	       public void onSendUserReply(List<Reply> replyList) {
	    	   // One toast is shown per reply in the list: status "sent" gives the success text
	    	   // and any other status the failure text, so two replies give two toasts.
	    	   for(Reply reply :replyList){
	    		   if("sent".equals(reply.status)){
	    			   //成功
	    			   Toast.makeText(FeedbackActivity.this, getString(R.string.fasongchenggong), Toast.LENGTH_SHORT).show(); 
	    		   }else{
	    			   //发送失败
	    			   Toast.makeText(FeedbackActivity.this, getString(R.string.fasongshibai), Toast.LENGTH_SHORT).show(); 	    		   
	    		   }
	    	   }
	        }	   
	        // Replies arriving from the other side are not shown on this screen.
	        @Override         
	        public void onReceiveDevReply(List<Reply> replyList) {	
	        }
	    });
	}
}
