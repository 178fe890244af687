/*
 * Memory cache that holds bitmaps through WeakReference, so the garbage collector may reclaim any
 * entry no longer strongly referenced elsewhere.
 */
package com.torriren.jyhlibrary.imageloader.cache.memory.impl;

import android.graphics.Bitmap;

import com.torriren.jyhlibrary.imageloader.cache.memory.BaseMemoryCache;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * 弱引用-Bitmap
 * 如果垃圾回收器决定释放内存,则该缓存持有的Bitmap内存空间也可能被释放
 */
public class WeakMemoryCache extends BaseMemoryCache {

	@Override
	protected Reference<Bitmap> createReference(Bitmap value) {
		return new WeakReference<Bitmap>(value);
	}

}
