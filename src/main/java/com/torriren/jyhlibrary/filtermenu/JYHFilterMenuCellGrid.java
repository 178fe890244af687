/*
 * Builds a grid tile whose square image is sized from one third of the screen width, with a
 * centred title underneath. Only the DisplayImageOptions overload of setCellData is overridden.
 * The three-argument overload stays the base no-op, so this tile can only be bound with image
 * options.
 */
package com.torriren.jyhlibrary.filtermenu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torriren.jyhlibrary.JyhLibrary;
import com.torriren.jyhlibrary.imageloader.ImageLoaderEx;
import com.torriren.jyhlibrary.imageloader.core.DisplayImageOptions;

public class JYHFilterMenuCellGrid extends JYHFilterMenuCellBase {
    public JYHFilterMenuCellGrid(Context context) {
        super(context);
        this.initLinearLayout(context);
    }
    /**
     * NewApi lint warnings are suppressed for the view setup below.
     */
    @SuppressLint("NewApi")
    private void initLinearLayout(Context context){
        int intPadding=JyhLibrary.dipToPx(context, 10);
        // One third of the screen width in pixels is the tile width, assuming three columns.
        int intSizeWidth=JyhLibrary.getScreenSize(context).x/3;
        // The image side is the tile width minus padding on both sides. For example, a 1080px-wide
        // screen at 3x density gives a tile of 360, padding of 30, and a 300px square image.
        int intImageSize=intSizeWidth-intPadding*2;
        this.setOrientation(LinearLayout.VERTICAL);
        AbsListView.LayoutParams paramsRoot = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(paramsRoot);
        // The inner layout carries the padding and centres the image and title horizontally. The
        // outer cell only wraps it.
        LinearLayout layoutRoot = new LinearLayout(context);
        LinearLayout.LayoutParams paramsLayoutRoot = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.addView(layoutRoot, paramsLayoutRoot);
        layoutRoot.setOrientation(LinearLayout.VERTICAL);
        layoutRoot.setGravity(Gravity.CENTER_HORIZONTAL);
        layoutRoot.setPadding(intPadding,intPadding,intPadding,intPadding);
        mImageViewIcon=new ImageView(context);
        mImageViewIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(intImageSize,intImageSize);
        layoutRoot.addView(mImageViewIcon,params);

        mTextViewTitle = new TextView(context);
        mTextViewTitle.setGravity(Gravity.CENTER);
        mTextViewTitle.setTextSize(16);
        mTextViewTitle.setTextColor(0xFF000000);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Only a top margin, so the title sits one padding below the image.
        params1.setMargins(0,intPadding, 0,0);
        layoutRoot.addView(mTextViewTitle, params1);
    }
    @Override
    public void setCellData(JYHFilterMenuItem jyhItem,
                            DisplayImageOptions options) {
        mTextViewTitle.setText(jyhItem.getItemTitle());
        // The URL, the icon view and the options go to the shared ImageLoaderEx instance, which
        // puts the image into mImageViewIcon.
        ImageLoaderEx.getInstance().displayImage(jyhItem.getImageUrl(),mImageViewIcon,options);
    }
}
