/*
 * Downloads a drawable on a fresh background thread and passes it, with its url and position, to
 * an ImageCallback on the calling thread through a Handler.
 */
package com.solnerel.recommend;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;

public class ListImageLoader{
	private static final String TAG="ListImageLoader";
	/**
	 * Always returns null, and the image arrives later through the callback. The Handler binds to
	 * the calling thread's Looper, so call this from a thread that has one, such as the UI thread.
	 */
	public Drawable loadDrawable(final String imageUrl, final int position,
			final ImageCallback callback) {
		final Handler handler = new Handler() {
			public void handleMessage(Message message) {
				callback.imageLoaded((Drawable) message.obj, imageUrl, position);
			}
		};
		new Thread() {
			@Override
			public void run() {
				Drawable drawable = loadImageFromUrl(imageUrl);
				handler.sendMessage(handler.obtainMessage(0, drawable));
			}
		}.start();
		return null;
	}

	/**
	 * Any error while opening or decoding yields null, and the stream is closed before returning.
	 */
	protected Drawable loadImageFromUrl(String imageUrl) {		
		try {
			InputStream is = new URL(imageUrl).openStream();
			try {
				return Drawable.createFromStream(is, "src");
			} finally {
				is.close();
			}
		} catch (Exception e) {
			Log.e(TAG, "(((((((((((((((((((("+e.toString());
			return null;
		}
	}

	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, String imageUrl, int position);
	}

}
