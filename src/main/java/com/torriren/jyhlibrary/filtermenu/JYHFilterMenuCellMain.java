/*
 * Builds a 45dp left-menu row in three parts: a weighted text block with the title above a details
 * line, then a count, then a small arrow image loaded from assets. setCellData writes the title
 * and count. The details line shows the currently chosen child's title. The two flags then decide
 * which of the details line and arrow are visible, and whether a selected-state background is
 * installed. Only title, details, count and arrow are created, so the icon stays null.
 */
package com.torriren.jyhlibrary.filtermenu;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torriren.jyhlibrary.JyhLibrary;

import java.io.InputStream;

public class JYHFilterMenuCellMain extends JYHFilterMenuCellBase {


    public JYHFilterMenuCellMain(Context context) {
        super(context);
        this.initLinearLayout(context);

    }
    private void initLinearLayout(Context context){
        // 45 dp in pixels is the fixed row height.
        int intSize45 = JyhLibrary.dipToPx(context, 45);
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);
        AbsListView.LayoutParams paramsRoot = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,intSize45);
        this.setLayoutParams(paramsRoot);
        LinearLayout layoutText=new LinearLayout(context);
        layoutText.setOrientation(LinearLayout.VERTICAL);
        layoutText.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params1.setMargins(JyhLibrary.dipToPx(context, 10), JyhLibrary.dipToPx(
                context, 10), JyhLibrary.dipToPx(context, 10), JyhLibrary
                .dipToPx(context, 10));
        // MATCH_PARENT with weight 1 makes the text block take only the width left after the count
        // and the arrow.
        params1.weight=1;
        this.addView(layoutText,params1);


        mTextViewNum = new TextView(context);
        mTextViewNum.setTextSize(12);
        mTextViewNum.setTextColor(0xFF000000);
        mTextViewNum.setGravity(Gravity.RIGHT);
        // A 30dp minimum width keeps right-aligned counts in the same column across rows.
        mTextViewNum.setMinWidth(JyhLibrary.dipToPx(context,30));
        // Hidden from the start; setCellData sets the text but never changes this visibility.
        mTextViewNum.setVisibility(View.GONE);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.addView(mTextViewNum, params2);


        mImageViewMore = new ImageView(context);
        mImageViewMore.setScaleType(ImageView.ScaleType.FIT_XY);
        // Reads imageMore.png from the app's assets, and try-with-resources closes the stream. If
        // the asset cannot be opened or decoded, the exception is swallowed. The arrow then stays
        // blank but still takes its 7x13dp slot.
        try (InputStream in = context.getAssets().open("imageMore.png")) {
            Drawable drawableImageMore = new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(in));
            mImageViewMore.setImageDrawable(drawableImageMore);
        } catch (Exception e) {}
        // The fixed 7x13dp box, combined with FIT_XY, stretches the decoded bitmap to exactly that
        // size whatever its own pixel size.
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(JyhLibrary.dipToPx(context,7), JyhLibrary.dipToPx(context,13));
        params3.setMargins(JyhLibrary.dipToPx(context,10),0,JyhLibrary.dipToPx(context,10),0);
        this.addView(mImageViewMore, params3);


        // The title and details go inside layoutText, which was added earlier. On screen they
        // therefore appear before the count and the arrow.
        mTextViewTitle = new TextView(context);
        mTextViewTitle.setGravity(Gravity.CENTER);
        mTextViewTitle.setTextSize(14);
        mTextViewTitle.setTextColor(0xFF000000);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutText.addView(mTextViewTitle, params);

        mTextViewDetails = new TextView(context);
        mTextViewDetails.setGravity(Gravity.CENTER);
        mTextViewDetails.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        mTextViewDetails.setTextSize(12);
        mTextViewDetails.setTextColor(0xFF8A8A8A);
        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutText.addView(mTextViewDetails,params4);
    }
    @Override
    public void setCellData(JYHFilterMenuItem jyhItem,
                            Boolean isLeftMenuSingle,Boolean isRightSingleSelect) {
        this.mTextViewTitle.setText(jyhItem.getItemTitle());
        this.mTextViewNum.setText(jyhItem.getItemCount());
        // When no child has been chosen, the details line falls back to "全部".
        this.mTextViewDetails.setText(jyhItem.getCurChild()!=null?jyhItem.getCurChild().getItemTitle():"全部");
        // Both flags are unboxed, so a null argument throws NullPointerException. With true, the
        // details are GONE and the arrow becomes INVISIBLE, keeping its space. With false, the
        // details show and the arrow is GONE. The single branch leaves the background as it was,
        // so a reused row keeps any background set earlier.
        if(isLeftMenuSingle){
            this.mTextViewDetails.setVisibility(View.GONE);
            this.mImageViewMore.setVisibility(View.INVISIBLE);
        }else{
            this.mTextViewDetails.setVisibility(View.VISIBLE);
            this.mImageViewMore.setVisibility(View.GONE);
            // The only state given is selected, which draws white. In every other state no
            // drawable applies, so the row's own background shows through. A new drawable is built
            // on every bind.
            StateListDrawable drawable = new StateListDrawable();
            drawable.addState(new int[] {android.R.attr.state_selected}, new ColorDrawable(0xffffffff));
            this.setBackgroundDrawable(drawable);
        }
        // This check runs after the left-menu branch, so it hides the details whatever
        // isLeftMenuSingle was. For example, left=false and right=true gives hidden details, a
        // hidden arrow and the white selected background.
        if(isRightSingleSelect){
            //设置右侧菜单是单选的
            this.mTextViewDetails.setVisibility(View.GONE);
        }
    }
}
