/*
 * Builds a styled Dialog from a layout that holds a message and two buttons. builder inflates the
 * layout and hides both buttons. setMsg and the button setters fill the layout in and show only
 * the buttons that are set, and show displays the dialog. Every setter uses views found in
 * builder, so builder must be called first.
 */
package com.gallafen.mall.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gallafen.mall.R;

/**
 * 自定义提示框：一条消息，一个或两个按钮；按钮执行各自的监听后关闭对话框
 */
public class CustomDialog {
	protected Context context;
	protected Dialog dialog;
	private TextView txt_msg;
	private Button btn_neg;
	private Button btn_pos;

	public CustomDialog(Context context) {
		this.context = context;
	}

	public CustomDialog builder() {
		return builder(R.layout.view_customdialog);
	}

	/**
	 * 以给定布局创建对话框，布局须含 txt_msg、btn_neg、btn_pos
	 */
	protected CustomDialog builder(int layoutId) {
		View view = LayoutInflater.from(context).inflate(layoutId, null);
		txt_msg = (TextView) view.findViewById(R.id.txt_msg);
		btn_neg = (Button) view.findViewById(R.id.btn_neg);
		btn_pos = (Button) view.findViewById(R.id.btn_pos);
		// Buttons stay hidden unless their setter is called, which is how a one-button dialog is
		// made.
		btn_neg.setVisibility(View.GONE);
		btn_pos.setVisibility(View.GONE);

		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);
		return this;
	}

	public CustomDialog setMsg(String msg) {
		txt_msg.setText(msg);
		return this;
	}

	public CustomDialog setPositiveButton(String text, final View.OnClickListener listener) {
		setButton(btn_pos, text, listener);
		return this;
	}

	public CustomDialog setNegativeButton(String text, final View.OnClickListener listener) {
		setButton(btn_neg, text, listener);
		return this;
	}

	private void setButton(Button button, String text, final View.OnClickListener listener) {
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		// The listener runs before the dialog is dismissed; a null listener just dismisses it.
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onClick(v);
				dialog.dismiss();
			}
		});
	}

	public void show() {
		dialog.show();
	}
}
