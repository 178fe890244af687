/*
 * Two-step password recovery screen. Tapping the code button checks the phone number, then posts
 * it to the send-code endpoint; on status "0000" the countdown button starts. Tapping OK posts the
 * phone number and the typed code to the check endpoint; on "0000" it fills the response bean with
 * both values, hands it to ResetPasswordActivity and finishes. Each request has its own
 * HttpJsonReqeust, so each callback reads its result from the object that made the call. Each
 * callback moves its work onto the UI thread before touching views.
 */
package com.gallafen.mall;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torriren.jyhlibrary.JyhLibrary;
import com.torriren.jyhlibrary.http.HttpRequestListener;
import com.torriren.jyhlibrary.http.async.RequestParams;
import com.gallafen.mall.bean.BeanCode;
import com.gallafen.mall.bean.BeanFindPassWord;
import com.gallafen.mall.common.BaseFormActivity;
import com.gallafen.mall.common.UrlManager;
import com.gallafen.mall.http.HttpJsonReqeust;

/**
 * @描述: 找回密码 [接口:密码修改填写手机号 接口:密码修改样式]
 */
@SuppressLint("ResourceAsColor")
public class FindPasswordActivity extends BaseFormActivity implements View.OnClickListener {
    /**
     * Countdown button from the layout. It is set to show "获取验证码" before a code is sent and a
     * "重新获取…" text afterwards, with a length of 60 * 1000 = 60000.
     */
    private TimeUtil getcode;
    private EditText telenum;
    /**
     * Used only by the send-code request; its result is read in that request's callback.
     */
    private HttpJsonReqeust codeHttpRequest;
    /**
     * Used only by the code-check request, kept apart from codeHttpRequest so the two results
     * never mix.
     */
    private HttpJsonReqeust yanHttpRequest;
    private TextView buttonOk;
    private EditText edit_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_forget_password);
        getcode = (TimeUtil) this.findViewById(R.id.getcode);
        getcode.onCreate(savedInstanceState);
        getcode.setTextAfter("重新获取秒后").setTextBefore("获取验证码").setLenght(60 * 1000L);
        getcode.setOnClickListener(this);
        setLeftButtonOnDefaultClickListen();
        setFormTitle(R.string.forget_password_title);
        initView();
        // Both request objects are created at the end of onCreate. The click handlers that use
        // them are only dispatched after onCreate returns.
        codeHttpRequest= new HttpJsonReqeust(this);
        yanHttpRequest= new HttpJsonReqeust(this);
    }

    private void initView() {
        telenum = (EditText) this.findViewById(R.id.telephone_num);
        buttonOk = (TextView) this.findViewById(R.id.buttonOk);
        edit_code = (EditText) this.findViewById(R.id.edit_code);
        getcode.setOnClickListener(this);
        buttonOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonOk:
                // Only the code field is tested for emptiness here; the phone number is sent as it
                // stands in the field.
                if (TextUtils.isEmpty(edit_code.getText().toString())) {
                    showNewMessageTip(getResources().getString(R.string.regisiterewd_username_tip));
                } else {
                    // 请求验证码是否正确
                    postCode();
                }
                break;
            case R.id.getcode:
                // A request is made only when JyhLibrary.checkPhoneNum accepts the typed number;
                // otherwise a tip is shown and nothing is sent.
                if (JyhLibrary.checkPhoneNum(telenum.getText().toString())) {
                    postGetCode();
                } else {
                    showNewMessageTip(getResources().getString(R.string.regisiterewd_phonenumerror_tip));
                }
                break;
            default:
                break;
        }
    }

    private void postCode() {
        // Every path through the callback's run() starts with ProgressHide, so this dialog is
        // closed whatever the outcome.
        ProgressShow(R.string.dialog_waitdata__tip);
        RequestParams parmas = UrlManager.getDefaultRequestParmas();
        parmas.put("username", telenum.getText().toString());
        parmas.put("code", edit_code.getText().toString());
        yanHttpRequest.postData("https://api.shop.example/android/chkremcode.action", parmas, new HttpRequestListener() {
            @Override
            public void onProgress(long total, long loaded) {
            }

            @Override
            public void onFinish(boolean isSuccess) {
                // The work is posted with runOnUiThread because it shows tips, reads EditTexts and
                // starts an activity, which must happen on the UI thread.
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        ProgressHide();
                        // The isSuccess flag is not consulted. A non-zero result only hides the
                        // progress dialog and shows no tip.
                        if (yanHttpRequest.getResult() == 0) {
                            BeanFindPassWord beanFindPassWord = yanHttpRequest
                                    .getBeanObject(BeanFindPassWord.class);
                            if (beanFindPassWord.getStatus().equals("0000")) {
                                Intent intent = new Intent(FindPasswordActivity.this,
                                        ResetPasswordActivity.class);
                                // The check response is reused as the carrier to the next screen,
                                // so ResetPasswordActivity gets both the username and the code
                                // from KeyData.
                                beanFindPassWord.setCode(edit_code.getText().toString());
                                beanFindPassWord.setUsername(telenum.getText().toString());
                                intent.putExtra(ResetPasswordActivity.KeyData, beanFindPassWord);
                                startActivity(intent);
                                // Finishing removes this screen, so Back from the reset screen
                                // does not return here.
                                finish();
                            } else {
                                // The tip text here comes from the request object, while the
                                // send-code step takes it from the bean's getMessage.
                                showNewMessageTip(yanHttpRequest.getResultMessage());
                            }
                        }
                    }
                };
                runOnUiThread(runnable);
            }
        });
    }

    private void postGetCode() {
        ProgressShow(R.string.dialog_waitdata__tip);

        RequestParams parmas = UrlManager.getDefaultRequestParmas();
        parmas.put("username", telenum.getText().toString());
        codeHttpRequest.postData("https://api.shop.example/android/getremcode.action", parmas, new HttpRequestListener() {
            @Override
            public void onProgress(long total, long loaded) {
            }

            @Override
            public void onFinish(boolean isSuccess) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        ProgressHide();
                        if (codeHttpRequest.getResult() == 0) {// 网络访问正常
                            BeanCode beanCode = codeHttpRequest.getBeanObject(BeanCode.class);
                            if (beanCode.getStatus().equals("0000")) {
                                // The countdown starts only after the server answers "0000". A
                                // rejected or failed request leaves the button clickable for a new
                                // try.
                                getcode.startTimer();
                            } else {
                                showNewMessageTip(beanCode.getMessage());
                            }
                        }
                    }
                };
                runOnUiThread(runnable);
            }
        });

    }
}
