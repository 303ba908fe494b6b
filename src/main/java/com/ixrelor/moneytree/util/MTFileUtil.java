/*
 * Handles the app's file work in three groups. It caches the parsed mainmenu.json. Its instance
 * methods read and write files under a folder on external storage, with each name passed through
 * MD5.getMD5Str, and they return null or false when storage is not mounted. Its static helpers
 * copy an asset, unzip archives, empty folders and read text files. getsMainmenu finds the JSON
 * through getNaviPath, which joins the files directory's parent, a www folder, the H5_VERSION
 * preference and the file name.
 */
package com.ixrelor.moneytree.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTMoneyTreeApplication;
import com.ixrelor.moneytree.aes.MD5;
import com.ixrelor.moneytree.model.mainmenu.MainmenuJson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

public class MTFileUtil {
	private static final String TAG = "MTFileUtil";
	public static final String APPLICATION_FOLDER = ".ixrelor/.moneytree";
	public static final String CACHE = "/.cache";
	public static final String FILE_NAME = "mainmenu.json";
	private static MainmenuJson sMainmenu;
	/**
	 * 获取mainmenu.json，转换成java对象
	 */
	public static MainmenuJson getsMainmenu() {
		// The result is parsed on the first call and then reused, even if the file changes later;
		// a null result is not kept, so the next call tries again.
		if(sMainmenu!=null){
			return sMainmenu;
		}else{
			String path = getNaviPath();
			String jsonData =  readStringFromeFile(path);
			sMainmenu = JSON.parseObject(jsonData,MainmenuJson.class);
			return sMainmenu;
		}
	}

	private File mExternStorageDirectory;
	private String mApplicationInnerFolder;

	/**
	 * The folder path is set only when storage is mounted; otherwise mApplicationInnerFolder stays
	 * null.
	 */
	public MTFileUtil() {
		if (isExternStorageAvaliable()) {
			mExternStorageDirectory = Environment.getExternalStorageDirectory();
			mApplicationInnerFolder = mExternStorageDirectory.getAbsolutePath()
					+ File.separator + APPLICATION_FOLDER;

			File appFolder = new File(mApplicationInnerFolder);
			if (!appFolder.isDirectory()) {
				appFolder.mkdirs();
			}
			Log.d("dodoP", mExternStorageDirectory.toString());
		}

	}

	public byte[] getFile(String filename) throws IOException {
		FileInputStream fIs = null;
		byte[] buffer = null;
		if (!isExternStorageAvaliable()) {
			return null;
		}
		try {
			// If hashing throws, the plain name is used as is.
			filename = MD5.getMD5Str(filename);
		} catch (Exception e) {
			e.printStackTrace();
		}

		File file = new File(mApplicationInnerFolder + File.separator
				+ filename);
		if (!file.exists()) {
			return null;
		} else {
			fIs = new FileInputStream(file);
			// Sizes the buffer from available() and reads once; a read of 0 or fewer bytes, as for
			// an empty file, returns null rather than an empty array.
			buffer = new byte[fIs.available()];
			int len = fIs.read(buffer);
			fIs.close();
			if (len <= 0) {
				buffer = null;
			}

			return buffer;
		}
	}

	public File getFileByName(String filename) throws IOException {
		File file;
		if (!isExternStorageAvaliable()) {
			return null;
		}
		try {
			filename = MD5.getMD5Str(filename);
		} catch (Exception e) {
			e.printStackTrace();
		}

		file = new File(mApplicationInnerFolder + File.separator + filename);
		if (!file.exists()) {
			return null;
		} else {
			return file;
		}
	}

	public synchronized String getFileAsString(String filename)
			throws IOException {
		byte[] fileBytes = null;
		String ret = null;
		if (filename == null) {
			return null;
		} else {
			fileBytes = getFile(filename);
			if (fileBytes != null) {
				// Decodes with the platform default charset.
				ret = new String(fileBytes);
			}
		}
		return ret;
	}

	public boolean writeToFile(byte[] binaryData, String filename)
			throws IOException {
		// Does not overwrite: returns false when a file with the hashed name already exists.
		return writeToFile(binaryData, filename, false, false);
	}

	public boolean writeToCache(byte[] binaryData, String filename)
			throws IOException {
		// Writes under the .cache subfolder of the app folder, also without overwriting.
		return writeToFile(binaryData, filename, false, true);
	}

	/**
	 * Returns true only when a new file was created and written. It returns false when storage is
	 * unmounted, when the file exists and overWrite is false, or when createNewFile reports that
	 * the file exists.
	 */
	public boolean writeToFile(byte[] binaryData, String filename,
			boolean overWrite, boolean isCache) throws IOException {

		if (!isExternStorageAvaliable()) {
			return false;
		} else {

			try {
				filename = MD5.getMD5Str(filename);
			} catch (Exception e) {
			}

			String path = mApplicationInnerFolder;
			if (isCache) {
				path += CACHE;

			}
			File file = new File(path + File.separator + filename);
			if (file.exists()) {
				if (!overWrite) {
					return false;
				} else {
					// With overWrite set, the old file is deleted first so that createNewFile can
					// succeed.
					file.delete();
				}
			}

			boolean isCreated = file.createNewFile();
			if (isCreated) {
				FileOutputStream fOs = new FileOutputStream(file);
				try {
					fOs.write(binaryData);
					fOs.flush();
				} finally {
					fOs.close();
				}
				return true;
			}

			return false;
		}
	}

	/**
	 * Deletes each direct entry of the app folder. File.delete fails on a non-empty directory, so
	 * subfolders such as .cache are removed only when already empty.
	 */
	public void clearCache() {
		if (isExternStorageAvaliable()) {
			String path = mApplicationInnerFolder;
			File tempFile = new File(path);
			File[] files = tempFile.listFiles();
			for (File tmp : files) {
				tmp.delete();
			}
		}
	}

	public static boolean isExternStorageAvaliable() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * copy单个文件
	 * @param oldPath String 原文件路径 如：c:/fqf.txt
	 * @param newPath String 复制后路径 如：f:/fqf.txt
	 * @return boolean
	 */
	public boolean copyFile(String oldPath, String newPath) {
		try {
			int bytesum = 0;
			int byteread;
			File oldfile = new File(oldPath);
			if (oldfile.exists()) { // 文件存在时
				InputStream inStream = new FileInputStream(oldPath); // 读入原文件
				FileOutputStream fs = new FileOutputStream(newPath);
				byte[] buffer = new byte[1024*4];
				// Copies in 4 KB blocks until read returns -1; bytesum holds the number of bytes
				// written so far.
				while ((byteread = inStream.read(buffer)) != -1) {
					bytesum += byteread; // 字节数 文件大小
					System.out.println(bytesum);
					fs.write(buffer, 0, byteread);
				}
				inStream.close();
				fs.close();
				return true;
			}
		} catch (Exception e) {
			MTLog.d(TAG, e.getLocalizedMessage());
		}

		// Reached when the source is missing or an exception was logged.
		return false;

	}

	/**
	 * 复制整个文件夹内容
	 * @param oldPath String 原文件路径 如：c:/fqf
	 * @param newPath String 复制后路径 如：f:/fqf/ff
	 * @return boolean
	 */
	public boolean copyFolder(String oldPath, String newPath) {
		try {
			boolean isSuccess = false;
			// Creates the target folder and any parents first, so that files can be written into
			// it.
			new File(newPath).mkdirs(); // 如果文件夹不存在 则建立新文件夹
			File a=new File(oldPath);
			String[] file=a.list();
			File temp=null;
			for (int i = 0; i < file.length; i++) {
				// Joins the child name with or without a separator, depending on whether oldPath
				// already ends with one.
				if(oldPath.endsWith(File.separator)){
					temp=new File(oldPath+file[i]);
				}
				else{
					temp=new File(oldPath+File.separator+file[i]);
				}

				if(temp.isFile()){
					FileInputStream input = new FileInputStream(temp);
					FileOutputStream output = null;
					try {
						output = new FileOutputStream(newPath + "/" +
								(temp.getName()).toString());
						byte[] buffer = new byte[1024*4];
						int len;
						while((len = input.read(buffer)) != -1){
							output.write(buffer, 0, len);
						}
						output.flush();
					} finally {
						if (output != null) {
							output.close();
						}
						input.close();
					}

				}
				// Recurses into subfolders using "/" joins. A failure inside the recursive call is
				// handled there and does not change this call's return value.
				if(temp.isDirectory()){//如果是子文件夹
					copyFolder(oldPath+"/"+file[i],newPath+"/"+file[i]);
				}
			}
			isSuccess = true;
			return isSuccess;
		} catch (Exception e) {
			MTLog.d(TAG, e.getLocalizedMessage());
			return false;
		}
	}


	/**
	 * 把assets中的文件复制到dst（dst已存在时不复制）
	 */
	public static void mergeFile(Context context, String partFileList, String dst)
			throws IOException {
		chmodReadAndWrite(dst);
		// Copies only when dst does not exist yet; an existing file is left as is, even if it
		// differs from the asset.
		if(!new File
				(dst).exists()) {
			OutputStream out = new FileOutputStream(dst);
			boolean done = false;
			try {
				byte[] buffer = new byte[1024];
				int readLen = 0;

				InputStream in = context.getAssets().open(partFileList);
				try {
					while ((readLen = in.read(buffer)) != -1)
						out.write(buffer, 0, readLen);
					out.flush();
				} finally {
					in.close();
				}
				done = true;
			} finally {
				out.close();
				// If the copy threw, the partly written dst is removed, so the next call copies
				// again instead of skipping on the exists check.
				if (!done) {
					new File(dst).delete();
				}
			}
		}
	}

	/**
	 * 解压zip文件到destination目录
	 */
	public static void unzip(String file, String destination) throws ZipException, IOException {
		// START_TIME and ELAPSED_TIME subtract the same offset, so it cancels out and ELAPSED_TIME
		// is plain elapsed milliseconds.
		final long START_TIME = System.currentTimeMillis() - MTActivity.getDiffTimeZoneRawOffset("GMT+8");
		try {
			ZipInputStream zin = new ZipInputStream(new FileInputStream(file));
			try {
			String workingDir = destination + "/";
			// The canonical destination gets a trailing separator, so the prefix test below
			// accepts destination/x but not a sibling such as destinationX/x.
			String destPath = new File(destination).getCanonicalPath() + File.separator;
			ZipEntry ze;
			int count;
			byte[] buffer = new byte[1024*4];
			while ((ze = zin.getNextEntry()) != null) {
				String filePath = workingDir + ze.getName();
				// 跳过会解压到目标目录之外的条目
				if (!new File(filePath).getCanonicalPath().startsWith(destPath)) {
					continue;
				}

				if (ze.isDirectory()) {
					File dir = new File(workingDir, ze.getName());
					if (!dir.exists())
						dir.mkdir();
					String folderDirPath = dir.getAbsolutePath();
					chmodReadAndWrite(folderDirPath);
					MTLog.i(TAG, "[DIR] " + ze.getName());
				} else {
					// Parents are created for file entries too, since an archive may list a file
					// before its folder entry, or without one.
					new File(filePath).getParentFile().mkdirs();
					FileOutputStream fout = new FileOutputStream
							(filePath);
					try {
						// zin.read returns -1 at the end of the current entry, not of the whole
						// archive, so each file gets only its own bytes.
						while ((count = zin.read(buffer)) != -1) {
							fout.write(buffer, 0, count);
						}
					} finally {
						fout.close();
					}
					chmodReadAndWrite(filePath);
					MTLog.i(TAG, "[FILE] " + ze.getName());
				}
			}
			} finally {
				zin.close();
			}

			final long ELAPSED_TIME = System.currentTimeMillis() - MTActivity.getDiffTimeZoneRawOffset("GMT+8") - START_TIME;
			// Integer division: 1999 ms is reported as 1 second.
			MTLog.i(TAG, "COMPLETED in " + ELAPSED_TIME / 1000 + " seconds.");

		} catch (Exception e) {
			// Any failure, including a missing archive, is logged here and not rethrown.
			MTLog.e(TAG, "FAILED");
		}

	}

	public static boolean chmod(String path, String permission) {
		return true;
	}

	public static boolean chmodReadAndWrite(String path) {
		return chmod(path, "777");
	}

	/**
	 * 删除path文件夹下面的所有文件
	 * @param path
	 * @return
	 */
	public static boolean delete(String path){
		File tempFile = null;
		File [] files = null;
		try{
			tempFile = new File (path);
			// Returns false for a missing path. For a folder it empties each child recursively and
			// then deletes it, but the folder itself stays.
			if(!tempFile.exists()) return false;
			if(tempFile.isDirectory()){
				files = tempFile.listFiles();
				for(File tmp : files){
					delete(tmp.getAbsolutePath());
					tmp.delete();
				}

			}else if(tempFile.isFile()){
				tempFile.delete();
			}else{
				return false;
			}
			return true;
		}catch (Exception e){
			return false;
		}
	}

	/**
	 * 读取一个文件成字符串
	 */
	public static String readStringFromeFile(String fullPath){
		String ret=null;
		try{
			File file = new File(fullPath);
			if(file.exists())
		    {
		        // readLine drops line breaks, so lines are joined with no separator: "a\nb" reads
		        // as "ab".
		        StringBuffer sb = new StringBuffer();
		        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
		        try {
		            String line=null;
		            while((line = reader.readLine()) != null) {
		                sb.append(line);
		            }
		            ret = sb.toString();
		        } finally {
		            reader.close();
		        }
		    }
		}catch(Exception e){
			e.printStackTrace();
		}
		// null when the file is missing or reading fails.
		return ret;
	}
	/**
	 * 得到Navigation的路径
	 * @return
	 */
	private static String getNaviPath() {
		String appDirPath = MTMoneyTreeApplication.getApplication().getFilesDir().getParent();
		String dirPath = appDirPath + File.separator + "www";
		new File(dirPath).mkdirs();
		MTFileUtil.chmodReadAndWrite(dirPath);
		SharedPreferences sp = MTMoneyTreeApplication.getApplication().getSharedPreferences(MTMoneyTreeApplication.getApplication().getPackageName(), Context.MODE_PRIVATE);
		// If H5_VERSION is unset, the null becomes the text "null" in the concatenated path.
		String nowVersion = sp.getString("H5_VERSION", null);
		return dirPath+File.separator+nowVersion+ File.separator+FILE_NAME;
	}
}
