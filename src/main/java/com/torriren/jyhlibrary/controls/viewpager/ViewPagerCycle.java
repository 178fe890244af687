/*
 * A RelativeLayout that stacks a full-size ViewPager under a CirclePageIndicator pinned to its
 * bottom edge, and shows a list of image items through a recycling adapter. setData stores the
 * list, attaches the adapter and binds the indicator. Given a positive interval, it also starts a
 * background thread that sleeps for that interval and then posts a one-page advance to the pager,
 * wrapping from the last page to the first. The thread is interrupted when the view leaves its
 * window and restarted from onAttachedToWindow. A tap on a page is reported, with that page's
 * item, through the listener set by setOnItemClickListener.
 */
package com.torriren.jyhlibrary.controls.viewpager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torriren.jyhlibrary.imageloader.ImageLoaderEx;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Suppresses lint's NewApi check for the whole class, which covers the four-argument view
 * constructor added in API 21.
 */
@SuppressLint("NewApi")
public class ViewPagerCycle extends RelativeLayout {
	
	private ViewPager viewPager;
	private CirclePageIndicator circlePageindicator;
	private List<ViewPagerCycleItem> itemList;
	private ViewPagerCycleListener listener;
	/**
	 * Interval in milliseconds; runTimer rereads it on each pass, so setting it to 0 ends the loop
	 * after the current sleep.
	 */
	private int intLunBoTime = 0;
	private Timer timer;
	/**
	 * Thread running runTimer; startTimerThread keeps a second one from starting beside a live
	 * one.
	 */
	private Thread threadTimer;
	private Runnable runTimer = new Runnable() {
		
		@Override
		public void run() {
			// Interrupting this thread during its sleep throws InterruptedException, which the
			// empty catch absorbs; run then returns, and that is how onDetachedFromWindow stops
			// paging.
			try {
				while(intLunBoTime > 0) {
					Thread.sleep(intLunBoTime);
					
					// post moves the page change onto the UI thread, because views must not be
					// changed from this background thread.
					viewPager.post(new Runnable() {
						  
				          @Override
				          public void run() {
				        	  // Wraps to the first page: with 3 items and current item 2, 2 + 1 >=
				        	  // 3 jumps to 0, while from item 1 it animates forward to 2.
				        	  if(viewPager.getCurrentItem() + 1 >= itemList.size()) {
				        		  viewPager.setCurrentItem(0, true);
							  }
							  else {
								  viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
							  }
				          }
				      });
				}
			} catch (Exception e) {
			}
			
		}
	};
	private TimerTask myTask = new TimerTask() {
		
		@Override
		public void run() {
			try {
				viewPager.post(new Runnable() {
					  
			          @Override
			          public void run() {
			        	  if(viewPager.getCurrentItem() + 1 >= itemList.size()) {
			        		  viewPager.setCurrentItem(0, true);
						  }
						  else {
							  viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
						  }
			          }
			      });
			} catch (Exception e) {
			}
			
		}
	};
	
	private RecyclingPagerAdapter adapter = new RecyclingPagerAdapter() {
		
		@Override
		public View getView(final int position, View convertView, ViewGroup container) {
			
			// A new view is made only when none is passed in for reuse; it fills the page and
			// stretches the image with FIT_XY.
			if (convertView == null) {
				convertView = new ImageView(viewPager.getContext());
		        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
		                ViewGroup.LayoutParams.MATCH_PARENT,
		                ViewGroup.LayoutParams.MATCH_PARENT);
		        convertView.setLayoutParams(layoutParams);
		        ((ImageView) convertView).setScaleType(ImageView.ScaleType.FIT_XY);
			}
			final ViewPagerCycleItem pagerStruct = itemList.get(position);
			
			// Type 0 loads pagerValue's text as an image URL through ImageLoaderEx; any other type
			// parses that text as an integer drawable resource id, and a non-numeric value throws
			// NumberFormatException here.
			if (pagerStruct.getPagerType() == 0) {
				ImageLoaderEx.getInstance().displayImage(pagerStruct.getPagerValue().toString(), (ImageView) convertView);
			}
			else {
				((ImageView) convertView).setImageDrawable(viewPager.getContext().getResources().getDrawable(Integer.valueOf(pagerStruct.getPagerValue().toString())));
			}
			
			// The listener is replaced on every bind, so a reused view reports the item of its
			// current position, not the one it was first made for.
			convertView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						if (listener != null) {
							listener.onPagerClickListener(pagerStruct);
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					
				}
			});
			
			return convertView;
		}
		
		// A null list, before setData runs, yields zero pages.
		@Override
		public int getCount() {
			return itemList == null ? 0 : itemList.size();
		}
	};
	
	public CirclePageIndicator getCirclePageindicator() {
		return circlePageindicator;
	}

	public void setCirclePageindicator(CirclePageIndicator circlePageindicator) {
		this.circlePageindicator = circlePageindicator;
	}

	public ViewPagerCycle(Context context) {
		super(context);
		initView(context);
	}
	
	public ViewPagerCycle(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public ViewPagerCycle(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}
	
	public ViewPagerCycle(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView(context);
	}
	
	private void initView(Context context) {
		timer = new Timer();
		
		// The pager fills the layout; the indicator is added after it, so it is drawn on top,
		// aligned to the bottom with a 10-pixel margin.
		viewPager = new ViewPager(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(viewPager, params);
		
		circlePageindicator = new CirclePageIndicator(context);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
		params1.bottomMargin = 10;
		addView(circlePageindicator, params1);
	}
	
	public void setData(List<ViewPagerCycleItem> items) {
		setData(items, 0);
	}
	
	/**
	 * lunboTime is the auto-advance interval in milliseconds; 0 or less turns it off.
	 */
	public void setData(List<ViewPagerCycleItem> items, int lunboTime) {
		// A second call swaps in the new list and reattaches the same adapter; a thread that is
		// still running is kept and picks up the new interval after its current sleep.
		itemList = items;
		viewPager.setAdapter(adapter);
		circlePageindicator.setViewPager(viewPager);
		
		try {
			intLunBoTime = lunboTime;
			startTimerThread();
		} catch (Exception ex) {
			Log.e("ViewPagerCycle", "Timer Error:" + ex.toString());
		}
	}
	
	/**
	 * Detaching interrupts the thread and cancels and nulls the Timer, so both are recreated here
	 * when the view returns to a window.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (timer == null) {
			timer = new Timer();
		}
		startTimerThread();
	}

	/**
	 * 启动自动翻页线程（间隔大于0且线程未在运行时）
	 */
	private void startTimerThread() {
		// A thread starts only when paging is on and no earlier one is alive.
		if (intLunBoTime > 0 && (threadTimer == null || threadTimer.isAlive() == false)) {
			threadTimer = new Thread(runTimer);
			threadTimer.start();
		}
	}
	
	/**
	 * The reference is dropped after the interrupt, so the next attach starts a fresh thread.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (threadTimer != null) {
			threadTimer.interrupt();
			threadTimer = null;
		}
		timer.cancel();
		timer = null;
	}
	
	public void setOnItemClickListener(ViewPagerCycleListener listener) {
		this.listener = listener;
	}
	
	/**
	 * The item passed is the one bound to the tapped page, including its title and action URL.
	 */
	public interface ViewPagerCycleListener {
		public void onPagerClickListener(ViewPagerCycleItem pagerStruct);
	}

	
}
