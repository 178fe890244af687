package com.torriren.jyhlibrary.controls.pull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.gallafen.mall.R;
import com.torriren.jyhlibrary.controls.pull.header.StoreHouseHeader;
import com.torriren.jyhlibrary.controls.pull.indicator.PtrIndicator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The frame from activity_pulllistview wired the way BaseFormActivity.setInitPullHeaderView wires it. */
@RunWith(RobolectricTestRunner.class)
public class PtrFrameLayoutTest {

	private PtrFrameLayout frame;
	private View list;
	private StoreHouseHeader header;
	private boolean canRefresh;
	private final List<String> events = new ArrayList<String>();

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		activity.setContentView(R.layout.activity_pulllistview);
		frame = (PtrFrameLayout) activity.findViewById(R.id.ptrFrameLayout);
		list = activity.findViewById(R.id.listView);
		frame.setPullToRefresh(false);
		frame.setKeepHeaderWhenRefresh(true);
		header = new StoreHouseHeader(activity);
		header.setPadding(0, 15, 0, 0);
		header.initWithString("MANOCLOUD");
		frame.setDurationToCloseHeader(500);
		frame.setHeaderView(header);
		frame.addPtrUIHandler(header);
		frame.addPtrUIHandler(new PtrUIHandler() {
			@Override public void onUIReset(PtrFrameLayout f) { events.add("reset"); }
			@Override public void onUIRefreshPrepare(PtrFrameLayout f) { events.add("prepare"); }
			@Override public void onUIRefreshBegin(PtrFrameLayout f) { events.add("begin"); }
			@Override public void onUIRefreshComplete(PtrFrameLayout f) { events.add("complete"); }
			@Override public void onUIPositionChange(PtrFrameLayout f, boolean touch, byte status, PtrIndicator indicator) {
				if (!events.contains("move")) events.add("move");
			}
		});
		frame.setPtrHandler(new PtrHandler() {
			@Override public boolean checkCanDoRefresh(PtrFrameLayout f, View content, View h) {
				events.add("check");
				return canRefresh;
			}
			@Override public void onRefreshBegin(PtrFrameLayout f) { events.add("refresh"); }
		});
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void drag(float distance) {
		long t = SystemClock.uptimeMillis();
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
		for (int i = 1; i <= 10; i++) {
			frame.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 50 + distance * i / 10, 0));
		}
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, 50 + distance, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	@Test
	public void dragPastHeaderRefreshesAndRefreshCompleteResets() {
		canRefresh = true;
		int headerHeight = header.getHeight();
		assertTrue(headerHeight > 0);

		drag(headerHeight * 3);
		assertEquals("[check, prepare, move, begin, refresh]", events.toString());
		assertEquals(headerHeight, list.getTop());

		frame.refreshComplete();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals("[check, prepare, move, begin, refresh, complete, reset]", events.toString());
		assertEquals(0, list.getTop());
	}

	@Test
	public void dragRefusedByCheckCanDoRefreshDoesNothing() {
		canRefresh = false;
		drag(header.getHeight() * 3);
		assertEquals(0, list.getTop());
		assertTrue(events.contains("check"));
		events.removeAll(Collections.singleton("check"));
		assertTrue(events.isEmpty());
	}
}
