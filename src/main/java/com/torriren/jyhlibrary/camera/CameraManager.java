/*
 * Gets a picture from the camera or the gallery, then either hands it to CropImageActivity or
 * writes a downscaled JPEG copy, and reports the outcome through CameraManagerListener. A capture
 * starts from the choice dialog or from showPhoneTypeCamera and showPhoneTypeSDContext, which
 * launch an activity for result through the owning Activity or Fragment. The owner must pass its
 * results to onActivityResult, which routes them by request code. The fields imageFilePath,
 * imageResultPath and imageCropFilePath carry URIs between these steps, and recycle deletes the
 * produced file and empties the cache folder afterwards.
 */
package com.torriren.jyhlibrary.camera;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;

import com.torriren.jyhlibrary.JyhLibrary;
import com.torriren.jyhlibrary.activity.CropImageActivity;
import com.torriren.jyhlibrary.dailog.CustomButtonListDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.UUID;

public class CameraManager {
	/**
	 * Folder under the external cache directory that recycleAll empties.
	 */
	public static final String Cache_Dir = "CarmerCache";
	/**
	 * Base request codes, each added to resultIndex before use.
	 */
	private final int RESULT_INDEX_CAMERANAGER = 52101;
	private final int RESULT_INDEX_SDCONTEXT = 52102;
	private final int RESULT_INDEX_CROPIMAGE = 52103;
	/**
	 * 0 means an Activity owner and 1 a Fragment owner; this picks who launches intents and where
	 * getActivity reads from.
	 */
	private int mContextType;
	/**
	 * These sizes reach the cropper only when blIsCrop is set, and only the aspect constructors
	 * set it.
	 */
	private int mAspectX = 1024, mAspectY = 1024;
	private boolean blIsCrop = false;
	private CameraManagerListener listener;
	private int resultIndex = 0;
	private Activity mContext;
	private Fragment mFragment;
	/**
	 * imageFilePath holds the source image, imageResultPath is what getImageFilePath returns, and
	 * imageCropFilePath is the file recycle deletes.
	 */
	private Uri imageFilePath, imageResultPath,imageCropFilePath;

	public interface CameraManagerListener {
		//cropFile 为小图
		void onResult(Uri oUri, File cropFile);
		void onCancel();
	}

	/**
	 * With paramResultIndex 2 the camera, gallery and crop codes become 54101, 54102 and 54103.
	 */
	public CameraManager(Activity context, int paramResultIndex,
			CameraManagerListener paramListener) {
		mContext = context;
		// Request codes are the base constant plus paramResultIndex*1000, so several managers on
		// one screen get separate codes.
		resultIndex = paramResultIndex * 1000;
		mContextType = 0;
		listener = paramListener;
	}

	/**
	 * The same as above, but results go through CropImageActivity with the given aspect values.
	 */
	public CameraManager(Activity context, int paramResultIndex,
			CameraManagerListener paramListener, int intAspectX, int intAspectY) {
		mContext = context;
		resultIndex = paramResultIndex * 1000;
		mContextType = 0;
		listener = paramListener;
		blIsCrop = true;
		mAspectX = intAspectX;
		mAspectY = intAspectY;
	}

	public CameraManager(Fragment fragment, int paramResultIndex,
			CameraManagerListener paramListener) {
		mFragment = fragment;
		// The Activity is captured here for the fragment case, but getActivity asks the fragment
		// again on each call.
		mContext = fragment.getActivity();
		resultIndex = paramResultIndex * 1000;
		mContextType = 1;
		listener = paramListener;
	}

	public CameraManager(Fragment fragment, int paramResultIndex,
			CameraManagerListener paramListener, int intAspectX, int intAspectY) {
		mFragment = fragment;
		mContext = fragment.getActivity();
		resultIndex = paramResultIndex * 1000;
		mContextType = 1;
		listener = paramListener;
		blIsCrop = true;
		mAspectX = intAspectX;
		mAspectY = intAspectY;
	}

	/**
	 * 显示相机和SD上传方式ChoiseTypeDialog
	 */
	public void showPhoneTypeSelectDialog() {
		CustomButtonListDialog.Builder customBuilder = new CustomButtonListDialog.Builder(
				getActivity());
		customBuilder.setTitle("选择图片获取方式");
		customBuilder.addButtonList("相机", photoCamerClick);
		customBuilder.addButtonList("相册", photoSDContextClick);
		customBuilder.setPositiveButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						if (listener != null)
							listener.onCancel();
					}
				});
		CustomButtonListDialog dialog = customBuilder.create();
		dialog.show();
		// After this, back or outside taps cannot dismiss the dialog, so the Cancel button is the
		// path that reports onCancel.
		dialog.setCancelable(false);
	}

	/**
	 * 用户单击相机照相
	 */
	private View.OnClickListener photoCamerClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			ContentValues values = new ContentValues(1);
			values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
			// The camera writes the full image into this new MediaStore row; the URI is kept in a
			// field because onActivityResult reads it from here, not from the result intent.
			imageFilePath = getActivity().getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageFilePath);
			// Launching through the fragment sends the result to the fragment's onActivityResult,
			// which must forward it here.
			if (mContextType != 0)
				mFragment.startActivityForResult(intent,
						RESULT_INDEX_CAMERANAGER + resultIndex);
			else
				mContext.startActivityForResult(intent,
						RESULT_INDEX_CAMERANAGER + resultIndex);
		}
	};

	/**
	 * 用户单击从相册中选择
	 */
	private View.OnClickListener photoSDContextClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
			openAlbumIntent.setDataAndType(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			if (mContextType != 0)
				mFragment.startActivityForResult(openAlbumIntent,
						RESULT_INDEX_SDCONTEXT + resultIndex);
			else
				mContext.startActivityForResult(openAlbumIntent,
						RESULT_INDEX_SDCONTEXT + resultIndex);
		}
	};

	/**
	 * 显示照相
	 */
	public void showPhoneTypeCamera() {
		// A null view is fine because both listeners ignore their argument.
		photoCamerClick.onClick(null);
	}

	/**
	 * 显示选择SD图片
	 */
	public void showPhoneTypeSDContext() {
		photoSDContextClick.onClick(null);
	}

	/**
	 * 获取处理后的图片Uri
	 * 
	 * @return
	 */
	public Uri getImageFilePath() {
		// Null until a result is handled; afterwards it is the crop output or the resized copy.
		return imageResultPath;
	}

	private Activity getActivity() {
		return mContextType != 0 ? mFragment.getActivity() : mContext;
	}

	private void resultImageFilePath(Uri paramImageUriPath) {
		if (listener != null) {
			// 获得图片的路径
			String img_path = JyhLibrary.getFilePath(getActivity(), paramImageUriPath);
			listener.onResult(paramImageUriPath, new File(img_path));
		}
	}

	/**
	 * 清除裁减过的图片
	 */
	public void recycle() {
		// Does nothing until a resize or crop result has been stored.
		if (imageCropFilePath != null) {
			try {
				new File(imageCropFilePath.getPath()).delete();
				String cropPath = getActivity().getExternalCacheDir() + "/"
						+ Cache_Dir + "/";
				File delFile = new File(cropPath);
				recycleAll(getActivity());
				// The folder is deleted after recycleAll empties it, since File.delete only
				// removes empty directories.
				delFile.delete();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public static void recycleAll(Context context) {
		try {
			String cachePath = context.getExternalCacheDir() + "/"
					+ Cache_Dir;
			File delFile = new File(cachePath);
			if (delFile.isDirectory()) {
				File[] childFile = delFile.listFiles();
				// Only direct children are deleted; a non-empty subfolder stays because
				// File.delete fails on it.
				for (File f : childFile)
					f.delete();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The owner Activity or Fragment must forward its results here.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Codes that match none of the three branches are ignored, so the owner can forward
			// every result here.
			if (requestCode == RESULT_INDEX_CAMERANAGER + resultIndex) {
				if (resultCode == Activity.RESULT_OK) {
					if (blIsCrop)
						cropImage(imageFilePath, mAspectX, mAspectY, 0,
								RESULT_INDEX_CROPIMAGE + resultIndex);
					else {
						imageResultPath = resizeImage(imageFilePath,1024);
						imageCropFilePath = imageResultPath;
						resultImageFilePath(imageResultPath);
					}
				} else {
					if (listener != null)
						listener.onCancel();
				}
			} else if (requestCode == RESULT_INDEX_SDCONTEXT + resultIndex) {
				if (resultCode == Activity.RESULT_OK) {
					// The picked image's URI replaces imageFilePath and becomes the source for
					// cropping or resizing.
					imageFilePath = data.getData();
					if (blIsCrop)
						cropImage(imageFilePath, mAspectX, mAspectY, 1,
								RESULT_INDEX_CROPIMAGE + resultIndex);
					else {
						imageResultPath = resizeImage(imageFilePath,1024);
						imageCropFilePath = imageResultPath;
						resultImageFilePath(imageResultPath);
					}
				} else {
					if (listener != null)
						listener.onCancel();
				}
			} else if (requestCode == RESULT_INDEX_CROPIMAGE + resultIndex) {
				if (resultCode == Activity.RESULT_OK) {
					// The cropper returns its file under "cropImageUrl"; storing it in both fields
					// lets recycle delete the crop output.
					imageCropFilePath = data.getParcelableExtra("cropImageUrl");
					imageResultPath = imageCropFilePath;
					resultImageFilePath(imageResultPath);
				} else {
					if (listener != null)
						listener.onCancel();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// Any exception while handling a result is reported as a cancel.
			if (listener != null)
				listener.onCancel();
		}
	}

	/**
	 * 裁剪图片
	 * 
	 * @param intPhotoType
	 *            0相机，1相册
	 */
	private void cropImage(Uri uri, int outputX, int outputY,
			int intPhotoType, int requestCode) {
		Intent intent = new Intent(getActivity(), CropImageActivity.class);
		// CropImageActivity reads these four extras; source type 0 is the camera and 1 the
		// gallery.
		intent.putExtra("imageSource", intPhotoType);
		intent.putExtra("imageSourceUrl", uri);
		intent.putExtra("imageAspectX", outputX);
		intent.putExtra("imageAspectY", outputY);
		if (mContextType != 0)
			mFragment.startActivityForResult(intent,
					RESULT_INDEX_CROPIMAGE + resultIndex);
		else
			mContext.startActivityForResult(intent,
					RESULT_INDEX_CROPIMAGE + resultIndex);
	}

	/**
	 * 压缩图片
	 * 
	 * @return
	 */
	private Uri resizeImage(Uri mUri,int maxSize) {
		Uri uri = null;
		try {
			String imgPath = JyhLibrary.getFilePath(getActivity(), mUri);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first decode reads only the dimensions into outWidth and outHeight, without
			// loading pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imgPath, options);

			int outWidth = options.outWidth, outHeight = options.outHeight;
			options.inDither = false;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			options.inSampleSize = 1;

			// An undecodable file gives zero dimensions, and then, as with maxSize 0, the sample
			// size stays 1.
			if (outWidth != 0 && outHeight != 0 && maxSize != 0) {
				int intSize = Math.max(outWidth, outHeight);
				// For a 3000x2000 image and maxSize 1024, 3000/1024 = 2 plus 1 gives 3; a side of
				// exactly 1024 still gives 2, so it is halved.
				int sampleSize = intSize / maxSize + 1;
				options.inSampleSize = sampleSize;
			}
			options.inJustDecodeBounds = false;

			Bitmap bitmap = BitmapFactory.decodeFile(imgPath, options);
			File file = new File(imgPath);
			// The copy goes beside the source under a random UUID name, so it never overwrites the
			// original.
			String strCropFilePath = file.getParent() + "/"
					+ UUID.randomUUID().toString() + ".jpg";
			File resultFile = new File(strCropFilePath);
			resultFile.createNewFile();
			OutputStream outStream = new FileOutputStream(resultFile);
			try {
				// Quality 100 means the size reduction comes only from sampling.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
				outStream.flush();
			} finally {
				outStream.close();
			}

			uri = Uri.fromFile(resultFile);
		} catch (Exception e) {
		}
		// Null when any step above threw an exception.
		return uri;
	}

}
