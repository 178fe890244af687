package com.torriren.jyhlibrary.imageloader.core.assist;

/**
 * 图片显示等级
 */
public enum ImageScaleType {
	/**
	 * 不使用任何等级：
	 * 直接使用原始大小的byte数组去加载位图图片，
	 * 这样可能会抛出OutOfMemory异常，
	 * 但是如果原始图片的大小小于ImageView的大小，
	 * 则反而更省内存，性能最好，这就引出NONE_SAFE类型
	 */
	NONE,
	/**
	 * 不使用等级，ImageLoader
	 * 检查原始图片的尺寸是不是大于View的尺寸，
	 * 如果大于则缩小至View的尺寸内
	 */
	NONE_SAFE,
	/**
	 * ImageLoader
	 * 以2的幂去缩小图片，这种方法最接近View的边界。
	 * 好比bitmap是ViewGroup，或者ListView，
	 * 这种方法性能非常好，但有时候并不能完全符合View指定的大小，
	 * 导致过度的裁剪。
	 */
	IN_SAMPLE_POWER_OF_2,
	/**
	 * ImageLoader
	 * 根据指定的缩小因子去缩小图片，类似上一种方法。
	 * 不过这个方法能做到精确的缩小图片。
	 */
	IN_SAMPLE_INT, 
	/**
	 * ImageLoader
	 * 使用原始的Bitmap宽高，基于指定图片大小的
	 * 与原始大小的
	 * 宽高比例，去创建新的bitmap,参数scale就是缩放判断时用到的。
	 */
	EXACTLY,
	/**
	 * ImageLoader
	 * 将原始Bitmap的宽高拉伸至ImageView的指定宽高，
	 * 可能导致不等比的拉伸
	 */
	EXACTLY_STRETCHED;
}
