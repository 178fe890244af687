/*
 * Runs the app's pull-to-refresh list screen through BaseFormActivity's setup and drags it with
 * synthetic touch events. PullListActivity inflates activity_pulllistview and lets the base class
 * install the pull header and wire up the list. It then records each reload request and the
 * frame's UI callbacks, and small package-private wrappers expose the base class's protected
 * helpers to the tests. A drag is a down, ten moves and an up on the frame, followed by 300 ms of
 * main-looper time for the release to settle.
 */
package com.torriren.jyhlibrary.controls.pull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.gallafen.mall.R;
import com.gallafen.mall.common.BaseFormActivity;
import com.torriren.jyhlibrary.controls.pull.indicator.PtrIndicator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The pull-to-refresh frame of activity_pulllistview as BaseFormActivity sets it up. */
@RunWith(RobolectricTestRunner.class)
public class PtrFrameLayoutTest {

	/** A screen of the app's kind: a list with pull-to-refresh that records its reloads. */
	public static class PullListActivity extends BaseFormActivity {
		/**
		 * One entry per searchHttpData call, holding its isFirst flag.
		 */
		final List<Boolean> searches = new ArrayList<Boolean>();
		/**
		 * UI callbacks in order of arrival; a position change is recorded only the first time, as
		 * move, so the expected strings stay short.
		 */
		final List<String> uiEvents = new ArrayList<String>();

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_pulllistview);
			setInitPullHeaderView();
			setInitPullOfListView((ListView) findViewById(R.id.listView));
			pullFrame.addPtrUIHandler(new PtrUIHandler() {
				@Override public void onUIReset(PtrFrameLayout f) { uiEvents.add("reset"); }
				@Override public void onUIRefreshPrepare(PtrFrameLayout f) { uiEvents.add("prepare"); }
				@Override public void onUIRefreshBegin(PtrFrameLayout f) { uiEvents.add("begin"); }
				@Override public void onUIRefreshComplete(PtrFrameLayout f) { uiEvents.add("complete"); }
				@Override public void onUIPositionChange(PtrFrameLayout f, boolean touch, byte status, PtrIndicator i) {
					if (!uiEvents.contains("move")) uiEvents.add("move");
				}
			});
		}

		@Override
		protected void searchHttpData(boolean isFirst) {
			// Replaces the base class's loading, so a pull only records that a reload was asked
			// for.
			searches.add(isFirst);
		}

		String path(Uri uri) {
			return getFilePath(uri);
		}

		void dataArrived() {
			refreshHttpData();
		}

		void holdRefresh() {
			setPullRefreshWait(true);
		}

		int headerHeight() {
			return pullHeader.getHeight();
		}
	}

	private PullListActivity activity;
	private View list;
	private int headerHeight;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(PullListActivity.class).setup().get();
		// Lets layout finish so the header has a height to size the drags from.
		shadowOf(Looper.getMainLooper()).idle();
		list = activity.findViewById(R.id.listView);
		headerHeight = activity.headerHeight();
		assertTrue(headerHeight > 0);
	}

	private void drag(float distance) {
		View frame = activity.findViewById(R.id.ptrFrameLayout);
		long t = SystemClock.uptimeMillis();
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
		for (int i = 1; i <= 10; i++) {
			// Moves in tenths, 10 ms apart: for a distance of 300 the finger goes 30, 60 and so
			// on, up to 300 px below its start at y 50.
			frame.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 50 + distance * i / 10, 0));
		}
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, 50 + distance, 0));
		// 300 ms of looper time lets the header slide to its resting place after the release.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	@Test
	public void dragPastHeaderRefreshesAndRefreshCompleteResets() {
		drag(headerHeight * 3);
		// A drag of three header heights, far past the refresh point, asks once for a first-page
		// reload, and the UI sees prepare, movement and then begin.
		assertEquals("[true]", activity.searches.toString());
		assertEquals("[prepare, move, begin]", activity.uiEvents.toString());
		// While the refresh runs, the header stays open and the list sits right below it.
		assertEquals(headerHeight, list.getTop());

		// refreshHttpData ends the refresh: complete then reset arrive, and the list is back at
		// the top after 600 ms.
		activity.dataArrived();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals("[prepare, move, begin, complete, reset]", activity.uiEvents.toString());
		assertEquals(0, list.getTop());
	}

	@Test
	public void dragRefusedByCheckCanDoRefreshDoesNothing() {
		// setPullRefreshWait(true) makes the frame refuse the pull: no movement, no callbacks and
		// no reload.
		activity.holdRefresh();
		drag(headerHeight * 3);
		assertEquals(0, list.getTop());
		assertTrue(activity.searches.isEmpty());
		assertTrue(activity.uiEvents.isEmpty());
	}

	@Test
	public void pickedImageWithoutAReadablePathGivesNone() {
		// A media documents URI with no readable file path behind it gives null, not an exception.
		assertNull(activity.path(Uri.parse("content://com.android.providers.media.documents/document/image%3A1")));
	}
}
