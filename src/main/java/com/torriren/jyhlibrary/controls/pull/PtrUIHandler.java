package com.torriren.jyhlibrary.controls.pull;

import com.torriren.jyhlibrary.controls.pull.indicator.PtrIndicator;

//Pull視圖位置和狀態改變觸發時調用handler。可以用於更新UI視圖。
public interface PtrUIHandler {
    //當狀態重置為PTR_STATUS_INIT時被調用
    public void onUIReset(PtrFrameLayout frame);

    //當狀態PTR_STATUS_PREPARE
    public void onUIRefreshPrepare(PtrFrameLayout frame);

    //在開始更新之後調用
    public void onUIRefreshBegin(PtrFrameLayout frame);

    //在更新完成後回調
    public void onUIRefreshComplete(PtrFrameLayout frame);

    //回調位置改變
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator);
}
