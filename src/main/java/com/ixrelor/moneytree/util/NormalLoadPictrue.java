/*
 * Downloads an image over HTTP on a new thread and shows it in an ImageView through a Handler, so
 * the view is only touched on the Handler's thread. getPicture stores the URL, target view and fit
 * flag in fields that the worker and the Handler both read. When fitting is on, the view's height
 * is set to keep the bitmap's aspect ratio at either the bitmap's own width or the width given to
 * setConfigs.
 */
package com.ixrelor.moneytree.util;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class NormalLoadPictrue {

	private String uri;
	private ImageView imageView;
	private Boolean isFit;
	private byte[] picByte;
	private final int ADD_BITMAP = 1;
	private int fitWidth = 0;

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds this object, so it
	 * must be constructed on a thread that has one.
	 */
	@SuppressLint("HandlerLeak") Handler handle = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == ADD_BITMAP) {
				if (picByte != null) {
					Bitmap bitmap = BitmapFactory.decodeByteArray(picByte, 0,
							picByte.length);
					// Height = width * bitmapHeight / bitmapWidth. For a 400x300 bitmap with
					// fitWidth 200, the height is 150; with fitWidth 0 the bitmap's own width
					// gives 300. The view's layout params must be RelativeLayout.LayoutParams for
					// the cast to succeed.
					if (bitmap != null && isFit) {
						float mapWidth = bitmap.getWidth();
						float mapHeigh = bitmap.getHeight();
						float imageViewWidth = mapWidth;
						if (fitWidth != 0) { // 当前固定了宽度值，以固定的数值计算高度
							imageViewWidth = fitWidth;
						}
						float imageViewHeigh = imageViewWidth * mapHeigh
								/ mapWidth;
						RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) imageView
								.getLayoutParams();
						linearParams.height = (int) imageViewHeigh;
						imageView.setLayoutParams(linearParams);
					}
					// Reached also when decoding failed, in which case a null bitmap is set.
					imageView.setImageBitmap(bitmap);
				}
			}
		};
	};

	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			URL url;
			try {
				url = new URL(uri);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				try {
				conn.setRequestMethod("GET");
				conn.setReadTimeout(5000);
				// Only a 200 response is read; any other code sends no message and leaves the view
				// unchanged.
				if (conn.getResponseCode() == 200) {
					InputStream fis = conn.getInputStream();
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					try {
					byte[] bytes = new byte[1024];
					int length = 0;
					while ((length = fis.read(bytes)) != -1) {
						bos.write(bytes, 0, length);
					}
					picByte = bos.toByteArray();
					} finally {
					bos.close();
					fis.close();
					}
					Message message = new Message();
					message.what = ADD_BITMAP;
					// Hands off to the Handler so that decoding and view updates run on its
					// thread, not on the download thread.
					handle.sendMessage(message);
				}
				} finally {
					conn.disconnect();
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	};

	public void getPicture(String Url, ImageView imageView, Boolean isFit) {
		this.uri = Url;
		this.imageView = imageView;
		this.isFit = isFit;
		new Thread(runnable).start();
	}

	/**
	 * Read by the Handler when the download finishes, so it only takes effect if set before then;
	 * 0 means the bitmap's own width is used.
	 */
	public void setConfigs(int fitImageViewWidth) {
		this.fitWidth = fitImageViewWidth;
	}
}
