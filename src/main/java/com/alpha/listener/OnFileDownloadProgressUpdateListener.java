/*
 * Callbacks reporting a download's total size and running byte count per task.
 */
package com.alpha.listener;

public interface OnFileDownloadProgressUpdateListener {
	public void onFileSize(String taskId, long totalSize);

	public void onProgressUpdate(String taskId, int totalDownloaded);
}
