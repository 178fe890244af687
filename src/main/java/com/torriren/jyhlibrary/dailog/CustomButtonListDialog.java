/*
 * Builds a dialog anchored to the bottom of the screen: an optional title, a scrolling area
 * holding an optional custom view followed by a column of list buttons, then optional positive and
 * negative buttons. Builder collects texts, listeners and list entries. create makes the dialog;
 * settingDialog first builds the view tree through createDefaultLayout, then fills it in, hides
 * the empty parts, stretches the window to the display width and adds one JYHButton per list
 * entry. Every button, listed or fixed, runs its listener if one is set and then dismisses the
 * dialog.
 */
package com.torriren.jyhlibrary.dailog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torriren.jyhlibrary.JyhLibrary;
import com.torriren.jyhlibrary.controls.JYHButton;

import java.util.ArrayList;
import java.util.List;

public class CustomButtonListDialog extends Dialog {

	public CustomButtonListDialog(Context context, int theme) {
		super(context, theme);
	}
	
	public CustomButtonListDialog(Context context) {
		super(context);
	}
	
	/**
	 * Each setter returns this, and no dialog is touched until create is called.
	 */
	public static class Builder {
		
		private String title;
        private String positiveButtonText;
        private String negativeButtonText;
        /**
         * Either listener may be null; its button then only dismisses the dialog.
         */
        OnClickListener positiveButtonClickListener;
        OnClickListener negativeButtonClickListener;
        
        private View contentView;
        private Context context;
        /**
         * These view fields are assigned by createDefaultLayout and read by settingDialog, and
         * each create overwrites them with the views of the newest dialog.
         */
        private ImageView imageViewTitleDivider;
        private TextView textViewTitle;
        private JYHButton buttonPositive, buttonNegative;
        private LinearLayout contentRootView;
        private ScrollView scrollView;
        
        private int colorTitleBackground = 0XFF808080;			//标题背景色，默认浅灰色
        private int colorTitleText = 0XFFFFFFFF;    			//标题字体颜色，默认白色
        private int colorDivider = 0XFF808080;					//分隔线颜色，默认浅灰色
        private int colorButtonBackground = 0XFFFFFFFF;		//按钮背景色，默认白色
        private int colorButtonPress = 0XFF808080;				//按钮点击色，默认浅灰色
        private int colorButtonText = 0XFF000000;   			//按钮字体色，默认黑色
        private int colorDialogBackgroud = 0XFFF8F8F8;			//默认背景白色
        
        /**
         * One entry per list button; entries keep the order of the addButtonList calls, which is
         * the top-to-bottom order on screen.
         */
        class ButtonListStruct{
    		public String Title;							//按钮名称
    		public View.OnClickListener ButtonClickListener;		//按钮点击事件
    		
    		public ButtonListStruct(String strTitle, View.OnClickListener listener){
    			Title = strTitle;
    			ButtonClickListener = listener;
    		}
    	};
    	private List<ButtonListStruct> buttonList = new ArrayList<ButtonListStruct>();
		
		public Builder(Context context) {
			this.context = context;
		}
		
		public Builder setTitle(int title) {
			this.title = context.getString(title);
			return this;
		}
		
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder addButtonList(String title, View.OnClickListener listener){ 
			ButtonListStruct button = new ButtonListStruct(title, listener);
			buttonList.add(button);
			return this;
		}
		
		public Builder addButtonList(int resID, View.OnClickListener listener){ 
			ButtonListStruct button = new ButtonListStruct(context.getResources().getString(resID), listener);
			buttonList.add(button);
			return this;
		}
		
		/**
		 * The view given here ends up inside the dialog's scrolling area, above the list buttons,
		 * after being taken out of any parent it already has.
		 */
		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}
		
		public Builder setPositiveButton(int textID, final OnClickListener listener) {
			this.positiveButtonText = context.getString(textID);
            this.positiveButtonClickListener = listener;
            return this;
		}
		
		public Builder setPositiveButton(String text, final OnClickListener listener) {
			this.positiveButtonText = text;
            this.positiveButtonClickListener = listener;
            return this;
		}
		
		public Builder setNegativeButton(int textID, final OnClickListener listener) {
			this.negativeButtonText = context.getString(textID);
            this.negativeButtonClickListener = listener;
            return this;
        }
		
		public Builder setNegativeButton(String text, final OnClickListener listener) {
			this.negativeButtonText = text;
            this.negativeButtonClickListener = listener;
            return this;
        }
		
		/**
		 * Each call builds a new dialog and a new view tree; buttonList is never cleared, so
		 * repeated creates show the same entries.
		 */
		public CustomButtonListDialog create() {
			final CustomButtonListDialog dialog = new CustomButtonListDialog(context);
			
			settingDialog(dialog);

			return dialog;
		}
		
		public CustomButtonListDialog create(int themeID) {
			final CustomButtonListDialog dialog = new CustomButtonListDialog(context, themeID);
			
			settingDialog(dialog);

			return dialog;
	    }

		private void settingDialog(final CustomButtonListDialog dialog) {
			// createDefaultLayout must run first, because it assigns textViewTitle, the two
			// buttons, scrollView and contentRootView, which the rest of this method configures.
			View layout = createDefaultLayout();
			
			// Android accepts this window feature request only before content is set, so it has to
			// come before setContentView.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            Window window = dialog.getWindow();
            // Bottom gravity, with lp.width set below to the display's pixel width, places the
            // dialog along the full width of the bottom edge.
            window.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
            WindowManager.LayoutParams lp =window.getAttributes();
            lp.verticalWeight=0.5f;
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            
            //定义窗口，背景色、宽度
            window.setBackgroundDrawable(new ColorDrawable(colorDialogBackgroud));
            
            DisplayMetrics dm = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(dm);
            int window_width = dm.widthPixels;
            int screen_height = dm.heightPixels;
            lp.x=0;
            lp.width = window_width;
            window.setAttributes(lp);
            
            //显示标题
			if(title != null && !title.equals("")) {
				// Both null and an empty string hide the title bar; its visibility, decided here,
				// later picks the corner radii of the first list button.
				textViewTitle.setVisibility(View.VISIBLE);
				textViewTitle.setText(title);
			}
			else {
				textViewTitle.setVisibility(View.GONE);
			}
			
			//settingDialog
            if (positiveButtonText != null) {
            	// A null text hides the button; a non-null text with a null listener still shows
            	// the button, which then only dismisses.
            	buttonPositive.setText(positiveButtonText);
            	buttonPositive.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (positiveButtonClickListener != null) {
                            // The dialog itself is passed as the DialogInterface, together with
                            // the BUTTON_POSITIVE constant.
                            positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                        dialog.dismiss();
                    }
                });
            }
            else {
            	buttonPositive.setVisibility(View.GONE);
            }
            
            if (negativeButtonText != null) {
            	buttonNegative.setText(negativeButtonText);
            	buttonNegative.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (negativeButtonClickListener != null) {
                            negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                        dialog.dismiss();
                    }
                });
            }
            else {
            	buttonNegative.setVisibility(View.GONE);
            }
            
            //settingContentView
            if(contentView != null){
            	// The area is cleared first. A View can have only one parent, and adding it to a
            	// second one throws, so the content view is detached from any earlier parent
            	// before it goes in; the list buttons are added after it.
            	contentRootView.removeAllViews();  
            	if (contentView.getParent() != null) {
            		((ViewGroup) contentView.getParent()).removeView(contentView);
            	}
            	contentRootView.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            
            //add button
        	final int intSize = JyhLibrary.dipToPx(context, 40.0f);
			// Each list row takes intSize plus intTopMargin. The height cap is three fifths of
			// getScreenSize's y, rounded down to whole rows.
			final int intTopMargin = JyhLibrary.dipToPx(context, 3.0f);
			final int intButtonSize = 16;
			int intMaxHeight = JyhLibrary.getScreenSize(context).y * 3 / 5;
			// Example: a y of 1920 gives 1152; with 129-pixel rows, 1152 / 129 = 8, so the cap
			// becomes 8 * 129 = 1032.
			intMaxHeight = (intMaxHeight / (intSize + intTopMargin)) * (intSize + intTopMargin);
			// With 9 entries, 9 * 129 = 1161 > 1032, so the ScrollView is fixed at 1032 and
			// scrolls; with 8 or fewer it keeps WRAP_CONTENT.
			if (buttonList.size() * (intSize + intTopMargin) > intMaxHeight) 
			{
				LinearLayout.LayoutParams paramsScrollView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, intMaxHeight);
				scrollView.setLayoutParams(paramsScrollView);
			}
			for (int i=0; i < buttonList.size(); i++)
			{
				final ButtonListStruct buttonStruct = buttonList.get(i);
				final JYHButton button = new JYHButton(context);
				button.setText(buttonStruct.Title);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, intSize);//设置宽度
		    	layoutParams.topMargin = intTopMargin;
		    	button.setLayoutParams(layoutParams);
				// Only the first and last entries get nonzero radii. A single button gets all
				// eight when there is no title and only the last four when the title shows. The
				// first of several gets the first four without a title and none with one. The last
				// of several gets the last four, and the middle ones stay square.
				float[] floatCorner = new float[]{0,0,0,0,0,0,0,0};
				if (i==0)
				{
					if (textViewTitle.getVisibility() == View.VISIBLE)
					{
						if (i+1 == buttonList.size())
						{
							floatCorner = new float[]{0,0,0,0,5,5,5,5};
						}
					}
					else
					{
						if (i+1 == buttonList.size())
						{
							floatCorner = new float[]{5,5,5,5,5,5,5,5};
						}
						else
						{
							floatCorner = new float[]{5,5,5,5,0,0,0,0};
						}
					}
				}
				else{
					if (i+1 == buttonList.size())
					{
						floatCorner = new float[]{0,0,0,0,5,5,5,5};
					}
				}
				button.setButtonStyle(0, colorButtonBackground, colorButtonPress, colorButtonBackground, colorButtonPress, colorButtonText, colorButtonText, floatCorner);
				button.setTextSize(intButtonSize);
				// A list listener receives the tapped button view, not the dialog, and the dismiss
				// runs whether or not a listener is set.
				button.setOnClickListener(new View.OnClickListener(){ 
					public void onClick(View v){ 
						if(buttonStruct.ButtonClickListener != null)
							buttonStruct.ButtonClickListener.onClick(button);
						dialog.dismiss();
					}  
				});
				contentRootView.addView(button);
			}
		}
		
		/**
		 * Builds the tree top to bottom: title, a 1-pixel divider, a ScrollView holding
		 * contentRootView, then the positive and negative buttons; settingDialog later fills in
		 * and hides these parts.
		 */
		@SuppressWarnings("deprecation")
		public View createDefaultLayout(){
			final int intMargins = JyhLibrary.dipToPx(context, 10.0f);
			final int intCornerSize = JyhLibrary.dipToPx(context, 5.0f);
			// The root is kept at least four fifths of the screen's x size wide.
			final int intMinWidth = JyhLibrary.getScreenSize(context).x * 4 / 5;
			final int intMaxHeight = JyhLibrary.getScreenSize(context).y * 3 / 5;
			
			//添加根组件
			LinearLayout layoutRoot = new LinearLayout(context);
			LinearLayout.LayoutParams params;
			
			layoutRoot.setOrientation(LinearLayout.VERTICAL);
			layoutRoot.setPadding(intMargins, intMargins, intMargins, intMargins);
			
			layoutRoot.setBackgroundColor(Color.TRANSPARENT);
			layoutRoot.setMinimumWidth(intMinWidth);
			
			params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.BOTTOM;
			// A 150 dp top margin on the root, below its 10 dp padding on every side.
			params.setMargins(0, JyhLibrary.dipToPx(context, 150.0f), 0, 0);
	    	params.weight = 1.0f;
			layoutRoot.setLayoutParams(params);
			
			//添加标题
			final int intTitleSize = 16;
			final int intTitlePadding = JyhLibrary.dipToPx(context, 5.0f);
			final int intTitleMinHeight = JyhLibrary.dipToPx(context, 40.0f);
			GradientDrawable gdTitle = new GradientDrawable();
			gdTitle.setShape(GradientDrawable.RECTANGLE);
			// GradientDrawable reads the radii as x/y pairs for top-left, top-right, bottom-right
			// and bottom-left, so only the title's two top corners are rounded.
			gdTitle.setCornerRadii(new float[] { intCornerSize, intCornerSize, intCornerSize, intCornerSize, 0, 0, 0, 0 });
			gdTitle.setColor(colorTitleBackground);
			
			textViewTitle = new TextView(context);
			textViewTitle.setBackgroundDrawable(gdTitle);
			textViewTitle.setTextColor(colorTitleText);
			textViewTitle.getPaint().setFakeBoldText(true);//加粗 
			textViewTitle.setTextSize(intTitleSize);
			textViewTitle.setMinHeight(intTitleMinHeight);
			textViewTitle.setGravity(Gravity.CENTER_VERTICAL);
			textViewTitle.setPadding(intTitlePadding, intTitlePadding, intTitlePadding, intTitlePadding);
			// The text is set here only for the initial build; settingDialog sets it again and
			// decides whether the title is shown.
			if(title != null)
				textViewTitle.setText(title);
			else
				textViewTitle.setText("");
			params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);//设置宽度
	    	layoutRoot.addView(textViewTitle, params);
	    	
	    	//添加分隔线
			imageViewTitleDivider = new ImageView(context);
			imageViewTitleDivider.setBackgroundColor(colorDivider);
			// Layout heights are in pixels, so this divider is exactly one pixel tall on every
			// density.
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
			layoutRoot.addView(imageViewTitleDivider, params);
	    			
			//添加滚动booton区域
			scrollView = new ScrollView(context);
	    	params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	    	layoutRoot.addView(scrollView, params);
	    			
			//添加内容区域
			final int intMsgMinHeight = JyhLibrary.dipToPx(context, 40.0f);
			// A ScrollView takes only one direct child, so the custom view and the list buttons
			// all go into this vertical LinearLayout, which is at least 40 dp tall even when
			// empty.
			contentRootView = new LinearLayout(context);
			contentRootView.setOrientation(LinearLayout.VERTICAL);
			contentRootView.setMinimumHeight(intMsgMinHeight);
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			scrollView.addView(contentRootView, params);
			
			//添加按钮区域
			final int intButtonSize = 16;
			final int intButtonMargins = JyhLibrary.dipToPx(context, 5.0f);
			final int intButtonHeight = JyhLibrary.dipToPx(context, 40.0f);
			// These radii are the raw value 5, not converted from dp as intCornerSize is.
			final float[] floatCorner = {5,5,5,5,5,5,5,5};
			buttonPositive = new JYHButton(context);
			buttonPositive.setButtonStyle(0, colorButtonBackground, colorButtonPress, colorButtonBackground, colorButtonPress, colorButtonText, colorButtonText, floatCorner);
			buttonPositive.setTextSize(intButtonSize);
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, intButtonHeight, 1.0f);
			params.setMargins(0, intButtonMargins,0,0);
			params.weight = 1.0f;
	    	layoutRoot.addView(buttonPositive, params);
	    	
	    	buttonNegative = new JYHButton(context);
	    	buttonNegative.setButtonStyle(0, colorButtonBackground, colorButtonPress, colorButtonBackground, colorButtonPress, colorButtonText, colorButtonText, floatCorner);
	    	buttonNegative.setTextSize(intButtonSize);
	    	params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, intButtonHeight, 1.0f);
	    	params.setMargins(0, intButtonMargins,0,0);
	    	params.weight = 1.0f;
	    	layoutRoot.addView(buttonNegative, params);
	    	
			return layoutRoot;
		}
	}
}
