/*
 * Drives the library's three dialog builders inside a Robolectric activity the way a screen would:
 * each test builds a dialog, shows it, finds views in its decor view by their exact visible text
 * and clicks them. The shared events buffer collects whatever the button listeners append. Each
 * test then checks which callback ran and, through isShowing, that the tap also closed the dialog.
 * Every click is followed by idling the main looper, so work the click posts has run before
 * anything is asserted.
 */
package com.torriren.jyhlibrary.dailog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torriren.jyhlibrary.controls.JYHEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The dialogs as a screen uses them: build, show, tap a button. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
	private Activity activity;
	/**
	 * Log of listener calls. JUnit builds a new test-class instance for each test, so this log
	 * starts empty every time.
	 */
	private final StringBuilder events = new StringBuilder();

	@Before
	public void setUp() {
		// setup() takes the activity through create, start and resume to the visible state, so its
		// window can host the dialogs shown below.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Depth-first search that returns the first TextView, in child order, whose text equals the
	 * given string, or null when none does. Because the edit field is a TextView too, passing ""
	 * finds an empty input. Any empty TextView earlier in the tree would be returned first.
	 */
	private static TextView view(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
			return (TextView) root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = view(((ViewGroup) root).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/**
	 * Clicks the view that shows the text, then idles the main looper so that work posted by the
	 * click, such as the dismissal, finishes before the caller asserts.
	 */
	private static void tap(Dialog dialog, String text) {
		view(dialog.getWindow().getDecorView(), text).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void editDialogHandsTheEnteredTextToTheListener() {
		// setMaxSize(5) caps the entry, so typing seven characters below leaves "abcde". The
		// listener appends the button's which code and then the text.
		CustomEditDialog dialog = new CustomEditDialog.Builder(activity).setTitle("昵称").setEditTipText("输入")
				.setMaxSize(5).setPositiveButton("确定", (d, which, text) -> events.append(which).append(text)).create();
		dialog.show();
		// The field is found by its still-empty text. A hint is not part of getText, so it does
		// not stop the match.
		JYHEditText edit = (JYHEditText) view(dialog.getWindow().getDecorView(), "");
		assertEquals("输入", edit.getHint().toString());
		edit.setText("abcdefg");
		tap(dialog, "确定");
		// BUTTON_POSITIVE is -1, so the expected log is "-1abcde": the code first, then the text
		// cut to five characters.
		assertEquals(DialogInterface.BUTTON_POSITIVE + "abcde", events.toString());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void alertDialogShowsItsMessageAndCallsTheTappedButton() {
		CustomDialog dialog = new CustomDialog.Builder(activity).setTitle("提示").setMessage("保存吗？")
				.setNegativeButton("取消", (d, which) -> events.append(which)).create();
		dialog.show();
		assertTrue(view(dialog.getWindow().getDecorView(), "保存吗？").isShown());
		tap(dialog, "取消");
		// BUTTON_NEGATIVE is -2, so the log must read exactly "-2", which shows the negative
		// listener ran once.
		assertEquals(String.valueOf(DialogInterface.BUTTON_NEGATIVE), events.toString());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void buttonListDialogRunsTheChosenEntry() {
		// List entries take a plain View click listener. Tapping the second entry must run only
		// that listener and close the dialog.
		CustomButtonListDialog dialog = new CustomButtonListDialog.Builder(activity)
				.addButtonList("拍照", v -> events.append("camera"))
				.addButtonList("相册", v -> events.append("album")).create();
		dialog.show();
		tap(dialog, "相册");
		assertEquals("album", events.toString());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void dialogsTakeStyledTextFromResources() {
		// a framework string that carries styling markup
		int styled = activity.getResources().getIdentifier("sms_short_code_details", "string", "android");
		// getString returns the text without its styling. Each dialog passes only if it shows the
		// styled resource as this same plain text.
		String text = activity.getString(styled);
		CustomDialog dialog = new CustomDialog.Builder(activity).setTitle(styled).setMessage(styled).create();
		dialog.show();
		assertTrue(view(dialog.getWindow().getDecorView(), text).isShown());
		CustomButtonListDialog list = new CustomButtonListDialog.Builder(activity).setTitle(styled)
				.addButtonList("拍照", null).create();
		list.show();
		assertTrue(view(list.getWindow().getDecorView(), text).isShown());
		CustomEditDialog edit = new CustomEditDialog.Builder(activity).setTitle(styled).create();
		edit.show();
		assertTrue(view(edit.getWindow().getDecorView(), text).isShown());
	}

	@Test
	public void customViewMovesOnToTheNextDialog() {
		TextView custom = new TextView(activity);
		custom.setText("自定义");
		CustomDialog first = new CustomDialog.Builder(activity).setTitle("提示").setContentView(custom).create();
		first.show();
		// A view can have only one parent, so next can show custom only once the view is no longer
		// held by first's layout. Idling lets the back-press dismissal finish first.
		first.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(first.isShowing());
		CustomDialog next = new CustomDialog.Builder(activity).setTitle("提示").setContentView(custom).create();
		next.show();
		assertTrue(custom.isShown());
		// one edit-dialog builder makes a second dialog with the same view
		CustomEditDialog.Builder builder = new CustomEditDialog.Builder(activity).setContentView(custom);
		// This dialog is built and never shown. The second create below must still be able to
		// place the same view.
		builder.create();
		CustomEditDialog again = builder.create();
		again.show();
		// An identity check: the view shown must be the very instance passed in.
		assertTrue(view(again.getWindow().getDecorView(), "自定义") == custom);
	}
}
