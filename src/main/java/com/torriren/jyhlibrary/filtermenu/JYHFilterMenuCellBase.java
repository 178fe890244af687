/*
 * A LinearLayout base class for the filter menu's row cells. It holds protected references for a
 * title, a details text, a count, a "more" image and an icon. The constructor creates none of
 * these, so each getter returns null until a subclass constructor assigns the field. Each subclass
 * builds its own layout and binds an item through one of the two setCellData overloads.
 */
package com.torriren.jyhlibrary.filtermenu;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torriren.jyhlibrary.imageloader.core.DisplayImageOptions;

/**
 * 描述：JYHFilterMenu的cell的父类
 */
public class JYHFilterMenuCellBase extends LinearLayout {
    protected TextView mTextViewTitle;//title
    protected TextView mTextViewDetails;//details
    protected TextView mTextViewNum;
    protected ImageView mImageViewMore;
    protected ImageView mImageViewIcon;
    //创建cell
    public JYHFilterMenuCellBase(Context context) {
        super(context);
    }
    /**
     * Does nothing here. A subclass that does not override it, such as the grid cell, silently
     * ignores this call.
     */
    public void setCellData(JYHFilterMenuItem jyhItem,Boolean isLeftMenuSingle,Boolean isRightSinglSelect){};
    /**
     * The image-aware overload, also empty here. Only the grid and group cells override it.
     */
    public void setCellData(JYHFilterMenuItem jyhItem,DisplayImageOptions options){};
    public TextView getTextViewTitle() {
        return mTextViewTitle;
    }
    /**
     * These setters only swap the stored reference. They neither add the new view to the layout
     * nor remove the old one.
     */
    public void setTextViewTitle(TextView textViewTitle) {
        this.mTextViewTitle = textViewTitle;
    }
    public TextView getTextViewDetails() {
        return mTextViewDetails;
    }
    public void setTextViewDetails(TextView mTextViewDetail) {
        this.mTextViewDetails = mTextViewDetail;
    }
    public TextView getTextViewNum() {
        return mTextViewNum;
    }
    public void setTextViewNum(TextView mTextViewNum) {
        this.mTextViewNum = mTextViewNum;
    }
    public ImageView getImageViewMore() {
        return mImageViewMore;
    }
    public void setImageViewMore(ImageView imageViewMore) {
        this.mImageViewMore = imageViewMore;
    }
    public ImageView getImageViewIcon() {
        return mImageViewIcon;
    }
    public void setImageViewIcon(ImageView mImageIcon) {
        this.mImageViewIcon = mImageIcon;
    }

}
