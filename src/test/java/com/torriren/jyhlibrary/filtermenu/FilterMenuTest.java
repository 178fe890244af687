/*
 * Exercises the filter menus, JYHFilterMenuView in multi- and single-select modes plus
 * JYHFilterMenuListSingle and JYHFilterMenuGridSingle, inside a FrameLayout set as the activity's
 * content. Tests tap their list and grid views and text buttons, and one shared handler counts the
 * open, confirm and close callbacks. Item trees are built with item(), where a node's PostKey or
 * PostKey2 names the request key its choice is posted under. Results are read by having the menu
 * fill a RequestParams and parsing its entity as JSON. Menus built on the same "goods" key header
 * share saved choices, which the persistence checks rely on.
 */
package com.torriren.jyhlibrary.filtermenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.torriren.jyhlibrary.filtermenu.JYHFilterMenuItem.Type_Item;
import static com.torriren.jyhlibrary.filtermenu.JYHFilterMenuItem.Type_Section;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torriren.jyhlibrary.controls.gridview.LineGridView;
import com.torriren.jyhlibrary.controls.listview.PinnedSectionListView;
import com.torriren.jyhlibrary.http.async.RequestParams;
import com.torriren.jyhlibrary.imageloader.core.DisplayImageOptions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The filter menus as a screen uses them: open, tap rows and buttons, read getFilterParams. */
@RunWith(RobolectricTestRunner.class)
public class FilterMenuTest {
	private Activity activity;
	private FrameLayout frame;
	/**
	 * These counters are bumped by the handler. A fresh test instance per test starts each one at
	 * zero.
	 */
	private int okCount, openCount, closeCount;
	private final JYHFilterMenuHandler handler = new JYHFilterMenuHandler() {
		public void onFilterOK() { okCount++; }
		public void onClose() { closeCount++; }
		public void onOpen() { openCount++; }
	};

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		frame = new FrameLayout(activity);
		activity.setContentView(frame);
	}

	static JYHFilterMenuItem item(int type, String key, String title, String postKey, String postKey2,
			JYHFilterMenuItem... childs) {
		// Builds one node. Children are copied into a mutable ArrayList only when some are given,
		// so a leaf row never gets a child list from here.
		JYHFilterMenuItem item = new JYHFilterMenuItem();
		item.setItemType(type);
		item.setKey(key);
		item.setTitle(title);
		item.setPostKey(postKey);
		item.setPostKey2(postKey2);
		if (childs.length > 0)
			item.setChilds(new ArrayList<JYHFilterMenuItem>(Arrays.asList(childs)));
		return item;
	}

	// two left items; the brand's choice is stored under its PostKey2
	static List<JYHFilterMenuItem> brandAndPrice() {
		// Each left item's first child has key "0". The price check after confirming only a brand
		// expects that "0" to be posted for a left item with no confirmed choice.
		return new ArrayList<JYHFilterMenuItem>(Arrays.asList(
				item(Type_Item, "b", "品牌", "brand", "brandSave",
						item(Type_Item, "0", "不限", null, null), item(Type_Item, "11", "甲", null, null),
						item(Type_Item, "12", "乙", null, null)),
				item(Type_Item, "p", "价格", "price", null, item(Type_Item, "0", "不限", null, null),
						item(Type_Item, "100", "百元内", null, null))));
	}

	private JYHFilterMenuView menu(JYHFilterMenuView.FilterMenuViewType type, List<JYHFilterMenuItem> items) {
		// Every menu made here uses the "goods" key header, so two menus built in one test read
		// and write the same saved choices.
		JYHFilterMenuView menu = new JYHFilterMenuView(frame, handler);
		menu.setSaveKeyHeader("goods");
		menu.setMenuType(type);
		menu.setItemList(items);
		return menu;
	}

	private static void idle() {
		// Advances the paused main looper's clock by one second. This runs delayed tasks as well
		// as those due now, which a plain idle() would leave queued.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/**
	 * Collects every view of the type, including the root itself, in depth-first pre-order. The
	 * same list is filled and returned, so results keep tree order.
	 */
	static <T extends View> List<T> find(View root, Class<T> type, List<T> found) {
		if (type.isInstance(root))
			found.add(type.cast(root));
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				find(((ViewGroup) root).getChildAt(i), type, found);
		return found;
	}

	private AdapterView<?> list(int index) {
		// Picks among the PinnedSectionListViews in tree order. The tests treat index 0 as the
		// left list and 1 as the right list of children.
		return find(frame, PinnedSectionListView.class, new ArrayList<PinnedSectionListView>()).get(index);
	}

	private static void tap(AdapterView<?> list, int position) {
		// Child indexes count only the rows attached on screen, so the adapter position is shifted
		// by the first visible position. With the list unscrolled, position 2 uses getChildAt(2).
		// The id passed is 0.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
		idle();
	}

	// taps the clickable area that holds the given text
	private void tapText(String text) {
		// Every TextView under the frame is checked. The first one whose text matches exactly is
		// the one tapped.
		for (TextView view : find(frame, TextView.class, new ArrayList<TextView>())) {
			if (text.equals(view.getText().toString())) {
				View target = view;
				// The text view itself may have no listener. Climbing to the nearest ancestor that
				// has one taps the clickable container that holds the text.
				while (!target.hasOnClickListeners())
					target = (View) target.getParent();
				target.performClick();
				idle();
				return;
			}
		}
		throw new AssertionError("no " + text);
	}

	static JSONObject params(RequestParams params) throws Exception {
		// Reads the params' entity as a JSON object so each posted key can be checked by name. A
		// key that was never put reads back as null from getString.
		return JSON.parseObject(params.getEntity(null).toString());
	}

	private static JSONObject params(JYHFilterMenuView menu) throws Exception {
		// A fresh RequestParams on each call keeps values from an earlier read from showing up in
		// the next one.
		RequestParams params = new RequestParams();
		menu.getFilterParams(params);
		return params(params);
	}

	@Test
	public void multiSelectKeepsConfirmedChoiceAcrossReopenAndClearResetsIt() throws Exception {
		List<JYHFilterMenuItem> items = brandAndPrice();
		JYHFilterMenuView menu = menu(JYHFilterMenuView.FilterMenuViewType.FilterMenuMultiselect, items);
		menu.open();
		idle();
		assertEquals(1, openCount);
		// Children of 品牌 are 不限, 甲 and 乙, so position 2 is 乙 with key "12". Only 确定 below confirms
		// it.
		tap(list(1), 2);// 乙 in the brand list
		tapText("确定");
		assertEquals(1, okCount);
		assertEquals(1, closeCount);
		assertFalse(menu.isOpen());
		assertEquals("12", params(menu).getString("brand"));
		assertEquals("0", params(menu).getString("price"));

		// reopening shows the confirmed row; a tap not confirmed is dropped on the next open
		menu.open();
		idle();
		assertTrue(items.get(0).getChilds().get(2).isSelected());
		// This tap selects 甲 but is never confirmed. Closing the menu must leave the posted brand
		// at "12", and reopening must bring back 乙.
		tap(list(1), 1);
		menu.close();
		idle();
		assertEquals("12", params(menu).getString("brand"));
		menu.open();
		idle();
		assertTrue(items.get(0).getChilds().get(2).isSelected());
		assertEquals("12", params(menu).getString("brand"));
		// another screen with the same key prefix reads the saved choice
		assertEquals("12", params(menu(JYHFilterMenuView.FilterMenuViewType.FilterMenuMultiselect,
				brandAndPrice())).getString("brand"));

		// Clearing resets this menu's items and the saved value. A brand-new menu on the same
		// header then posts "0" again.
		tapText("╳ 清空筛选条件");
		assertEquals("0", params(menu).getString("brand"));
		assertFalse(items.get(0).getChilds().get(2).isSelected());
		assertEquals("0", params(menu(JYHFilterMenuView.FilterMenuViewType.FilterMenuMultiselect,
				brandAndPrice())).getString("brand"));
	}

	@Test
	public void singleSelectChildTapIsSavedAndShownOnTheNextScreen() throws Exception {
		// In single-select mode a child tap confirms at once: no 确定 tap is needed, and okCount is
		// already 1.
		menu(JYHFilterMenuView.FilterMenuViewType.FilterMenuSingleSelect, brandAndPrice()).open();
		idle();
		tap(list(1), 1);// 甲: saved and closed at once
		assertEquals(1, okCount);

		List<JYHFilterMenuItem> items = brandAndPrice();
		// A fresh item list is used, so the selection checked below can only come from the saved
		// choice and not from flags left on the earlier items.
		JYHFilterMenuView next = menu(JYHFilterMenuView.FilterMenuViewType.FilterMenuSingleSelect, items);
		next.open();
		// The restored selection is checked straight after open, with no idle in between.
		assertTrue(items.get(0).getChilds().get(1).isSelected());
		assertEquals("11", params(next).getString("brand"));
	}

	private List<JYHFilterMenuItem> cities() {
		return new ArrayList<JYHFilterMenuItem>(Arrays.asList(
				item(Type_Item, "c1", "城一", "city", null,
						item(Type_Item, "d1", "区一", "district", null),
						item(Type_Item, "d2", "区二", null, "district")),// named in PostKey2 only
				item(Type_Item, "c2", "城二", "city", null)));
	}

	@Test
	public void listSingleKeepsTheChosenChildWhenReopenedOrRefilled() throws Exception {
		// No save key header is set for this menu. The checks below read only what this instance
		// holds.
		JYHFilterMenuListSingle menu = new JYHFilterMenuListSingle(frame, handler);
		menu.setItemList(cities());
		menu.open();
		idle();
		tap(list(1), 1);// 区二 under the preselected 城一
		assertEquals(1, okCount);
		RequestParams params = new RequestParams();
		menu.getFilterParams(params);
		// Both levels are posted: city comes from the parent's PostKey and district from the
		// chosen child's PostKey2.
		assertEquals("c1", params(params).getString("city"));
		assertEquals("d2", params(params).getString("district"));

		menu.open();
		idle();
		params = new RequestParams();
		menu.getFilterParams(params);
		assertEquals("d2", params(params).getString("district"));
		// Having a child chosen is enough for hasSearchParams to report true after the reopen.
		assertTrue(menu.hasSearchParams());

		// the same list loaded again keeps 城一 chosen and its children on the right
		menu.setItemList(cities());
		// After the same list is loaded again, the right list still holds 城一's two children.
		assertEquals(2, list(1).getAdapter().getCount());
		tap(list(0), 1);// 城二 has no children: chosen at once
		params = new RequestParams();
		menu.getFilterParams(params);
		assertEquals("c2", params(params).getString("city"));
		// Choosing a city that has no children drops the district key, so getString reads null.
		assertNull(params(params).getString("district"));
	}

	@Test
	public void gridSingleShowsSectionTitlesAndImagesAndPostsTheTappedCell() throws Exception {
		// Copies the bundled asset into the cache directory, so the cell's image URL can be a file
		// URI. The loop stops once read returns no more bytes.
		File png = new File(activity.getCacheDir(), "cell.png");
		try (InputStream in = activity.getAssets().open("imageMore.png");
				FileOutputStream out = new FileOutputStream(png)) {
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;)
				out.write(buffer, 0, n);
		}
		JYHFilterMenuItem first = item(Type_Item, "a", "甲", "brand", null);
		first.setImageUrl(Uri.fromFile(png).toString());
		JYHFilterMenuGridSingle menu = new JYHFilterMenuGridSingle(frame, handler);
		menu.setItemList(new ArrayList<JYHFilterMenuItem>(Arrays.asList(
				item(Type_Section, null, "热门", null, null), first, item(Type_Item, "b", "乙", "brand", null))),
				new DisplayImageOptions.Builder().build());
		// Index 2 is 乙, after the section at 0 and 甲 at 1. Its chosen child posts "color"="red"
		// through PostKey2 next to brand "b".
		menu.getItemList().get(2).setCurChild(item(Type_Item, "red", "红", null, "color"));
		menu.open();
		idle();
		LineGridView grid = find(frame, LineGridView.class, new ArrayList<LineGridView>()).get(0);
		assertEquals("热门", ((JYHFilterMenuCellBase) grid.getChildAt(0)).getTextViewTitle().getText().toString());
		ImageView icon = ((JYHFilterMenuCellBase) grid.getChildAt(1)).getImageViewIcon();
		// The drawable arrives asynchronously. Up to 50 rounds of a 100 ms sleep plus an idle give
		// it about five seconds.
		for (int i = 0; i < 50 && icon.getDrawable() == null; i++) {
			Thread.sleep(100);
			idle();
		}
		assertNotNull(icon.getDrawable());

		// Grid position 2 is 乙. Tapping it confirms at once, as the okCount check shows.
		tap(grid, 2);
		assertEquals(1, okCount);
		RequestParams params = new RequestParams();
		menu.getFilterParams(params);
		assertEquals("b", params(params).getString("brand"));
		assertEquals("red", params(params).getString("color"));
	}
}
