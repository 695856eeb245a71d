/*
 * Application subclass that holds the app-wide Volley request queue and image loader. Both are
 * built lazily on first request and reused afterwards.
 */
package com.velnetra.dataserver.volley;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * Application : garde la file de requetes Volley et le chargeur d'images partages.
 */
public class AppController extends Application {

	private static AppController mInstance;

	private RequestQueue mRequestQueue;
	private ImageLoader mImageLoader;

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until the system has run this onCreate.
		mInstance = this;
	}

	public static synchronized AppController getInstance() {
		return mInstance;
	}

	public RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(getApplicationContext());
		}
		return mRequestQueue;
	}

	public ImageLoader getImageLoader() {
		if (mImageLoader == null) {
			// LruCache counts entries by default, so at most 20 bitmaps stay in memory; adding a
			// 21st evicts the least recently used one.
			final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);
			// The loader keeps its bitmaps in this memory cache, while the request queue has its
			// own cache for raw responses, which ArticleDetailActivity checks first.
			mImageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
				@Override
				public Bitmap getBitmap(String url) {
					return cache.get(url);
				}

				@Override
				public void putBitmap(String url, Bitmap bitmap) {
					cache.put(url, bitmap);
				}
			});
		}
		return mImageLoader;
	}
}
