/*
 * Builds a section header row: a grey background and a darker grey title, with the height wrapping
 * the text. Both setCellData overloads write only the item's title. The header can therefore be
 * bound by list code passing flags or by grid code passing image options, and it ignores either
 * extra argument.
 */
package com.torriren.jyhlibrary.filtermenu;

import android.content.Context;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torriren.jyhlibrary.JyhLibrary;
import com.torriren.jyhlibrary.imageloader.core.DisplayImageOptions;

/**
 * A section header row with a grey background and a title only.
 */
public class JYHFilterMenuCellGroup extends JYHFilterMenuCellBase {
    public JYHFilterMenuCellGroup(Context context) {
        super(context);
        this.initLinearLayout(context);
    }
    private void initLinearLayout(Context context){
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);
        // The opaque light grey background sets header rows apart from the white item rows.
        this.setBackgroundColor(0xfff0f0f0);
        AbsListView.LayoutParams paramsRoot = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(paramsRoot);
        mTextViewTitle = new TextView(context);
        mTextViewTitle.setTextSize(16);
        mTextViewTitle.setTextColor(0xff5a5a5a);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Margins of 10dp left and right and 2dp top and bottom. Because the row wraps its
        // content, its height is the text height plus 4dp.
        params.setMargins(JyhLibrary.dipToPx(context, 10), JyhLibrary.dipToPx(
                context, 2), JyhLibrary.dipToPx(context, 10), JyhLibrary
                .dipToPx(context, 2));
        this.addView(mTextViewTitle, params);
    }
    @Override
    public void setCellData(JYHFilterMenuItem jyhItem, Boolean isLeftMenuSingle, Boolean isRightSingleSelect) {
        this.mTextViewTitle.setText(jyhItem.getItemTitle());
    }
    @Override
    public void setCellData(JYHFilterMenuItem jyhItem, DisplayImageOptions options) {
        this.mTextViewTitle.setText(jyhItem.getItemTitle());
    }
}
