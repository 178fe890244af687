/*
 * Drives CameraManager through gallery picks and its crop screen under Robolectric, with a
 * FragmentActivity or a Fragment as owner. A test builds a manager and asks it to start a gallery
 * pick. It answers that request with a generated JPEG and, where cropping applies, runs the
 * CropImageActivity the manager started, presses a button and delivers that activity's result back
 * to the host. The owner classes forward onActivityResult to the manager, and the shared listener
 * records the result file or the cancel for the assertions.
 */
package com.torriren.jyhlibrary.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torriren.jyhlibrary.activity.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraManagerTest {

	/** Owner screen that forwards its results to the manager, as the library asks. */
	public static class Host extends FragmentActivity {
		/**
		 * Set by a test after the activity is built; results that arrive while it is null only go
		 * to super.
		 */
		CameraManager manager;

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			if (manager != null)
				manager.onActivityResult(requestCode, resultCode, data);
		}
	}

	public static class PickFragment extends Fragment {
		/**
		 * No null check here, unlike Host: a result must not reach this fragment before the test
		 * sets manager.
		 */
		CameraManager manager;

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			manager.onActivityResult(requestCode, resultCode, data);
		}
	}

	private File resultFile;
	private boolean cancelled;
	/**
	 * Fills resultFile or cancelled. JUnit makes a new test instance per test, so both start as
	 * null and false.
	 */
	private final CameraManager.CameraManagerListener listener = new CameraManager.CameraManagerListener() {
		public void onResult(Uri oUri, File cropFile) {
			resultFile = cropFile;
		}

		public void onCancel() {
			cancelled = true;
		}
	};

	/**
	 * Built per test instance like the listener, and taken through create, start and resume by
	 * setup().
	 */
	private final Host host = Robolectric.buildActivity(Host.class).setup().get();

	/** Answers the gallery request with a 400x300 photo. */
	private void pickFromGallery() throws Exception {
		// Takes the request the manager started, which must be a GET_CONTENT pick.
		ShadowActivity.IntentForResult pick = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		File photo = new File(host.getCacheDir(), "photo.jpg");
		OutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// Answers that request the way the gallery would, with the file's URI; it reaches the
		// manager through Host's or PickFragment's onActivityResult.
		shadowOf(host).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
	}

	/** Runs the crop screen the manager started, presses a button and hands its result back. */
	private void crop(String button) {
		// After a gallery result with cropping, the next request must start CropImageActivity; its
		// intent is reused so the crop screen gets the manager's extras.
		ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(CropImageActivity.class.getName(), started.intent.getComponent().getClassName());
		Activity crop = Robolectric.buildActivity(CropImageActivity.class, started.intent).setup().get();
		assertTrue(click(crop.getWindow().getDecorView(), button));
		assertTrue(crop.isFinishing());
		// The crop screen's own result code and intent go back as the answer to its request.
		shadowOf(host).receiveResult(started.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
	}

	/**
	 * Depth-first search for a TextView whose text equals the label exactly; it clicks the first
	 * match and returns what performClick returned, or false if there is none.
	 */
	private static boolean click(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
			return view.performClick();
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				if (click(((ViewGroup) view).getChildAt(i), text))
					return true;
		return false;
	}

	/**
	 * Decodes the file the listener received; a null resultFile fails here with an exception.
	 */
	private void assertResultSize(int width, int height) throws Exception {
		byte[] bytes = Files.readAllBytes(resultFile.toPath());
		Bitmap result = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		assertEquals(width, result.getWidth());
		assertEquals(height, result.getHeight());
	}

	@Test
	public void galleryPickWithCropReturnsCroppedFileOfAskedAspectAndRecycleRemovesIt() throws Exception {
		host.manager = new CameraManager(host, 0, listener, 3, 4);
		host.manager.showPhoneTypeSDContext();
		pickFromGallery();
		crop("确定");

		// The 400x300 photo cropped to 3:4 keeps the full height of 300 and gets width 300*3/4 =
		// 225.
		assertResultSize(225, 300);
		// The cropped file must sit directly in the Cache_Dir folder of the external cache, and
		// recycle() must delete the file and the folder.
		File cacheDir = new File(host.getExternalCacheDir(), CameraManager.Cache_Dir);
		assertEquals(cacheDir, resultFile.getParentFile());
		host.manager.recycle();
		assertFalse(resultFile.exists());
		assertFalse(cacheDir.exists());
	}

	@Test
	public void cancelInCropCallsOnCancel() throws Exception {
		host.manager = new CameraManager(host, 0, listener, 1, 1);
		host.manager.showPhoneTypeSDContext();
		pickFromGallery();
		// Cancelling the crop calls onCancel and never onResult.
		crop("取消");

		assertTrue(cancelled);
		assertNull(resultFile);
	}

	@Test
	public void fragmentPicksThroughDialogAndCrops() throws Exception {
		PickFragment fragment = new PickFragment();
		host.getSupportFragmentManager().beginTransaction().add(fragment, "pick").commit();
		host.getSupportFragmentManager().executePendingTransactions();
		// Here the fragment is added and attached before the manager is built from it.
		fragment.manager = new CameraManager(fragment, 1, listener, 1, 1);
		fragment.manager.showPhoneTypeSelectDialog();
		assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册"));
		pickFromGallery();
		crop("确定");

		// A 1:1 crop of the 400x300 photo takes its shorter side, giving 300 by 300.
		assertResultSize(300, 300);
	}

	@Test
	public void fragmentManagerBuiltBeforeAttachResizesTheGalleryPick() throws Exception {
		PickFragment fragment = new PickFragment();
		// Built from a fragment not yet attached to an activity, and with no aspect given; no crop
		// screen runs below.
		fragment.manager = new CameraManager(fragment, 2, listener);
		host.getSupportFragmentManager().beginTransaction().add(fragment, "pick").commit();
		host.getSupportFragmentManager().executePendingTransactions();
		fragment.manager.showPhoneTypeSelectDialog();
		assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册"));
		pickFromGallery();

		// The result keeps the photo's full 400x300 size.
		assertResultSize(400, 300);
	}

	@Test
	public void undecodableGalleryPickCallsOnCancel() throws Exception {
		host.manager = new CameraManager(host, 0, listener);
		host.manager.showPhoneTypeSDContext();
		// A zero-byte file that cannot be decoded as an image must end the pick in onCancel.
		File empty = new File(host.getCacheDir(), "empty.jpg");
		assertTrue(empty.createNewFile());
		shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(empty)));

		assertTrue(cancelled);
		assertNull(resultFile);
	}
}
