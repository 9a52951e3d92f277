/** Stand-in for xUtils 2 (com.lidroid.xutils), written for this project from its callers. */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Loads images from http(s) URLs or local file paths on a small thread pool and shows them in
 * views (an ImageView's image, else the background), with the loading image shown meanwhile and the
 * failed image on error, unless a BitmapLoadCallBack takes over. Decoded bitmaps stay in a memory
 * cache of memoryCachePercent of an eighth of the heap; there is no disk cache. A view that is
 * given another uri before its image arrives only shows the latest one.
 */
public class BitmapUtils {
	private static final int TIMEOUT_MS = 15 * 1000;
	/** Local images are scaled down to at most this size on their longer side. */
	private static final int MAX_FILE_IMAGE_SIZE = 1024;

	private final Context context;
	private final LruCache<String, Bitmap> memoryCache;
	private final ThreadPoolExecutor executor = HttpUtils.newPool("BitmapUtils");
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/** The uri each view waits for; main thread only. */
	private final Map<View, String> pending = new WeakHashMap<View, String>();
	private final BitmapDisplayConfig displayConfig = new BitmapDisplayConfig();
	private Drawable loadingDrawable;
	private Drawable loadFailedDrawable;
	private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

	public BitmapUtils(Context context) {
		this(context, null, 0.25f, 0);
	}

	public BitmapUtils(Context context, String diskCachePath, float memoryCachePercent, int diskCacheSize) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		float percent = Math.max(0.05f, Math.min(memoryCachePercent, 1f));
		memoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8 * percent)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
	}

	public BitmapUtils configDefaultLoadingImage(int resId) {
		loadingDrawable = context.getResources().getDrawable(resId);
		return this;
	}

	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		loadFailedDrawable = context.getResources().getDrawable(resId);
		return this;
	}

	public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
		bitmapConfig = config;
		return this;
	}

	public BitmapUtils configThreadPoolSize(int threadPoolSize) {
		HttpUtils.setPoolSize(executor, threadPoolSize);
		return this;
	}

	public <T extends View> void display(T container, String uri) {
		display(container, uri, null);
	}

	public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> callBack) {
		if (container == null) {
			return;
		}
		Bitmap cached = uri == null ? null : memoryCache.get(uri);
		if (cached != null) {
			pending.remove(container);
			completed(container, uri, cached, BitmapLoadFrom.MEMORY_CACHE, callBack);
			return;
		}
		pending.put(container, uri);
		if (loadingDrawable != null) {
			show(container, loadingDrawable);
		}
		final Bitmap.Config config = bitmapConfig;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final long[] length = new long[1];
				final Bitmap bitmap = load(uri, config, length);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (!pending.containsKey(container) || !TextUtils.equals(uri, pending.get(container))) {
							return;
						}
						pending.remove(container);
						if (bitmap == null) {
							if (callBack != null) {
								callBack.onLoadFailed(container, uri, loadFailedDrawable);
							} else if (loadFailedDrawable != null) {
								show(container, loadFailedDrawable);
							}
							return;
						}
						memoryCache.put(uri, bitmap);
						if (callBack != null && length[0] > 0) {
							callBack.onLoading(container, uri, displayConfig, length[0], length[0]);
						}
						completed(container, uri, bitmap, BitmapLoadFrom.URI, callBack);
					}
				});
			}
		});
	}

	private <T extends View> void completed(T container, String uri, Bitmap bitmap, BitmapLoadFrom from, BitmapLoadCallBack<T> callBack) {
		if (callBack != null) {
			callBack.onLoadCompleted(container, uri, bitmap, displayConfig, from);
		} else {
			show(container, new BitmapDrawable(context.getResources(), bitmap));
		}
	}

	private static void show(View view, Drawable drawable) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable(drawable);
		} else {
			view.setBackground(drawable);
		}
	}

	/** The decoded image, or null; length[0] gets the byte count read over http. */
	private static Bitmap load(String uri, Bitmap.Config config, long[] length) {
		if (uri == null || uri.length() == 0) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = config;
		options.inSampleSize = 1;
		if (!uri.startsWith("http://") && !uri.startsWith("https://")) {
			if (!new File(uri).isFile()) {
				return null;
			}
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(uri, bounds);
			while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_FILE_IMAGE_SIZE) {
				options.inSampleSize *= 2;
			}
			return BitmapFactory.decodeFile(uri, options);
		}
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			try {
				if (connection.getResponseCode() >= 300) {
					return null;
				}
				InputStream in = connection.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
				in.close();
				length[0] = out.size();
				return BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size(), options);
			} finally {
				connection.disconnect();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
