/*
 * Maps string keys to bitmaps held through references that subclasses build in createReference, so
 * the reference kind decides whether the garbage collector may reclaim a cached bitmap. Every
 * read, write and clear locks the one shared map.
 */
package com.torriren.jyhlibrary.imageloader.cache.memory;

import android.graphics.Bitmap;

import java.lang.ref.Reference;
import java.util.HashMap;
import java.util.Map;

/**
 * 内存缓存基类：按key保存Bitmap的引用，引用的种类（强/软/弱）由子类决定
 */
public abstract class BaseMemoryCache {

	private final Map<String, Reference<Bitmap>> mCacheMap = new HashMap<String, Reference<Bitmap>>();

	/**
	 * 取得缓存的图片，不存在或已被回收时返回null
	 */
	public Bitmap get(String key) {
		synchronized (mCacheMap) {
			Reference<Bitmap> reference = mCacheMap.get(key);
			Bitmap bitmap = reference == null ? null : reference.get();
			// A key whose reference was cleared is removed when it is read, so stale entries go
			// lazily, one lookup at a time.
			if (reference != null && bitmap == null) {
				mCacheMap.remove(key);
			}
			return bitmap;
		}
	}

	public boolean put(String key, Bitmap value) {
		synchronized (mCacheMap) {
			// An existing entry for the same key is replaced.
			mCacheMap.put(key, createReference(value));
		}
		return true;
	}

	public void clear() {
		synchronized (mCacheMap) {
			mCacheMap.clear();
		}
	}

	/**
	 * 创建Bitmap的引用
	 */
	protected abstract Reference<Bitmap> createReference(Bitmap value);
}
