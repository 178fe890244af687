package com.torriren.jyhlibrary.dailog;

import android.app.Dialog;

/**
 * 输入对话框控件监听事件
 */
public interface CustomEditListener {

    /**
     * which is Dialog.BUTTON_POSITIVE or Dialog.BUTTON_NEGATIVE.
     */
    public abstract void onClick(Dialog dialog, int which, String strEditText);
}
