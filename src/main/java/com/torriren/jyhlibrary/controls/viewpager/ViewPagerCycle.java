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

@SuppressLint("NewApi")
public class ViewPagerCycle extends RelativeLayout {
	
	private ViewPager viewPager;
	private CirclePageIndicator circlePageindicator;
	private List<ViewPagerCycleItem> itemList;
	private ViewPagerCycleListener listener;
	private int intLunBoTime = 0;
	private Timer timer;
	/**
	 * Runs the auto-advance loop; a new one is started for each run, as a Thread can only be
	 * started once.
	 */
	private Thread threadTimer;
	/**
	 * Auto-advance loop; it ends once intLunBoTime is 0 or less, or when its thread is interrupted
	 * as the view leaves the window.
	 */
	private Runnable runTimer = new Runnable() {
		
		@Override
		public void run() {
			try {
				while(intLunBoTime > 0) {
					// Sleeps first, so the first advance comes one full interval after start.
					Thread.sleep(intLunBoTime);
					
					// The page change is posted so it runs on the UI thread, not on this
					// background thread.
					viewPager.post(new Runnable() {
						  
				          @Override
				          public void run() {
				        	  // Wraps to the first page after the last: with 3 items, page 2 goes
				        	  // back to 0.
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
	/**
	 * Same advance logic as the thread, for a Timer; the shown code never schedules it.
	 */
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
	
	/**
	 * Pages are ImageViews reused through convertView; layout and scale type are set only when a
	 * new view is made.
	 */
	private RecyclingPagerAdapter adapter = new RecyclingPagerAdapter() {
		
		@Override
		public View getView(final int position, View convertView, ViewGroup container) {
			
			if (convertView == null) {
				convertView = new ImageView(viewPager.getContext());
		        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
		                ViewGroup.LayoutParams.MATCH_PARENT,
		                ViewGroup.LayoutParams.MATCH_PARENT);
		        convertView.setLayoutParams(layoutParams);
		        ((ImageView) convertView).setScaleType(ImageView.ScaleType.FIT_XY);
			}
			final ViewPagerCycleItem pagerStruct = itemList.get(position);
			
			// Type 0 treats the value as a URL string; any other type parses its string form as a
			// drawable resource id, so a non-numeric value throws here.
			if (pagerStruct.getPagerType() == 0) {
				ImageLoaderEx.getInstance().displayImage(pagerStruct.getPagerValue().toString(), (ImageView) convertView);
			}
			else {
				((ImageView) convertView).setImageDrawable(viewPager.getContext().getResources().getDrawable(Integer.valueOf(pagerStruct.getPagerValue().toString())));
			}
			
			// The listener is re-set on every bind so a reused view reports its current item, not
			// the one it showed before.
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
		
		@Override
		public int getCount() {
			// A null list counts as zero pages, so the adapter is safe before setData.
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
	
	/**
	 * All constructors share this setup; the indicator is added after the pager so it draws on top
	 * of it.
	 */
	private void initView(Context context) {
		timer = new Timer();
		
		viewPager = new ViewPager(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(viewPager, params);
		
		circlePageindicator = new CirclePageIndicator(context);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Keeps the dots at the bottom edge, 10 px above it.
		params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
		params1.bottomMargin = 10;
		addView(circlePageindicator, params1);
	}
	
	public void setData(List<ViewPagerCycleItem> items) {
		setData(items, 0);
	}
	
	/**
	 * lunboTime is the auto-advance interval in milliseconds; 0 or less turns it off and also
	 * stops a running loop after its current sleep.
	 */
	public void setData(List<ViewPagerCycleItem> items, int lunboTime) {
		itemList = items;
		viewPager.setAdapter(adapter);
		circlePageindicator.setViewPager(viewPager);
		
		try {
			intLunBoTime = lunboTime;
			// Only starts the thread if it is not already running; a running loop picks up the new
			// interval on its next sleep.
			if (lunboTime > 0 && (threadTimer == null || threadTimer.isAlive() == false)) {
				threadTimer = new Thread(runTimer);
				threadTimer.start();
			}
		} catch (Exception ex) {
			Log.e("ViewPagerCycle", "Timer Error:" + ex.toString());
		}
	}
	
	/**
	 * Auto-advance stopped when the view left the window starts again when it is back.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (timer == null) {
			timer = new Timer();
		}
		if (intLunBoTime > 0 && (threadTimer == null || threadTimer.isAlive() == false)) {
			threadTimer = new Thread(runTimer);
			threadTimer.start();
		}
	}
	
	/**
	 * Stops the auto-advance thread and the timer when the view leaves the window, e.g. when its
	 * screen is closed, so they no longer hold the view.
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
	
	public interface ViewPagerCycleListener {
		public void onPagerClickListener(ViewPagerCycleItem pagerStruct);
	}

	
}
