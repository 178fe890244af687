/*
 * Builds a one-line row 45dp tall: a single-line title on the left and a grey count text on the
 * right. setCellData copies the item's title and count into those views. The count view starts
 * GONE and binding never changes that, so the count only shows if a caller makes it visible
 * through getTextViewNum. Both Boolean flags are ignored here.
 */
package com.torriren.jyhlibrary.filtermenu;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torriren.jyhlibrary.JyhLibrary;

/**
 * A one-line row 45dp tall: a title that fills the free width and a count on the right.
 */
public class JYHFilterMenuCellDetail extends JYHFilterMenuCellBase {
    public JYHFilterMenuCellDetail(Context context) {
        super(context);
        this.initLinearLayout(context);
    }
    private void initLinearLayout(Context context){
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);
        // 45 dp converted to pixels becomes the fixed row height.
        int intSize45 = JyhLibrary.dipToPx(context, 45);
        // The row uses AbsListView.LayoutParams because it is placed as an item row in a list
        // view.
        AbsListView.LayoutParams paramsRoot = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,intSize45);
        this.setLayoutParams(paramsRoot);
        mTextViewTitle = new TextView(context);
        mTextViewTitle.setTextSize(14);
        mTextViewTitle.setSingleLine(true);
        mTextViewTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTextViewTitle.setTextColor(0xFF000000);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // MATCH_PARENT with weight 1 lets the title shrink by the count's width, so the title
        // fills whatever width the count leaves. The end ellipsis trims a title that is still too
        // long.
        params.weight = 1;
        params.setMargins(JyhLibrary.dipToPx(context, 20), JyhLibrary.dipToPx(
                context, 10), JyhLibrary.dipToPx(context, 10), JyhLibrary
                .dipToPx(context, 10));
        this.addView(mTextViewTitle, params);


        mTextViewNum = new TextView(context);
        mTextViewNum.setGravity(Gravity.RIGHT);
        // Hidden from the start; setCellData sets only the count's text.
        mTextViewNum.setVisibility(View.GONE);
        mTextViewNum.setTextSize(12);
        mTextViewNum.setTextColor(0xFF8A8A8A);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params1.setMargins(0, 0, JyhLibrary.dipToPx(context, 10), 0);
        this.addView(mTextViewNum, params1);
    }
    @Override
    public void setCellData(JYHFilterMenuItem jyhItem,
                            Boolean isLeftMenuSingle,Boolean isRightSingleSelect) {
        this.mTextViewTitle.setText(jyhItem.getItemTitle());
        this.mTextViewNum.setText(jyhItem.getItemCount());
    }
}
