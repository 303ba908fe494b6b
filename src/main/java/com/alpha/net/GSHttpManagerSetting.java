/*
 * Holds the defaults shared by every GSHttpManager (body parser, response handler and download
 * file target) together with the list of paths being written. Each setter stores its value and
 * then calls notifySettingsChanged on every registered manager, which copies all four values
 * again. The lock methods are synchronized on this object, the same monitor GSHttpManager holds
 * around its file check, so checking and locking a path form one step.
 */
package com.alpha.net;

import com.alpha.util.DefaultHttpBodyParser;
import com.alpha.util.DefaultResponseHandler;
import com.alpha.util.HttpBodyParser;
import com.alpha.util.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

public class GSHttpManagerSetting {
	private HttpBodyParser httpBodyParser;
	private ResponseHandler responseHandler;

	private List<GSHttpManager> mHttpManagerList = new ArrayList<GSHttpManager>();

	/**
	 * Paths being written at the moment. A path is added once its file is opened and removed
	 * after the file is closed.
	 */
	private List<String> mLockedFileList = new ArrayList<String>();
	private String filePath;
	private boolean writeToFile;

	/**
	 * Starts with the default parser and handler, so managers built before any setter call still
	 * have both.
	 */
	public GSHttpManagerSetting() {
		responseHandler = new DefaultResponseHandler();
		httpBodyParser = new DefaultHttpBodyParser();
	}

	public void addHttpManager(GSHttpManager httpManager) {
		mHttpManagerList.add(httpManager);
	}

	public ResponseHandler getResponseHandler() {
		return responseHandler;
	}

	public void setResponseHandler(ResponseHandler responseHandler) {
		this.responseHandler = responseHandler;
		for (GSHttpManager m : mHttpManagerList) {
			m.notifySettingsChanged();
		}
	}

	public HttpBodyParser getHttpBodyParser() {
		return httpBodyParser;
	}

	public void setHttpBodyParser(HttpBodyParser httpBodyParser) {
		this.httpBodyParser = httpBodyParser;
		for (GSHttpManager m : mHttpManagerList) {
			m.notifySettingsChanged();
		}
	}

	public synchronized void lockFile(String filePath) {
		mLockedFileList.add(filePath);
	}

	public synchronized boolean isLocked(String filePath) {
		boolean exist = false;
		for (String lockedPath : mLockedFileList) {
			if (lockedPath.equals(filePath)) {
				exist = true;
				return exist;
			}
		}
		return exist;
	}

	public synchronized void unlockFile(String filePath) {
		for (int i = 0; i < mLockedFileList.size(); i++) {
			if (mLockedFileList.get(i).equals(filePath))
				mLockedFileList.remove(i);
		}
	}

	public String getFilePath() {
		return filePath;
	}

	/**
	 * A null path also switches file writing off, since the flag follows the path here.
	 */
	public void setFilePath(String filePath) {
		this.filePath = filePath;
		this.writeToFile = (this.filePath != null);

		for (GSHttpManager m : mHttpManagerList) {
			m.notifySettingsChanged();
		}
	}

	public boolean isWriteToFile() {
		return writeToFile;
	}

	public void setWriteToFile(boolean writeToFile) {
		this.writeToFile = writeToFile;
		for (GSHttpManager m : mHttpManagerList) {
			m.notifySettingsChanged();
		}
	}

}
