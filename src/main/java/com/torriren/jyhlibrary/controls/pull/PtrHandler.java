package com.torriren.jyhlibrary.controls.pull;

import android.view.View;

/**
 * Contract for a pull-to-refresh frame: the frame asks checkCanDoRefresh before starting, then
 * calls onRefreshBegin.
 */
public interface PtrHandler {

    /**
     * 開始更新的時候調用
     *
     * @param frame
     */
    public void onRefreshBegin(PtrFrameLayout frame);

    /**
     * 檢查是否可以在滾動到頂部的內容
     *
     * @param frame
     * @param content   AbsListView, ScrollView or a simple view
     * @param header
     * @return
     */
    public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header);

}
