/*
 * Keeps decoded bitmaps in memory under string keys and evicts the least recently used entries
 * once their total byte count passes a twelfth of the heap limit.
 */
package com.prisanex.wplibrary.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.util.Log;

/**
 * bitmap缓存
 */
public class AmberLruCacheBitmap {
    private static final String TAG = "AmberLruCacheBitmap";

    private LruCache<String, Bitmap> lruCache;

    /**
     * 初始化图片缓存相关
     */
    public AmberLruCacheBitmap() {
        // 缓存大小为应用最大可用内存的 1/12（以B为单位）
        long maxSize = Runtime.getRuntime().maxMemory() / 12;
        // Capacity and sizeOf are both in bytes, so eviction follows real pixel memory; for
        // example, a 192 MB heap limit gives a 16 MB cache.
        lruCache = new LruCache<String, Bitmap>((int) (maxSize)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // 覆盖此方法返回图片的真实大小（存储容量）--以B为单位
                return value.getByteCount();
            }
        };
    }

    /**
     * 添加图片到内存中去
     *
     * @param key
     * @param bitmap
     */
    public void addBitmapToMemory(String key, Bitmap bitmap) {
        Log.i(TAG, "Lrucache Key: " + key);
        // An existing entry is never replaced, so a new bitmap for a cached key is dropped, and
        // the lookup also marks that key as recently used; LruCache rejects a null key or bitmap.
        if (getBitmapFromMemCache(key) == null) {
            lruCache.put(key, bitmap);
        }
    }

    /**
     * 从内存中获取图片
     *
     * @param key
     * @return bitmap
     */
    public Bitmap getBitmapFromMemCache(String key) {
        if (key == null) {
            return null;
        }
        Log.i(TAG, "lrucache size: " + lruCache.size());
        return lruCache.get(key);
    }


    /**
     * 移除内存中图片
     *
     * @param key
     */
    public void removeBitmapFromMemory(String key) {
        lruCache.remove(key);
    }

}
