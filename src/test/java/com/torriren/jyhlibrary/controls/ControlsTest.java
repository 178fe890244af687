/*
 * Exercises the library's custom views inside a plain Activity whose content is a FrameLayout: the
 * search view, the self-advancing banner with its dot indicator, JYHButton and JYHButtonImage
 * backgrounds, the pinned-section list, the divider grid and a TabCustomActivity subclass. Views
 * are added to the frame, and Robolectric's paused main looper is run forward a second at a time
 * so that posted and delayed work happens. Results are read from the view tree, from listener
 * calls, or from pixels of a view drawn into a bitmap with native graphics.
 */
package com.torriren.jyhlibrary.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.torriren.jyhlibrary.JyhLibrary;
import com.torriren.jyhlibrary.activity.TabCustomActivity;
import com.torriren.jyhlibrary.controls.gridview.LineGridView;
import com.torriren.jyhlibrary.controls.listview.PinnedSectionListView;
import com.torriren.jyhlibrary.controls.searchview.JYHSearchView;
import com.torriren.jyhlibrary.controls.searchview.JYHSearchViewListener;
import com.torriren.jyhlibrary.controls.viewpager.CirclePageIndicator;
import com.torriren.jyhlibrary.controls.viewpager.ViewPagerCycle;
import com.torriren.jyhlibrary.controls.viewpager.ViewPagerCycleItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The library's views as a screen uses them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ControlsTest {
	private Activity activity;
	private FrameLayout frame;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		frame = new FrameLayout(activity);
		activity.setContentView(frame);
	}

	/**
	 * Runs what is queued on the paused main looper over one second of virtual time, enough for
	 * the slides and delayed posts the tests wait on.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/**
	 * Draws the view at its laid-out size, so the view must be measured first; a zero width or
	 * height makes createBitmap throw.
	 */
	private static Bitmap draw(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	@Test
	public void searchViewOpensOverTheActivityHandsOnTheQueryAndItsBackButtonClosesIt() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		final List<String> heard = new ArrayList<String>();
		JYHSearchView search = new JYHSearchView(frame, new JYHSearchViewListener() {
			public boolean onQueryTextChange(String newText) { return heard.add("change " + newText); }
			public boolean onQueryTextSubmit(String query) { return heard.add("submit " + query); }
			public void onOpen() { heard.add("open"); }
			public void onClose() { heard.add("close"); }
		});
		search.open();
		idle();
		assertTrue(search.isOpen());
		// The search view adds its own layout to android.R.id.content next to frame; closing it
		// removes that layout again.
		assertEquals(2, content.getChildCount());
		// These index paths follow the search view's layout: nav is the first child of the added
		// layout, its child 0 is the back button, and the edit box is child 1 of the first child
		// of nav's child 1. A change to that layout breaks these casts.
		ViewGroup nav = (ViewGroup) ((ViewGroup) content.getChildAt(1)).getChildAt(0);
		EditText box = (EditText) ((ViewGroup) ((ViewGroup) nav.getChildAt(1)).getChildAt(0)).getChildAt(1);
		box.setText("运动鞋 男");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);// the keyboard's search key
		// The Enter press, down and up together, adds a second submit, so the list below expects
		// two submits and a single change for the one setText.
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));// one Enter press
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		Button back = (Button) nav.getChildAt(0);
		// the back button's pictures come from the assets, the pressed one differing
		StateListDrawable states = (StateListDrawable) back.getBackground();
		// Pressing and then releasing must switch the drawable that the state list shows.
		back.setPressed(true);
		Object pressed = states.getCurrent();
		back.setPressed(false);
		assertNotSame(pressed, states.getCurrent());

		back.performClick();
		idle();
		assertFalse(search.isOpen());
		assertEquals(1, content.getChildCount());
		assertEquals(Arrays.asList("open", "change 运动鞋 男", "submit 运动鞋 男", "submit 运动鞋 男", "close"), heard);
	}

	@Test
	public void searchViewOpensAgainBeforeItsCloseSlideEnds() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		JYHSearchView search = new JYHSearchView(frame, null);
		search.open();
		idle();
		// close() and open() run back to back, before idle() lets the closing slide finish.
		// Afterwards the view must be open with exactly one added layout, neither two nor none.
		search.close();
		search.open();
		idle();
		assertTrue(search.isOpen());
		assertEquals(2, content.getChildCount());
	}

	@Test
	public void bannerShowsPagesAdvancesByItselfWithItsDotAndReportsClicks() throws Exception {
		ViewPagerCycle banner = new ViewPagerCycle(activity);
		frame.addView(banner, new FrameLayout.LayoutParams(300, 150));
		final ViewPagerCycleItem[] clicked = new ViewPagerCycleItem[1];
		// The listener gets the ViewPagerCycleItem of the clicked page.
		banner.setOnItemClickListener(item -> clicked[0] = item);
		List<ViewPagerCycleItem> items = Arrays.asList(
				new ViewPagerCycleItem(1, android.R.drawable.star_on, "one", "http://a"),
				new ViewPagerCycleItem(1, android.R.drawable.star_off, "two", "http://b"));
		// The second argument of 100 lets the banner advance by itself; 0 is passed later to stop
		// it.
		banner.setData(items, 100);
		idle();
		ViewPager pager = (ViewPager) banner.getChildAt(0);
		// After the idle, the pages of both items are in the pager.
		assertEquals(2, pager.getChildCount());
		pager.getChildAt(0).performClick();
		assertSame(items.get(0), clicked[0]);

		waitForAdvance(pager);
		// the second dot is the filled one now
		CirclePageIndicator dots = banner.getCirclePageindicator();
		Bitmap bitmap = draw(dots);
		// The dots, 3 dip in radius, sit on either side of the indicator's centre at 1.5 radii;
		// with a 3 px radius the integer offset is 3*3/2 = 4 px.
		int radius = JyhLibrary.dipToPx(activity, 3), y = dots.getHeight() / 2;
		int second = dots.getWidth() / 2 + radius * 3 / 2, firstDot = dots.getWidth() / 2 - radius * 3 / 2;
		// The current dot is drawn fully opaque and the other one clearly fainter.
		assertEquals(0xFF, Color.alpha(bitmap.getPixel(second, y)));
		assertTrue(Color.alpha(bitmap.getPixel(firstDot, y)) < 0xC0);
		// new data stops the advancing; the pages' views are handed back for reuse
		View page = pager.getChildAt(0);
		banner.setData(items, 0);
		idle();
		// After the new data, the earlier page view is again one of the pager's two children.
		assertTrue(page == pager.getChildAt(0) || page == pager.getChildAt(1));
	}

	private static boolean bannerThreadRuns() {
		// True while any thread's stack has a frame of ViewPagerCycle or of a class nested in it,
		// since those names start with its name.
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
			for (StackTraceElement frame : stack)
				if (frame.getClassName().startsWith(ViewPagerCycle.class.getName()))
					return true;
		return false;
	}

	private static void waitForAdvance(ViewPager pager) throws InterruptedException {
		int page = pager.getCurrentItem();
		// Up to 100 rounds of a 50 ms real sleep and a one-second virtual idle, about five seconds
		// of real time, until the page changes.
		for (int i = 0; i < 100 && pager.getCurrentItem() == page; i++) {
			Thread.sleep(50);
			idle();
		}
		// This works only for two pages: from page 0 the next is 1, and from page 1 it is 0.
		assertEquals(1 - page, pager.getCurrentItem());
	}

	@Test
	public void bannerStopsWhileRemovedAndAdvancesAgainWhenBack() throws Exception {
		ViewPagerCycle banner = new ViewPagerCycle(activity);
		frame.addView(banner, new FrameLayout.LayoutParams(300, 150));
		List<ViewPagerCycleItem> items = Arrays.asList(
				new ViewPagerCycleItem(1, android.R.drawable.star_on, "one", "http://a"),
				new ViewPagerCycleItem(1, android.R.drawable.star_off, "two", "http://b"));
		ViewPager pager = (ViewPager) banner.getChildAt(0);
		banner.setData(items, 100);
		waitForAdvance(pager);
		// the screen goes away: the advancing stops, and starts again when the banner is back
		frame.removeView(banner);
		// Gives the banner's thread time to notice the removal and end before the stacks are
		// checked.
		Thread.sleep(300);
		assertFalse(bannerThreadRuns());
		// Adding the banner back must start the advancing again, seen as another page change.
		frame.addView(banner, new FrameLayout.LayoutParams(300, 150));
		idle();
		waitForAdvance(pager);
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void buttonKeepsAddedBackgroundStatesAndItsCorners() {
		JYHButton button = new JYHButton(activity);
		ColorDrawable disabled = new ColorDrawable(Color.GRAY), activated = new ColorDrawable(Color.RED);
		// A minus sign on a state attribute matches when that state is off, so this drawable shows
		// while the button is disabled. It is added before setButtonStyle and must survive that
		// call.
		button.addBackgroundState(new int[] { -android.R.attr.state_enabled }, disabled);
		float[] radii = { 4, 4, 4, 4, 4, 4, 4, 4 };
		button.setButtonStyle(1, Color.BLUE, Color.BLUE, Color.WHITE, Color.BLUE, Color.BLUE, Color.WHITE, radii);
		// Added after setButtonStyle; like the disabled one, it must be what the background shows
		// while its state applies.
		button.addBackgroundState(new int[] { android.R.attr.state_activated }, activated);
		button.setEnabled(false);
		assertSame(disabled, button.getBackground().getCurrent());
		button.setEnabled(true);
		button.setActivated(true);
		assertSame(activated, button.getBackground().getCurrent());
		button.setActivated(false);
		// the radii are in dip, 8 px each on this screen, however often they are given
		button.setCornerRadii(radii);
		button.setCornerRadii(radii);
		// Index 0 of GradientDrawable's radii is the x radius of the top-left corner.
		assertEquals(8f, ((GradientDrawable) button.getBackground().getCurrent()).getCornerRadii()[0], 0f);
		button.setDefaultStyle();
		assertEquals(8f, ((GradientDrawable) button.getBackground().getCurrent()).getCornerRadii()[0], 0f);
	}

	// rows of 20 px; the rows of type 1 are red section headers
	private static BaseAdapter sections(final boolean pinned) {
		// 30 rows, with positions 0, 10 and 20 of type 1; the list treats that type as a pinned
		// header only when pinned is true.
		return new PinnedSectionListView.PinnedSectionListAdapter() {
			public boolean isItemViewTypePinned(int viewType) { return pinned && viewType == 1; }
			public int getViewTypeCount() { return 2; }
			public int getItemViewType(int position) { return position % 10 == 0 ? 1 : 0; }
			public int getCount() { return 30; }
			public Object getItem(int position) { return null; }
			public long getItemId(int position) { return position; }
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView row = new TextView(parent.getContext());
				row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 20));
				row.setBackgroundColor(getItemViewType(position) == 1 ? Color.RED : Color.WHITE);
				return row;
			}
		};
	}

	@Test
	public void pinnedSectionHeaderStaysOnTopWhileItsRowsScrollBy() {
		PinnedSectionListView list = new PinnedSectionListView(activity);
		frame.addView(list, new FrameLayout.LayoutParams(100, 100));
		list.setAdapter(sections(true));
		// Row 3 is placed 5 px above the top, so it spans y -5 to 15 and pixel y 10 falls in this
		// white row unless a header is drawn over it.
		list.setSelectionFromTop(3, -5);
		idle();
		// The header of the section holding row 3, row 0, is drawn over the top of the list.
		assertEquals(Color.RED, draw(list).getPixel(50, 10));
		// a header not declared pinned scrolls away
		list.setAdapter(sections(false));
		list.setSelectionFromTop(3, -5);
		idle();
		assertEquals(Color.WHITE, draw(list).getPixel(50, 10));
	}

	@Test
	public void lineGridDrawsDividersBetweenCells() {
		LineGridView grid = new LineGridView(activity);
		grid.setNumColumns(3);
		grid.setDividerColor(Color.BLUE);
		frame.addView(grid, new FrameLayout.LayoutParams(90, 100));
		// 30 rows in 3 columns of 30 px each make 10 rows of 20 px, of which the 100 px height
		// shows five.
		grid.setAdapter(sections(false));
		idle();
		// x 59 is the last pixel of the middle column (30 to 59) and y 19 the last pixel of the
		// first row, where the dividers go; x 45, y 10 lies inside the middle cell.
		Bitmap bitmap = draw(grid);
		assertEquals(Color.BLUE, bitmap.getPixel(59, 10));// between columns
		assertEquals(Color.BLUE, bitmap.getPixel(45, 19));// between rows
		assertEquals(Color.WHITE, bitmap.getPixel(45, 10));
	}

	@Test
	public void buttonsTakeTheirPressedColours() {
		JYHButton button = new JYHButton(activity);
		button.setButtonStyle(1, Color.BLUE, Color.BLUE, Color.WHITE, Color.BLUE, Color.BLUE, Color.WHITE,
				new float[] { 4, 4, 4, 4, 4, 4, 4, 4 });
		// Unpressed, the button shows blue text on a white fill; pressing swaps the two colours.
		assertEquals(Color.BLUE, button.getCurrentTextColor());
		assertEquals(Color.WHITE, ((GradientDrawable) button.getBackground().getCurrent()).getColor().getDefaultColor());
		button.setPressed(true);
		assertEquals(Color.WHITE, button.getCurrentTextColor());
		assertEquals(Color.BLUE, ((GradientDrawable) button.getBackground().getCurrent()).getColor().getDefaultColor());

		int style = JyhLibrary.getInstance().getAppStyleBackColor();
		// The app style colour is changed only while the image button is built and is restored
		// before the check, so the button must take the colour at construction.
		JyhLibrary.getInstance().setAppStyleBackColor(Color.GREEN);
		JYHButtonImage imageButton = new JYHButtonImage(activity);
		JyhLibrary.getInstance().setAppStyleBackColor(style);
		imageButton.setPressed(true);
		assertEquals(Color.GREEN, ((ColorDrawable) imageButton.getBackground().getCurrent()).getColor());
	}

	public static class Tabs extends TabCustomActivity {
		View home;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState, true, true);
			// 'me' is added first, so it is the tab shown at start and 'home' is not yet current.
			for (String tag : new String[] { "me", "home" })
				tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(tag).setContent(new TabHost.TabContentFactory() {
					public View createTabContent(String tag) { return new TextView(Tabs.this); }
				}));
			// Registers a view outside the tab contents as the home view, tied to the 'home' tag.
			setHomeContentView(home = new TextView(this), "home");
		}

		void show(String tag) {
			tabHost.setCurrentTabByTag(tag);
		}
	}

	@Test
	public void tabActivityMarksItsHomeViewWhileTheHomeTabIsShown() {
		Tabs tabs = Robolectric.buildActivity(Tabs.class).setup().get();
		// The home view must be attached inside the activity's window.
		assertSame(tabs.getWindow().getDecorView(), tabs.home.getRootView());
		tabs.show("home");
		// It is selected only while the home tab is current.
		assertTrue(tabs.home.isSelected());
		tabs.show("me");
		assertFalse(tabs.home.isSelected());
	}
}
