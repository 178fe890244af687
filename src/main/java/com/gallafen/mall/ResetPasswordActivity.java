/*
 * Lets the user set a new password after a find-password step. The username and code come from a
 * serialized BeanFindPassWord passed in the KeyData extra, and only the new password is typed
 * here, twice. When both entries match, the three values are posted, and the screen closes once
 * the request result is 0.
 */
package com.gallafen.mall;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torriren.jyhlibrary.http.HttpRequestListener;
import com.torriren.jyhlibrary.http.async.RequestParams;
import com.gallafen.mall.bean.BeanFindPassWord;
import com.gallafen.mall.common.BaseFormActivity;
import com.gallafen.mall.common.UrlManager;
import com.gallafen.mall.http.HttpJsonReqeust;

public class ResetPasswordActivity extends BaseFormActivity implements View.OnClickListener {
	public static final String KeyData ="KeyData" ;
	private EditText reset_pwd,confirm_reset_pwd;
	private TextView button_complete;
	private BeanFindPassWord beanFindWord;
	private HttpJsonReqeust httpJsonReqeust;
	private Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reset_password);
		setLeftButtonOnDefaultClickListen();
		setFormTitle("重置密码");
		// Precondition: the extra must be present, because postData reads its username and code
		// without a null check.
		beanFindWord=(BeanFindPassWord) getIntent().getSerializableExtra(KeyData);
		initView();
		
		httpJsonReqeust=new HttpJsonReqeust(this);
	}

	private void initView() {
		reset_pwd=(EditText)findViewById(R.id.reset_pwd);
		confirm_reset_pwd=(EditText)findViewById(R.id.confirm_reset_pwd);
		button_complete=(TextView)findViewById(R.id.buttonComplete);
		button_complete.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonComplete:
			// If either field is empty, the empty-password tip is shown. If both are filled but
			// differ, the mismatch tip is shown; for example, abc123 and abc124 are rejected. Only
			// identical, non-empty entries are sent.
			if(!TextUtils.isEmpty(reset_pwd.getText().toString())&&!TextUtils.isEmpty(confirm_reset_pwd.getText().toString())){
				if(reset_pwd.getText().toString().equals(confirm_reset_pwd.getText().toString())){
					postData();
				}else{
					showNewMessageTip(getResources().getString(R.string.regisiterewd_pwdnosame_tip));
				}
			}else{
				showNewMessageTip(getResources().getString(R.string.regisiterewd_pwdempty_tip));
			}
			
			break;

		default:
			break;
		}
		
	}
	
	private void postData(){
		
		ProgressShow(R.string.dialog_waitdata__tip);
		RequestParams parmas=UrlManager.getDefaultRequestParmas();
		parmas.put("password", reset_pwd.getText().toString());
		parmas.put("username", beanFindWord.getUsername());
		parmas.put("code", beanFindWord.getCode());
		httpJsonReqeust.postData("https://appinf.shop.example/android/setnewpass.action", parmas, new HttpRequestListener() {
			
			@Override
			public void onProgress(long arg0, long arg1) {
				
			}
			
			@Override
			public void onFinish(final boolean arg0) {
				 // finish runs on the UI thread. Any result other than 0 leaves the screen open.
				 Runnable runnable = new Runnable() {
					
					@Override
					public void run() {
						if(httpJsonReqeust.getResult()==0){
								finish();
						}
					}
				};
				ResetPasswordActivity.this.runOnUiThread(runnable);
			}
		});
		
	}
	

}
