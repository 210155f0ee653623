/*
 * Collects typed feedback, shows a live character counter, and sends the text through the umeng
 * feedback agent's default conversation. The base-activity hooks bind the views, attach the
 * watcher and click listeners, and create the conversation, which must exist before commit is
 * pressed. onClick adds the text as a user reply, and sync pushes it and shows each reply's send
 * status in a toast.
 */
package net.zalnemex.iems.feedback;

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

import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;

import java.util.List;

import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.iemssupport.R;

/**
 * 使用umeng意见反馈模块<增加失败监听回调>
 * 
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener{

	private EditText feedbackContent;
	private TextView text_view;
	private Button commit;
	private ImageView feedback_back_img;
	/**
	 * Used only in an equality test that colours the counter; the "/400" label is written
	 * separately, so both must change together.
	 */
	private int maxnum = 400;
	private FeedbackAgent mAgent;
	private Conversation mComversation;
	private List<Reply> mReplyList;
	
	@Override
	public void initSetContentView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_feedback);
	}

	@Override
	public void initBindWidget() {
		feedbackContent = (EditText) findViewById(R.id.feedbackContent);
		text_view = (TextView) findViewById(R.id.text_view);
		commit =  (Button)findViewById(R.id.commit);
		feedback_back_img = (ImageView) findViewById(R.id.feedback_back_img);
	}
	
	@Override
	public void MapinitBindWidget(Bundle savedInstanceState){
	
	}
	

	@Override
	public void initSetListener() {
		// onTextChanged keeps the current text in temp for the limit check in afterTextChanged,
		// which resets the counter to gray on every edit.
		feedbackContent.addTextChangedListener(new TextWatcher() {  
            private CharSequence temp;//变化后的文本  
            private int selectionStart;  
            private int selectionEnd;  
            @Override  
            public void onTextChanged(CharSequence s, int start, int count,  
                            int after) {  
                 temp = s;  
            }  
            @Override  
            public void beforeTextChanged(CharSequence s, int start, int count,  
                            int after) {  
            }  
            @Override  
            public void afterTextChanged(Editable s) {  
                 /** 
                  * 得到光标开始和结束位置 
                  */  
                 int number = s.length();  
                 text_view.setText(number + "/400");  
                 text_view.setTextColor(getResources().getColor(com.sam.R.color.gray));
                 selectionStart = feedbackContent.getSelectionStart();  
                 selectionEnd = feedbackContent.getSelectionEnd();  
                 // The counter turns red only at exactly maxnum characters: 399 characters show
                 // "399/400" in gray and 400 show "400/400" in red. Deleting text brings back gray
                 // through the reset above.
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
		mComversation = mAgent.getDefaultConversation();
	}

	@Override
	public void initRefreshWidget() {
		
	}
	
	@Override
	public void onClick(View v) {
		if(v == commit){
			// The field is cleared before the emptiness check, so it ends up empty whether or not
			// anything is sent; empty input only shows the warning toast.
			String contact = feedbackContent.getText().toString();
			feedbackContent.getEditableText().clear();
			if (!TextUtils.isEmpty(contact)) {
				// The reply is only added to the conversation here; sync is what sends it.
				mComversation.addUserReply(contact);
				sync();
			} else {
				Toast.makeText(FeedbackActivity.this, "内容不能为空！", Toast.LENGTH_SHORT).show();
			}
		}
		if(v == feedback_back_img){
			finish();
		}
	}
	
	private void sync(){
		// Developer replies received during the sync are ignored; only the outcome of sending user
		// replies is reported.
		mComversation.sync(new SyncListener(){
			@Override
			public void onReceiveDevReply(List<Reply> replyList) {
				
			}

			@Override
			public void onSendUserReply(List<Reply> replyList) {
				for(Reply reply : replyList){
					// One toast per reply: status "sent" reports success, and any other status
					// reports failure.
					if("sent".equals(reply.status)){
						Toast.makeText(FeedbackActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(FeedbackActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}
	
	
}
