/*
 * Shows a search overlay built entirely in code, which slides in over the Activity's content view.
 * The constructor reads navigation colours from JyhLibrary and then calls initViewRoot once. That
 * builds a dimmed root holding a navigation bar (close button, rounded search field, empty right
 * button) and a hidden list. open() attaches the root to android.R.id.content and slides it down,
 * and close() slides it up and detaches it when that slide ends. Both rely on the shared mIsOpen
 * and animTrans fields. Each edit and each keyboard search action in the field is passed on to the
 * listener.
 */
package com.torriren.jyhlibrary.controls.searchview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.torriren.jyhlibrary.JyhLibrary;
import com.torriren.jyhlibrary.controls.listview.PinnedSectionListView;
import com.torriren.jyhlibrary.http.HttpXmlRequest;

import java.io.InputStream;

/**
 * Slide-down search overlay built entirely in code and attached to the Activity content view; the
 * Activity context is required.
 */
public class JYHSearchView {
	/**
	 * May be null, so every callback site checks it first.
	 */
	private JYHSearchViewListener listener;
	/**
	 * Used only for its Context in initViewRoot; the overlay itself is attached to the Activity
	 * content view, not to this view.
	 */
	private View mAttachView;
	private HttpXmlRequest details;
	////Color
	private int Color_Backgournd_Form= 0x50000000;
	/**
	 * The constructor replaces this, Color_Text_Nav and Color_Form_Line with app style values
	 * before any view is built, so these initial values never reach a view.
	 */
	private int Color_Background_Navbar= 0xffffffff;
	private int Color_Background_SearchEdit= 0xfff0f0f0;  
	
	private int Color_Form_Line= 0xff1884f6;
	  
	private int Color_Text_Nav= 0xff1884f6;
	private int Color_Text_Nav_Press= 0xff1884f6;   
	private int Color_Text_Hint= 0xff1884f6;   
	private int Color_Text_Search= 0xff5a5a5a;
	private int Color_Text_Tip= 0xff8A8A8A;  
	private int Color_Text_List= 0xff000000;
	private int Color_Text_List_Select= 0xff0000ff; 

	/**
	 * Given in dp and converted to pixels in initViewRoot.
	 */
	private int Size_NavBar_Height= 44;
	private int FontSize_Big= 16;
	private int FontSize_Middle= 14; 
	private int FontSize_Small= 12; 
	
	
	
	
	////Control  
	private LinearLayout mViewRoot; 
	private LinearLayout mViewNav;
	private PinnedSectionListView listView;
	private EditText editTextSearch;
	
	private int intScreenSize;
	private static final String Key_SaveCurItemIndex = "CurItemIndex"; 
	
	/**
	 * The style colours must be assigned before initViewRoot, because that method bakes them into
	 * drawables and ColorStateLists that are not rebuilt later.
	 */
	public JYHSearchView(View view,JYHSearchViewListener listener) {
		this.mAttachView = view;
		this.listener= listener;
		
		this.Color_Background_Navbar =  JyhLibrary.getInstance().getAppStyleBackColor();
		this.Color_Text_Nav =  JyhLibrary.getInstance().getAppStyleTextColor();
		this.Color_Form_Line =  JyhLibrary.getInstance().getAppStyleDividerColor();
		
		initViewRoot();
	}

	/**
	 * Set in open() but cleared only when a close slide finishes, so it still reads true while the
	 * overlay is sliding away.
	 */
	private boolean mIsOpen = false;
	/**
	 * Always the most recent slide, which lets the end callback tell a current slide from a
	 * cancelled one.
	 */
	private TranslateAnimation animTrans;

	public boolean isOpen() {
		return mIsOpen;
	}

	/**
	 * The context of the attached view must be an Activity, or getActivityContentView throws.
	 */
	public void open() { 
		// A close animation still running would later remove mViewRoot in its end callback; cancel
		// it and detach the root from the content view first so addView below does not fail on a
		// view that already has a parent.
		if (animTrans != null && !animTrans.hasEnded()) {
			animTrans.cancel();
			((ViewGroup) getActivityContentView()).removeView(mViewRoot);
			mIsOpen = false;
		}
		if (listener != null)
			listener.onOpen();
		mIsOpen = true;
		FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT, Gravity.TOP | Gravity.LEFT);
		View view = getActivityContentView();
		int[] location = new int[2];
		view.getLocationInWindow(location);
		//content view at the top of the window: keep the root below the status bar
		int statusBarHeight= 0;
		if(location[1] == 0){
			Rect frame = new Rect();
			((Activity)mViewRoot.getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			// For example, if the content view starts at window y 0 behind a 72 px status bar,
			// frame.top is 72 and becomes the top margin; otherwise the margin stays 0 because the
			// content already sits below the bar.
			statusBarHeight= frame.top; 
		}
		rootParams.setMargins(0, statusBarHeight, 0, 0);
		rootParams.gravity = Gravity.TOP | Gravity.LEFT;
		mViewRoot.setLayoutParams(rootParams);
		((ViewGroup) view).addView(mViewRoot, rootParams);
		startTranslateAnimation(true);
	}

	/**
	 * RELATIVE_TO_SELF -1.0 means one full root height above its resting place, so opening moves
	 * from -1 to 0 and closing from 0 to -1.
	 */
	private void startTranslateAnimation(final boolean isOpen) {
		if (isOpen)
			animTrans = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		else
			animTrans = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, -1.0f);

		animTrans.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				// The end of a cancelled slide, delivered after the next one has started, is ignored.
				if (!isOpen && arg0 == animTrans) {
					((ViewGroup) getActivityContentView()).removeView(mViewRoot);
					mIsOpen = false;
				}
			}
		});
		// Each slide lasts 100 ms; the translation does not change layout, so after a close slide
		// the view would snap back if the end callback did not remove it.
		animTrans.setDuration(100);
		mViewRoot.startAnimation(animTrans);
	}

	/**
	 * Only starts the slide; detaching the root and clearing mIsOpen happen in that slide's end
	 * callback.
	 */
	public void close() {
		if (listener != null)
			listener.onClose();
		if (animTrans != null && !animTrans.hasEnded()) {
			animTrans.cancel();
		}
		startTranslateAnimation(false);
	}

	public void toggle() {
		if (mIsOpen)
			close();
		else
			open();
	}

	/**
	 * FLAG_NOT_FOCUSABLE keeps input focus out of the window, and FLAG_NOT_TOUCH_MODAL lets
	 * touches outside it reach the windows behind; the format given here is replaced by RGBA_8888
	 * below.
	 */
	public static WindowManager.LayoutParams getDefaultSystemWindowParams() {
		WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
		localLayoutParams.format = PixelFormat.RGBA_8888;
		localLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		return localLayoutParams;
	}

	/**
	 * Returns the height of the visible window area, excluding anything the system draws over it.
	 */
	private int getActionViewHeight() {
		Rect frame = new Rect();
		getActivityContentView().getWindowVisibleDisplayFrame(frame);
		return frame.height();
	}

	/**
	 * Resolves through mViewRoot's context, so it works only after initViewRoot has run and only
	 * for an Activity context.
	 */
	public View getActivityContentView() {
		try {
			return ((Activity)mViewRoot.getContext()).getWindow().getDecorView().findViewById(android.R.id.content);
		} catch (ClassCastException e) {
			throw new ClassCastException("Please provide an Activity context for this FloatingActionMenu.");
		}
	}  
	
	/**
	 * NewApi is suppressed because the setBackground call below is guarded by an SDK check.
	 */
	@SuppressLint("NewApi")
	private void initViewRoot(){ 
		Context mContext= mAttachView.getContext();
		intScreenSize= JyhLibrary.getScreenSize(mContext).x; 
		
		int intNavHeight= JyhLibrary.dipToPx(mContext,Size_NavBar_Height);  
		int intSize10= JyhLibrary.dipToPx(mContext,10);  
		int intSize8= JyhLibrary.dipToPx(mContext,8);  
		int intSize5= JyhLibrary.dipToPx(mContext,5);  
		
		
		LinearLayout.LayoutParams mLayoutParams;
		

		mViewRoot = new LinearLayout(mContext);  
		mViewRoot.setOrientation(LinearLayout.VERTICAL); 
	    // The root takes focus only when none of its children wants it, so the search field gets
	    // focus first.
	    mViewRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);   
	    mViewRoot.setClipToPadding(false);  
		mViewRoot.setFitsSystemWindows(true);
		mViewRoot.setBackgroundColor(Color_Backgournd_Form);
		// Consumes every touch on the dim backdrop so that it never reaches the views underneath.
		mViewRoot.setOnTouchListener(new OnTouchListener() { 
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) { 
				return true;
			}
		}); 

		
		
		//導航欄
		mViewNav= new LinearLayout(mContext);  
		mViewNav.setBackgroundColor(Color_Background_Navbar);
		mViewNav.setOrientation(LinearLayout.HORIZONTAL);  
		// The bar is 44 dp tall, and the buttons below are squares of the same size.
		mLayoutParams= new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, intNavHeight);
		mViewRoot.addView(mViewNav, mLayoutParams);
		
		
		//detail 
		listView = new PinnedSectionListView(mContext); 
		listView.setBackgroundColor(0xFFFFFFFF);
		// Starts GONE, so at first only the bar shows over the backdrop; when shown, it fills the
		// height left below the bar.
		listView.setVisibility(View.GONE);
		mLayoutParams= new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mViewRoot.addView(listView,mLayoutParams);
		
		//close
		Button buttonLeft= new Button(mContext); 
		buttonLeft.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View arg0) {
				close();
			}
		});
		// Try-with-resources closes both streams. If either asset fails to load, the button keeps
		// its default look and the error is logged.
		try (InputStream in = mContext.getAssets().open("nav_ico_0101.png");
				InputStream inPress = mContext.getAssets().open("nav_ico_0102.png")) {
			Drawable bdButtonLeft = new BitmapDrawable(BitmapFactory.decodeStream(in));
			Drawable bdButtonLeft_Press = new BitmapDrawable(BitmapFactory.decodeStream(inPress));
	        android.graphics.drawable.StateListDrawable sdButtonLeft = new android.graphics.drawable.StateListDrawable();   
	        // A negative attribute matches when the state is absent; the first matching entry
	        // wins, so pressed and unpressed never overlap.
	        sdButtonLeft.addState(new int[]{-android.R.attr.state_pressed}, bdButtonLeft);
	        sdButtonLeft.addState(new int[]{android.R.attr.state_pressed}, bdButtonLeft_Press); 
	        ColorStateList colorStateButtonLeft = new ColorStateList(new int[][]{new int[]{-android.R.attr.state_pressed},new int[]{android.R.attr.state_pressed}},new int[]{Color_Text_Nav,Color_Text_Nav_Press});
			buttonLeft.setBackgroundDrawable(sdButtonLeft); 
			buttonLeft.setTextColor(colorStateButtonLeft);
		}catch(Exception e){
			Log.e("JYHSearchView.initViewRoot",e.toString());
		} 
		
		mLayoutParams= new LinearLayout.LayoutParams(intNavHeight, intNavHeight); 
		mViewNav.addView(buttonLeft,mLayoutParams);
		
		//mid
		LinearLayout mLayoutMid= new LinearLayout(mContext);  
		mLayoutMid.setOrientation(LinearLayout.HORIZONTAL); 
		mLayoutParams= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// Weight 1 gives the middle section all the width left between the two square buttons.
		mLayoutParams.weight= 1; 
		mViewNav.addView(mLayoutMid, mLayoutParams);
		
		
		//right
		Button buttonRight= new Button(mContext); 
		buttonRight.setText("");
		try{ 
	        // The right button has no text and no background, but it takes the same square as the
	        // close button, so the search box has equal space on each side.
	        ColorStateList colorStateButtonRight = new ColorStateList(new int[][]{new int[]{-android.R.attr.state_pressed},new int[]{android.R.attr.state_pressed}},new int[]{Color_Text_Nav,Color_Text_Nav_Press});
	        buttonRight.setBackgroundDrawable(null); 
	        buttonRight.setTextColor(colorStateButtonRight);
		}catch(Exception e){
			Log.e("JYHSearchView.initViewRoot",e.toString());
		}
		
		mLayoutParams= new LinearLayout.LayoutParams(intNavHeight, intNavHeight); 
		mViewNav.addView(buttonRight, mLayoutParams);
		 
		
		
		//Search 
		GradientDrawable drawBackgroud = new GradientDrawable();
		drawBackgroud.setStroke(1, Color_Form_Line); 
		drawBackgroud.setColor(Color_Text_Nav);
		// A radius this large fully rounds the short ends of the box.
		drawBackgroud.setCornerRadius(99);
		LinearLayout mLayoutSearch= new LinearLayout(mContext);
		mLayoutSearch.setOrientation(LinearLayout.HORIZONTAL);
		mLayoutSearch.setGravity(Gravity.CENTER_VERTICAL);
		// setBackground exists from API 16, so older devices fall back to the deprecated setter.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN)
			mLayoutSearch.setBackground(drawBackgroud); 
		else
			mLayoutSearch.setBackgroundDrawable(drawBackgroud); 
		mLayoutParams= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mLayoutParams.setMargins(intSize10, intSize8, intSize10, intSize8);
		mLayoutMid.addView(mLayoutSearch,mLayoutParams);
		
		
		//image
		ImageView imageView= new ImageView(mContext); 
		try (InputStream in = mContext.getAssets().open("nav_search_01.png")) {
			Drawable imageSearch = new BitmapDrawable(BitmapFactory.decodeStream(in));  
			imageView.setImageDrawable(imageSearch);  
		}catch(Exception e){}  
		// The search icon is a 24 dp square, three times intSize8.
		mLayoutParams= new LinearLayout.LayoutParams(intSize8*3,intSize8*3); 
		mLayoutParams.setMargins(intSize10, 0, 0, 0);  
		mLayoutSearch.addView(imageView, mLayoutParams);	
		
		//EditText
		editTextSearch= new EditText(mContext);   
		editTextSearch.setBackgroundDrawable(null);
		editTextSearch.setPadding(0, 0, 0, 0); 
		editTextSearch.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		// The typed text uses the divider colour set from the app style.
		editTextSearch.setTextColor(Color_Form_Line); 
		mLayoutParams= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mLayoutParams.weight= 1; 
		mLayoutParams.setMargins(intSize5, 0, 0, 0); 
		mLayoutSearch.addView(editTextSearch, mLayoutParams); 
		// 键盘的搜索键或回车提交搜索内容
		editTextSearch.setSingleLine(true);
		editTextSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		editTextSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Fires after every change, including text set by code; the listener's return
				// value is ignored here.
				if (listener != null)
					listener.onQueryTextChange(s.toString());
			}
		});
		editTextSearch.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// IME actions arrive with a null event, while a hardware Enter sends down and up
				// events. Only the down event is forwarded, so each press submits once, and the
				// listener's result decides whether the action is consumed.
				if (listener != null && (event == null || event.getAction() == KeyEvent.ACTION_DOWN))
					return listener.onQueryTextSubmit(v.getText().toString());
				return false;
			}
		});
		
	}
}
