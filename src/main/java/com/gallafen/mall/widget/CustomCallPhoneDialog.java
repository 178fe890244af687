package com.gallafen.mall.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallafen.mall.R;

/**
 * 拨打客服电话的对话框: 提示文字、电话号码和两个按钮, 按钮执行各自的监听后关闭对话框
 */
public class CustomCallPhoneDialog {
	private Context context;
	private Dialog dialog;
	private LinearLayout lLayout_bg;
	private TextView txt_msg;
	private TextView txt_phonenum;
	private Button btn_neg;
	private Button btn_pos;

	public CustomCallPhoneDialog(Context context) {
		this.context = context;
	}

	public CustomCallPhoneDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.view_custom_call_phone_dialog, null);
		lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
		txt_msg = (TextView) view.findViewById(R.id.txt_msg);
		txt_phonenum = (TextView) view.findViewById(R.id.txt_phonenum);
		btn_neg = (Button) view.findViewById(R.id.btn_neg);
		btn_pos = (Button) view.findViewById(R.id.btn_pos);

		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);
		// 对话框宽度为屏幕宽度的85%
		int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
		lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
		return this;
	}

	public CustomCallPhoneDialog setMsgTipMsg(String msg) {
		txt_msg.setText(msg);
		return this;
	}

	public CustomCallPhoneDialog setPhoneNum(String phoneNum) {
		txt_phonenum.setText(phoneNum);
		return this;
	}

	public CustomCallPhoneDialog setNegativeButton(String text, final View.OnClickListener listener) {
		btn_neg.setText(text);
		btn_neg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}

	public CustomCallPhoneDialog setPositiveButton(String text, final View.OnClickListener listener) {
		btn_pos.setText(text);
		btn_pos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}

	public void show() {
		dialog.show();
	}
}
