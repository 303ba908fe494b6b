/*
 * Sends one HTTP GET or POST through AndroidHttpClient, follows redirects, and returns either the
 * raw body bytes or the text body converted by a pluggable response handler. openUrl loops over
 * attempts, handleExceptionalStatus and handleRedirect turn a 3xx with a Location header into a
 * retry, and one of the two read methods drains the entity. Parser, handler and file target are
 * copied from a static settings object shared by all instances, which pushes changes back through
 * notifySettingsChanged. Raw reads can also be copied to a file guarded by that object's lock
 * list, posting size and progress messages to the calling runnable's handler.
 */
package com.alpha.net;

import android.net.http.AndroidHttpClient;
import android.os.Message;
import android.util.Log;

import com.alpha.listener.OnFileDownloadProgressUpdateListener;
import com.alpha.util.HttpBodyParser;
import com.alpha.util.ResponseHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.util.EntityUtils;

public class GSHttpManager {
	public static String TAG = GSHttpManager.class.getSimpleName();
	/**
	 * Shared by every instance; the constructor registers each new manager with it, so its setters
	 * reach all of them.
	 */
	private static GSHttpManagerSetting sHttpManagerSettings = new GSHttpManagerSetting();

	// 5 MB
	public static final long MEMORY_PROTECT = 1024 * 1024 * 5;
	public static final String HTTP_GET = "GET";
	public static final String HTTP_POST = "POST";

	private String mFilePath;
	private boolean mWriteToFile = false;
	private OnFileDownloadProgressUpdateListener mDownloadFileProgressUpdateListener;
	/**
	 * Reused across calls and reset at the start of each raw read, so one instance must not run
	 * two raw reads at once.
	 */
	ByteArrayOutputStream mContentOutputStream = new ByteArrayOutputStream();

	private ResponseHandler mResponseHandler;
	private HttpBodyParser mHttpBodyParser;
	

	/**
	 * Thrown rather than returned, so a redirect leaves openUrl's try block at once and lands in
	 * its own catch with the resolved target.
	 */
	private class RetryDownload extends Throwable {
		private static final long serialVersionUID = -3448589833357258122L;
		private String uri;

		public RetryDownload(String uri) {
			this.uri = uri;
		}

		public String getUri() {
			return this.uri;
		}
	}

	public GSHttpManager() {
		this.mWriteToFile = sHttpManagerSettings.isWriteToFile();
		this.mFilePath = sHttpManagerSettings.getFilePath();
		this.mHttpBodyParser = sHttpManagerSettings.getHttpBodyParser();
		this.mResponseHandler = sHttpManagerSettings.getResponseHandler();
		sHttpManagerSettings.addHttpManager(this);
	}

	public void resetFileSettings() {
	}

	public static GSHttpManagerSetting getSettings() {
		return sHttpManagerSettings;
	}

	public void setHttpBodyParser(HttpBodyParser httpBodyParser) {
		mHttpBodyParser = httpBodyParser;
	}

	public void setResponseHandler(ResponseHandler responseHandler) {
		mResponseHandler = responseHandler;
	}
	
	/**
	 * Called by the settings object after any of its setters, so it overwrites values given to
	 * this instance through setHttpBodyParser, setResponseHandler or setDownloadFilePath.
	 */
	public void notifySettingsChanged() {		
		mHttpBodyParser = sHttpManagerSettings.getHttpBodyParser();
		mResponseHandler = sHttpManagerSettings.getResponseHandler();
		
		mWriteToFile = sHttpManagerSettings.isWriteToFile();
		mFilePath = sHttpManagerSettings.getFilePath();
	}

	/**
	 * Returns the handler's result, or a byte array when getRawData is true; null after any
	 * exception, after a redirect to an already visited URL, or when the raw read fails.
	 */
	public Object openUrl(GSServerTalker.HttpRunnable httpRunnable, String url, String httpMethod,
			GSHttpParams parameters, boolean getRawData) {
		Object retVal = null;

		AndroidHttpClient theHttpClient = getNewHttpClient();

		HttpUriRequest request = null;
		boolean isFinished = false;
		Set<String> visitedUrls = new HashSet<String>();
		// The loop exists only to follow redirects. A 3xx with a Location header throws
		// RetryDownload, which swaps in the resolved URL and goes round again unless that URL was
		// already visited. Every other outcome ends the loop.
		while (!isFinished) {
			try {
				theHttpClient.getParams().setParameter("http.route.default-proxy", GSNetStateManager.getAPN());

				if (httpMethod.equalsIgnoreCase(HTTP_GET)) {
					// Parameters go into the query once and are then nulled, so on a redirect pass
					// encodeUrl(null) adds "" and the resolved URL is used unchanged.
					url = url + encodeUrl(parameters);
					parameters = null;
					HttpGet httpGet = new HttpGet(url);
					request = httpGet;
				} else if (httpMethod.equalsIgnoreCase(HTTP_POST)) {
					HttpPost httpPost = new HttpPost(url);
					httpPost.setHeader("Content-Type", "application/json; charset=utf-8");
					HttpEntity entity = mHttpBodyParser.parse(parameters);
					httpPost.setEntity(entity);
					request = httpPost;
				}

				AndroidHttpClient.modifyRequestToAcceptGzipResponse(request);

				HttpResponse response = theHttpClient.execute(request);

				// Runs before the body is read; a redirect discards the unread entity.
				handleExceptionalStatus(request, response);

				HttpEntity entity = response.getEntity();

				if (getRawData) {
					retVal = this.readHttpResponseAsByte(httpRunnable, entity);
				} else {
					String content = this.readHttpResponse(httpRunnable, entity);
					// Line breaks become spaces before the handler sees the text, e.g.
					// "{\n\"a\":1}" reaches it as "{ \"a\":1}".
					content = content.replace('\n', ' ');
					retVal = mResponseHandler.handleResponse(content);
				}
				entity.consumeContent();
				theHttpClient.close();
				isFinished = true;
			} catch (RetryDownload exception) {
				// The start URL is not recorded, only redirect targets: A redirecting to B, B to
				// A, then A to B again ends here when B is seen a second time, with retVal still
				// null.
				if (visitedUrls.add(exception.getUri())) {
					url = exception.getUri();
				} else {
					theHttpClient.close();
					isFinished = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				theHttpClient.close();
				isFinished = true;
			}
		}

		return retVal;
	}

	/**
	 * Streams the body into mContentOutputStream and, when file writing is on, also into the file.
	 * Returns the whole body even when it was also written to a file, or null after any failure.
	 */
	private byte[] readHttpResponseAsByte(GSServerTalker.HttpRunnable httpRunnable, HttpEntity entity) {
		mContentOutputStream.reset();
		byte[] retVal = null;
		FileOutputStream fileOs = null;
		boolean writeToFile = false;
		String filePath = null;
		try {
			long fileSize = entity.getContentLength();

			// An unknown (-1) or zero length switches file writing off on the instance itself, not
			// just for this call, until notifySettingsChanged or setDownloadFilePath turns it on
			// again.
			if (fileSize <= 0) {
				this.mWriteToFile = false;
			} else {
				if (httpRunnable.getCallbackHandler() != null) {
					Message msg = httpRunnable.getCallbackHandler().obtainMessage(
							GSServerTalker.HttpRunnable.CALLBACK_FILESIZE, (int) fileSize, 0, httpRunnable);
					httpRunnable.getCallbackHandler().sendMessage(msg);
				}
			}

			writeToFile = this.mWriteToFile;
			filePath = this.mFilePath;
			InputStream inputStream = AndroidHttpClient.getUngzippedContent(entity);

			if (writeToFile) {
				File tmpFile = new File(filePath);
				// Existence check, delete and lock run as one step under the settings monitor,
				// which lockFile and isLocked also use; a path another manager is still writing
				// raises an exception, so the call returns null.
				synchronized (sHttpManagerSettings) {
					if (tmpFile.exists()) {
						if (sHttpManagerSettings.isLocked(filePath)) {
							throw new Exception("FILE LOCKED!");
						} else {
							tmpFile.delete();
						}
					}
					tmpFile.createNewFile();
					fileOs = new FileOutputStream(tmpFile);
					sHttpManagerSettings.lockFile(filePath);
				}
			}

			// Each read posts one progress message with the running total, e.g. a 1300-byte body
			// read as 512, 512 and 276 bytes sends 512, 1024 and 1300.
			byte[] sBuffer = new byte[512];
			int totalBytes = 0;

			while (true) {
				int readBytes = inputStream.read(sBuffer);
				if (readBytes == -1)
					break;

				totalBytes += readBytes;

				if (httpRunnable.getCallbackHandler() != null) {
					Message msg = httpRunnable.getCallbackHandler().obtainMessage(
							GSServerTalker.HttpRunnable.CALLBACK_PROGRESSUPDATE, totalBytes, 0,
							httpRunnable);
					httpRunnable.getCallbackHandler().sendMessage(msg);
				}

				if (writeToFile) {
					fileOs.write(sBuffer, 0, readBytes);
				}
				mContentOutputStream.write(sBuffer, 0, readBytes);
			}
			// Nulling the stream after closing leaves the finally block nothing to do on success;
			// after a failure mid-read, finally closes it and releases the lock instead.
			if (writeToFile) {
				fileOs.close();
				sHttpManagerSettings.unlockFile(filePath);
				fileOs = null;
			}

			retVal = mContentOutputStream.toByteArray();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fileOs != null) {
				try {
					fileOs.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				sHttpManagerSettings.unlockFile(filePath);
			}
		}

		return retVal;
	}

	/**
	 * Decodes with the entity's declared charset, or UTF-8 when none is given; an IOException goes
	 * up to openUrl, which then returns null.
	 */
	private String readHttpResponse(GSServerTalker.HttpRunnable httpRunnable, HttpEntity entity)
			throws IOException {
		String charset = EntityUtils.getContentCharSet(entity);
		InputStream in = AndroidHttpClient.getUngzippedContent(entity);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[512];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		in.close();
		String retVal = out.toString(charset != null ? charset : "utf-8");
		entity.consumeContent();
		return retVal;
	}

	/**
	 * Finds the status class by integer division, e.g. 302 / 100 = 3; only class 3 can throw, and
	 * every other code falls through so its body is read as a normal response.
	 */
	private void handleExceptionalStatus(HttpRequest request, HttpResponse response)
			throws RetryDownload {
		StatusLine status = response.getStatusLine();
		int code = status.getStatusCode();
		int type = (code / 100);
		String requestUri = request.getRequestLine().getUri();
		switch (type) {
		case 3:
			handleRedirect(requestUri, response);
			break;
		case 4:
			handleRequestFailed(response);
			break;
		case 5:
			handleServerUnavailable(response);
			break;
		default:
			break;
		}
	}

	private void handleRedirect(String requestUri, HttpResponse response)
			throws RetryDownload {
		Header locationHeader = response.getFirstHeader("Location");
		if (locationHeader == null) {
			return;
		}
		try {
			if (response.getEntity() != null) {
				response.getEntity().consumeContent();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		String redirectTo = null;
		try {
			redirectTo = new URI(requestUri).resolve(new URI(locationHeader.getValue())).toString();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		throw new RetryDownload(redirectTo);
	}

	private void handleRequestFailed(HttpResponse response) {
	}

	private void handleServerUnavailable(HttpResponse response) {
	}

	public void setFileDownloadProgressListener(
			OnFileDownloadProgressUpdateListener fileDownloadListener) {
		this.mDownloadFileProgressUpdateListener = fileDownloadListener;
	}

	/**
	 * Turns file writing on exactly when the path is non-null; the next settings change overwrites
	 * both values.
	 */
	public void setDownloadFilePath(String filePath) {
		this.mFilePath = filePath;
		this.mWriteToFile = (this.mFilePath != null);
	}

	private AndroidHttpClient getNewHttpClient() {
		return AndroidHttpClient.newInstance(userAgent());
	}

	private String userAgent() {
		String ua;
		if ((ua = null) == null) {
			ua = "AndroidXDownloadManager";
		}
		return ua;
	}

	/**
	 * Builds "?k1=v1&k2=v2" in the iteration order of the name set. Null values are skipped
	 * without affecting the separators. Null parameters, or only null values, give "". Keys and
	 * values (as String.valueOf) are URL-encoded.
	 */
	private String encodeUrl(GSHttpParams parameters)
			throws UnsupportedEncodingException {
		String retVal = "";
		if (parameters != null) {
			StringBuilder sb = new StringBuilder();
			boolean first = true;
			Set<String> keySet = parameters.getNames();
			Iterator<String> ite = keySet.iterator();
			while (ite.hasNext()) {
				String key = ite.next();
				Object rawValue = parameters.getParameter(key);
				if (rawValue == null) {
					Log.i("encodeUrl", "key:" + key + " 's value is null");
					continue;
				}

				if (first) {
					sb.append("?");
					first = false;
				} else {
					sb.append("&");
				}
				String value = String.valueOf(rawValue);
				sb.append(URLEncoder.encode(key, "utf-8")
						+ "=" + URLEncoder.encode(value, "utf-8"));
			}
			retVal = sb.toString();

		}
		return retVal;
	}

}
