/*
 * display first tries the shared memory cache on the caller's thread; otherwise a pool thread runs
 * load. load checks memory again, then a cache file named from the URL, downloading it when
 * absent, decodes it and caches the bitmap. Results are posted to the main looper, where display
 * sets it only if the view still wants that URL and loadDrawable hands a BitmapDrawable to the
 * callback. A load that gives no bitmap changes no view and calls no callback.
 */
package com.jaltelio.QDReader.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.jaltelio.QDReader.util.CryptoUtil;
import com.jaltelio.QDReader.util.ImageCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures by URL on a small shared pool, through a memory cache and a disk cache in the
 * app's cache folder, and hands them to the views on the UI thread.
 */
public final class ImageLoader {
	/**
	 * Three worker threads are shared by every loader, so at most three pictures download or
	 * decode at once.
	 */
	private static final ExecutorService POOL = Executors.newFixedThreadPool(3);
	/**
	 * The limit counts pixel bytes through sizeOf: a 200x300 ARGB_8888 bitmap takes 240000 bytes,
	 * so about 17 of them fit in 4194304.
	 */
	private static final LruCache<String, Bitmap> MEMORY = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	private final File cacheDir;
	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	// the last URL asked for each view, so a recycled row only shows its newest picture
	private final Map<ImageView, String> wanted = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

	public ImageLoader(Context context) {
		this.context = context;
		this.cacheDir = new File(context.getCacheDir(), "images");
	}

	public final void display(final String url, final ImageView view) {
		if (url == null || url.length() == 0 || view == null) {
			return;
		}
		// Recorded before the cache check, so an older load still pending for this view is ignored
		// even when the new picture comes from memory.
		wanted.put(view, url);
		Bitmap cached = MEMORY.get(url);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url);
				if (bitmap != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							// Checked on the UI thread at delivery, after any newer display call
							// for the same view has already replaced the wanted URL.
							if (url.equals(wanted.get(view))) {
								view.setImageBitmap(bitmap);
							}
						}
					});
				}
			}
		});
	}

	public final void loadDrawable(final String url, final ImageCallback callback) {
		if (url == null || url.length() == 0) {
			return;
		}
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url);
				if (bitmap != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.onImageLoaded(new BitmapDrawable(context.getResources(), bitmap), url);
						}
					});
				}
			}
		});
	}

	private Bitmap load(String url) {
		Bitmap bitmap = MEMORY.get(url);
		if (bitmap != null) {
			return bitmap;
		}
		try {
			// The URL is turned into the file name, so each URL has one cache file.
			File file = new File(cacheDir, CryptoUtil.digest(url, ""));
			if (!file.exists()) {
				download(url, file);
			}
			// When the download failed, the file is missing and decodeFile gives null, so nothing
			// is cached and the next request tries again.
			bitmap = BitmapFactory.decodeFile(file.getPath());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (bitmap != null) {
			MEMORY.put(url, bitmap);
		}
		return bitmap;
	}

	private static void download(String url, File file) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return;
			}
			// The images folder may not exist before the first download.
			file.getParentFile().mkdirs();
			// Bytes go to a .part file first and are renamed only when complete, so a cut-off
			// download never leaves a partial file under the name later loads decode.
			File part = new File(file.getPath() + ".part");
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(part);
			try {
				byte[] buf = new byte[8192];
				int n;
				// read gives -1 at the end of the stream, which ends the loop.
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			part.renameTo(file);
		} finally {
			conn.disconnect();
		}
	}
}
