/*
 * Extends CustomDialog with a phone number line and a fixed width. It uses its own layout, which
 * must also contain the parent's message and button ids.
 */
package com.gallafen.mall.widget;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallafen.mall.R;

/**
 * 拨打客服电话的对话框：提示文字、电话号码和两个按钮，按钮执行各自的监听后关闭对话框
 */
public class CustomCallPhoneDialog extends CustomDialog {
	private TextView txt_phonenum;

	public CustomCallPhoneDialog(Context context) {
		super(context);
	}

	@Override
	public CustomCallPhoneDialog builder() {
		builder(R.layout.view_custom_call_phone_dialog);
		txt_phonenum = (TextView) dialog.findViewById(R.id.txt_phonenum);
		// 对话框宽度为屏幕宽度的85%
		int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
		dialog.findViewById(R.id.lLayout_bg).setLayoutParams(
				new FrameLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
		return this;
	}

	public CustomCallPhoneDialog setMsgTipMsg(String msg) {
		setMsg(msg);
		return this;
	}

	public CustomCallPhoneDialog setPhoneNum(String phoneNum) {
		// builder() must run first, because txt_phonenum is only looked up there.
		txt_phonenum.setText(phoneNum);
		return this;
	}
}
