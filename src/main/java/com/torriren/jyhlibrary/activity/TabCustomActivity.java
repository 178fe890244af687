/*
 * Builds a tab screen in code instead of from XML. A TabHost wraps a RelativeLayout, and inside it
 * a vertical LinearLayout stacks the tab content frame, a 1dp white divider and the TabWidget.
 * Subclasses call the three-argument onCreate to choose whether the tabs sit at the bottom and
 * whether a home container is laid over the tab strip. When that container exists,
 * setHomeContentView fills it and records a tab tag, and a tab-change listener marks the container
 * selected whenever that tag becomes the current tab.
 */
package com.torriren.jyhlibrary.activity;

import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.torriren.jyhlibrary.JyhLibrary;

/**
 * Activity that builds its tab layout in code; the content, a 1dp divider and the
 * TabWidget are stacked in the order set by isTabBottom.
 */
public class TabCustomActivity extends TabActivity {

	private Context context;
	protected TabHost tabHost;
	/**
	 * Protected so subclasses can restyle the divider that createDefaultLayout places between
	 * content and tabs.
	 */
	protected ImageView imageViewDivder;
	private boolean isCreateHomeButton=false;
	private boolean isTabBottom=true;
	/**
	 * Stays null unless the activity was created with paramIsCreateHomeButton true.
	 */
	private LinearLayout layoutHomeTabView;
	private String strHomeTabTag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Defaults to no home container and tabs at the bottom.
		onCreate(savedInstanceState,false,true);
	}
	
	protected void onCreate(Bundle savedInstanceState,boolean paramIsCreateHomeButton,boolean paramIsTabBottom){
		// Window features must be requested before any content is set.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context=this;
		isCreateHomeButton=paramIsCreateHomeButton;
		isTabBottom=paramIsTabBottom;
		// The flags and the context must be stored before this call, because createDefaultLayout
		// reads them to pick the child order and to decide on the home container.
		tabHost=createDefaultLayout();
		setContentView(tabHost);
	}
	
    /**
     * 设置类HOME按钮的界面
     * @param view
     * @param strTabTag tab标签，当选择后显示为选定状态
     */
	public void setHomeContentView(View view,String strTabTag){
		strHomeTabTag=strTabTag;
		// Without a home container only the tag is kept and the view is dropped.
		if(layoutHomeTabView!=null){
			// Old children are removed first, so repeated calls replace the home view instead of
			// stacking it; a null view just empties the container.
			layoutHomeTabView.removeAllViewsInLayout();
			if(view!=null)
				layoutHomeTabView.addView(view);
			return;
		}			
	}
	
	public class TabHome extends RelativeLayout {
       public TabHome(Context context) {
           super(context);
       }
   }
	
	/**
	 * The lint suppression covers setShowDividers, which is guarded by the SDK check below.
	 */
	@SuppressLint("NewApi")
	private TabHost createDefaultLayout(){
		int intSize1=JyhLibrary.dipToPx(context, 1);
		
	    TabHost tabHostRoot=new TabHost(context);
        // TabActivity and TabHost find the host, the strip and the content frame by these
        // framework ids, so all three ids must be set.
        tabHostRoot.setId(android.R.id.tabhost);
        tabHostRoot.setClipToPadding(false);
        tabHostRoot.setFitsSystemWindows(true);
        LinearLayout.LayoutParams paramsTabHostRoot=new  LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        tabHostRoot.setLayoutParams(paramsTabHostRoot);
       
        RelativeLayout layoutRelativeRoot=new RelativeLayout(context);
        LinearLayout.LayoutParams paramsRelativeRoot=new  LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        tabHostRoot.addView(layoutRelativeRoot,paramsRelativeRoot);
        
        LinearLayout layoutRoot=new LinearLayout(context);
        layoutRoot.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams paramsLayoutRoot=new  RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutRelativeRoot.addView(layoutRoot,paramsLayoutRoot);
        
        FrameLayout layoutFrame=new FrameLayout(context);
        layoutFrame.setId(android.R.id.tabcontent);
        LinearLayout.LayoutParams  paramsFrame=new  LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Weight 1 lets the frame take all the height left over by the 1px divider and the
        // wrap-content strip, on whichever side they sit.
        paramsFrame.weight=1;
        
        TabWidget layoutTabWidget=new TabWidget(context);
        layoutTabWidget.setId(android.R.id.tabs);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
        	layoutTabWidget.setShowDividers(TabWidget.SHOW_DIVIDER_NONE);
        }
        LinearLayout.LayoutParams paramsTabWidget=new  LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        
        imageViewDivder = new ImageView(context);
        imageViewDivder.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams paramsImageViewdivder=new  LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, intSize1);
        
        // With isTabBottom true the order from top to bottom is frame, divider, tabs; with false
        // it is tabs, divider, frame.
        if(isTabBottom){
        	layoutRoot.addView(layoutFrame,paramsFrame);
        	layoutRoot.addView(imageViewDivder,paramsImageViewdivder);
        	layoutRoot.addView(layoutTabWidget,paramsTabWidget);
        }else{
        	layoutRoot.addView(layoutTabWidget,paramsTabWidget);
        	layoutRoot.addView(imageViewDivder,paramsImageViewdivder);
        	layoutRoot.addView(layoutFrame,paramsFrame);
        }
        
        if(isCreateHomeButton){
        	layoutHomeTabView=new LinearLayout(context);
        	layoutHomeTabView.setOrientation(LinearLayout.VERTICAL);
        	// The container is a sibling of layoutRoot in the RelativeLayout, so it is drawn over
        	// the tab strip, pinned to the same edge and centred horizontally.
        	RelativeLayout.LayoutParams paramsHomeButton=new  RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        	if(isTabBottom){
        		paramsHomeButton.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
        	}else{
        		paramsHomeButton.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
        	}
        	paramsHomeButton.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
        	layoutRelativeRoot.addView(layoutHomeTabView,paramsHomeButton);
        	
        	tabHostRoot.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
				@Override
				public void onTabChanged(String strTabTag) {
					// With no tag recorded, tab changes leave the container's selected state as it
					// is.
					if(strHomeTabTag==null||strHomeTabTag.equals(""))
						return;
					
					// For tag "home", switching to "home" sets the container selected and
					// switching to any other tag clears it, which a state-list background can
					// show.
					if(strHomeTabTag.equals(strTabTag))
						layoutHomeTabView.setSelected(true);
					else
						layoutHomeTabView.setSelected(false);
				}
			});	
        }
        return tabHostRoot;
	}
	
}
