/*
 * A plain EditText subclass that only adds the single-context constructor.
 */
package com.torriren.jyhlibrary.controls;

import android.content.Context;
import android.widget.EditText;

/**
 * 输入框（对话框中使用的EditText）
 */
public class JYHEditText extends EditText {

	public JYHEditText(Context context) {
		super(context);
	}
}
