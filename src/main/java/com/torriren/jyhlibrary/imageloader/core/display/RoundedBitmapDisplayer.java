/*
 * Shows a loaded bitmap with rounded corners by wrapping it in the nested RoundedDrawable and
 * handing that to the target view. The drawable paints through a BitmapShader whose matrix is
 * recomputed whenever its bounds change, then draws one rounded rectangle filled by that shader.
 */
package com.torriren.jyhlibrary.imageloader.core.display;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.torriren.jyhlibrary.imageloader.core.assist.LoadedFrom;
import com.torriren.jyhlibrary.imageloader.core.imageaware.ImageAware;

/**
 * 圆角图片显示器
 */
public class RoundedBitmapDisplayer implements BitmapDisplayer {

	/** 圆角半径（像素） */
	private final int cornerRadius;

	public RoundedBitmapDisplayer(int cornerRadiusPixels) {
		this.cornerRadius = cornerRadiusPixels;
	}

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		imageAware.setImageDrawable(new RoundedDrawable(bitmap, cornerRadius));
	}

	/**
	 * 以圆角矩形绘制图片的Drawable（图片拉伸到Drawable边界）
	 */
	public static class RoundedDrawable extends Drawable {
		private final Bitmap bitmap;
		private final float radius;
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final BitmapShader shader;
		private final RectF rect = new RectF();

		public RoundedDrawable(Bitmap bitmap, float radius) {
			this.bitmap = bitmap;
			this.radius = radius;
			// CLAMP repeats the edge pixels beyond the bitmap, but the FILL matrix maps the bitmap
			// over the whole rectangle, so no drawn area lies outside it.
			shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			paint.setShader(shader);
		}

		@Override
		protected void onBoundsChange(Rect bounds) {
			super.onBoundsChange(bounds);
			rect.set(bounds);
			Matrix matrix = new Matrix();
			// FILL scales width and height independently, so the aspect ratio is not kept. For
			// example, a 100x50 bitmap in 200x200 bounds is stretched 2x across and 4x down.
			matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), rect, Matrix.ScaleToFit.FILL);
			shader.setLocalMatrix(matrix);
		}

		@Override
		public void draw(Canvas canvas) {
			// Until the first bounds change, rect is empty, so nothing visible is drawn.
			canvas.drawRoundRect(rect, radius, radius, paint);
		}

		@Override
		public int getIntrinsicWidth() {
			return bitmap.getWidth();
		}

		@Override
		public int getIntrinsicHeight() {
			return bitmap.getHeight();
		}

		@Override
		public void setAlpha(int alpha) {
			paint.setAlpha(alpha);
		}

		@Override
		public void setColorFilter(ColorFilter cf) {
			paint.setColorFilter(cf);
		}

		@Override
		public int getOpacity() {
			// Translucent because the corners outside the rounded rectangle stay transparent.
			return PixelFormat.TRANSLUCENT;
		}
	}
}
