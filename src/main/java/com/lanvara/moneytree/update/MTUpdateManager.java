/*
 * Keeps the locally extracted H5 web bundle current by choosing between a zip shipped in the app
 * assets and a zip downloaded from the server, then unpacking the newer one into the "www"
 * directory. One instance is built with makeInstance; until then getInstance returns null. Its
 * SharedPreferences hold the current version and two flags, "unzipflag" and "downloadflag", which
 * record whether the last unzip and the last download finished. Upgrade info, from
 * checkNetworkVersion or from an "Upgrade" task response, drives three steps: an app-upgrade
 * notice posted on EventBus, an advert image download, and a zip download through GSServerTalker.
 * When the download task reports back, setDownloadFlag(true) re-runs update(), which does the
 * extraction.
 */
package com.lanvara.moneytree.update;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.alpha.listener.OnFileDownloadProgressUpdateListener;
import com.alpha.listener.OnResponseListener;
import com.alpha.net.GSHttpManager;
import com.alpha.net.GSServerTalker;
import com.ixrelor.moneytree.LogoActivity;
import com.ixrelor.moneytree.MTMoneyTreeApplication;
import com.ixrelor.moneytree.act.api.UpgradeApi;
import com.ixrelor.moneytree.act.bean.BaseResp;
import com.ixrelor.moneytree.act.bean.ZipUpgradeInfo;
import com.ixrelor.moneytree.api.UserAPI;
import com.ixrelor.moneytree.bean.events.UpdateEvent;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.util.DateFormatUtils;
import com.ixrelor.moneytree.util.EmptyUtils;
import com.ixrelor.moneytree.util.HRetrofitNetHelper;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTFileUtil;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.util.MTUpdateHelper;
import com.ixrelor.moneytree.util.MapParamsHelper;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MTUpdateManager implements OnResponseListener, com.ixrelor.moneytree.network.OnResponseListener, OnFileDownloadProgressUpdateListener {

    private Context mContext;
    /**
     * Version of the currently extracted bundle. It is read from preferences in update() and
     * compared with the server version in resolveZipUpgrade, so it stays null until update() has
     * run.
     */
    private String mNowVersion;
    /**
     * Preferences file named after the package, holding H5_VERSION, "unzipflag" and
     * "downloadflag"; every write goes through the single editor below and is committed at once.
     */
    private SharedPreferences mPreferences;
    private SharedPreferences.Editor mEditor;
    private static MTUpdateManager mUpdateManager;
    private UserAPI mUserAPI;

    private final String TAG = "MTUpdateManager";

    /**
     * Runs the zip download; this instance is passed to it as both response listener and progress
     * listener.
     */
    private GSServerTalker mServerTalker ;


    /**
     * Private, so the single instance is built only through makeInstance, whose context also names
     * the preferences file.
     */
    private MTUpdateManager(Context context) {

        mContext = context;
        mPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        mEditor = mPreferences.edit();
        mServerTalker = GSServerTalker.getInstance();
        mUserAPI = new UserAPI();
    }

    /**
     * Creates nothing: returns null until makeInstance has been called once.
     */
    public static synchronized MTUpdateManager getInstance() {

        return (mUpdateManager != null) ? mUpdateManager : null;
    }

    /**
     * Only the first call builds the instance; later calls ignore their context and return the
     * existing one.
     */
    public static MTUpdateManager makeInstance(Context context) {

        if (mUpdateManager == null) {
            mUpdateManager = new MTUpdateManager(context);
        }

        return mUpdateManager;
    }
    // 检测当前版本
    public synchronized void update() {

        // A missing stored version is treated as a fresh install, so both the www and update
        // directories are wiped before the versions on disk are compared.
        mNowVersion = mPreferences.getString(MTUpdateConst.H5_VERSION, null);

        if (mNowVersion == null) {
            clearH5OldVersion();
            clearUpdate();
        }

        AssetManager manager = mContext.getAssets();
        String assetH5Version = null;
        String assetPath = null;
        try {
            // Only the first entry under the assets "update" folder is used, and its name without
            // extension is the bundled version, e.g. "1.2.3.zip" gives "1.2.3".
            String[] assetH5Versions = manager.list(MTUpdateConst.H5_UPDATE_PATH);

            if (EmptyUtils.isNotEmpty(assetH5Versions)) {

                if (assetH5Versions[0] != null) {

                    assetPath = assetH5Versions[0];
                    assetH5Version = getFileName(assetPath);
                }
            }

        }
        catch (IOException e) {

            e.printStackTrace();
        }

        // In the same way, the first file in the update directory is the downloaded zip and its
        // name gives the downloaded version; any failure here leaves both values null.
        String updatePath = getUpdatePath();
        String updateVersion = null;
        String updateZipPath = null;
        File updateFiles = new File(updatePath);
        try {

            File[] files = updateFiles.listFiles();
            if (EmptyUtils.isNotEmpty(files)) {

                if (files[0] != null) {

                    updateZipPath = files[0].getAbsolutePath();
                    updateVersion = getFileName(updateZipPath);
                }
            }

        }
        catch (Exception e) {
        }

        // If the last unzip did not finish, the stored version is not trusted and is ranked
        // lowest, so any real version compares as newer and gets extracted again.
        if (!getZipFlag()) {
            mNowVersion = "0.0.0";
        }

        // An unfinished download is also ranked lowest, so its possibly partial zip loses to the
        // bundled one.
        if (!getDownloadFlag()) {
            updateVersion = "0.0.0";
        }

        MTLog.d(TAG, "mNowVersion = " + mNowVersion);
        MTLog.d(TAG, "assetH5Version = " + assetH5Version);
        MTLog.d(TAG, "updateVersion = " + updateVersion);

        try {

            // Extraction happens only when the current version is below the bundled or the
            // downloaded one, and then the higher of those two wins. Example: current 1.0.0, asset
            // 1.1.0, downloaded 1.2.0 gives the downloaded zip; with asset 1.3.0 the asset zip is
            // used instead.
            if (compare(mNowVersion, assetH5Version) < 0 || compare(mNowVersion, updateVersion) < 0) {

                if (compare(assetH5Version, updateVersion) > 0) {

                    MTLog.d(TAG, "first launching");
                    try {

                        // The flag is cleared before anything is deleted and set again only after
                        // unzip returns, so an interruption in between makes the next update()
                        // treat the current version as 0.0.0 and redo the work.
                        setZipFlag(false);

                        // delete old
                        clearH5OldVersion();

                        // clear update
                        clearUpdate();

                        String assetFulPath = MTUpdateConst.H5_UPDATE_PATH + File.separator + assetPath;
                        String targetPath = updatePath + File.separator + assetPath;
                        MTFileUtil.mergeFile(mContext, assetFulPath, targetPath);

                        MTFileUtil.unzip(targetPath, getH5Path());
                        setZipFlag(true);

                        // update mNowVersion
                        mNowVersion = assetH5Version;
                        // The stored version changes only after a complete unzip, so it always
                        // names what www holds.
                        mEditor.putString(MTUpdateConst.H5_VERSION, assetH5Version);
                        mEditor.commit();
                    }
                    catch (IOException e) {

                        e.printStackTrace();
                    }
                }
                else if ((compare(updateVersion, null) > 0)) {

                    // The downloaded zip wins. The update directory is kept as the source, and
                    // only www is cleared and refilled from it.
                    MTLog.d(TAG, "updateVersion is newest");
                    MTFileUtil.chmodReadAndWrite(getH5Path());
                    setZipFlag(false);
                    clearH5OldVersion();
                    MTFileUtil.unzip(updateZipPath, getH5Path());
                    setZipFlag(true);

                    mNowVersion = updateVersion;
                    mEditor.putString(MTUpdateConst.H5_VERSION, updateVersion);
                    mEditor.commit();
                }
                else {

                    MTLog.d(TAG, "needn't update");
                }

            }
            else {

                MTLog.d(TAG, "needn't update");
            }

            MTLog.e("", "mNowVersion =================================================== " + mNowVersion);
        }
        catch (Exception e) {

            e.printStackTrace();
            MTFileUtil.chmodReadAndWrite(getH5Path());
            MTFileUtil.chmodReadAndWrite(getUpdatePath());
            clearH5OldVersion();
            clearUpdate();
        }
    }

    /**
     * 版本号比较
     *
     * @return 0代表相等，1代表version1大于version2，-1代表version1小于version2
     */
    public static int compare(String ver_a, String ver_b) throws Exception {

        int result = 0;

        // A null version ranks below any non-null one, and two nulls compare as equal.
        if (ver_a != null && ver_b == null) {

            result = 1;
            return result;
        }

        if (ver_a == null && ver_b != null) {

            result = -1;
            return result;
        }

        if (ver_a == null) {

            return result;
        }

        // Parts are compared as integers, so "1.10" is above "1.9". A part that is not a number
        // makes Integer.parseInt throw NumberFormatException out of this method.
        String[] vers_a = ver_a.split("\\.");
        String[] vers_b = ver_b.split("\\.");

        int length = Math.max(vers_a.length, vers_b.length);
        for (int i = 0; i < length; i++) {

            // The shorter version is padded with 0s: "1.2" equals "1.2.0", and compare("1.2",
            // "1.2.1") reaches i = 2 with 0 against 1 and returns -1.
            String ver_a_part = i < vers_a.length ? vers_a[i] : "0";
            String ver_b_part = i < vers_b.length ? vers_b[i] : "0";

            int ver_a_int = Integer.parseInt(ver_a_part);
            int ver_b_int = Integer.parseInt(ver_b_part);
            if (ver_a_int > ver_b_int) {

                result = 1;
                return result;
            }
            else if (ver_a_int < ver_b_int) {

                result = -1;
                return result;
            }
        }

        return result;
    }

    /**
     * Creates the app data directory with a trailing separator and relaxes its permissions. The
     * result of createNewFile on the same path is not checked, and any exception is only logged.
     */
    public void makeDir() {

        String appDirPath = mContext.getFilesDir().getParent();
        String dirPath = appDirPath + File.separator;

        File file = new File(dirPath);
        file.mkdirs();
        MTFileUtil.chmodReadAndWrite(dirPath);

        File file2 = new File(dirPath + File.separator);
        try {

            file2.createNewFile();
        }
        catch (Exception e) {

            MTLog.e(TAG, e.getLocalizedMessage());
        }
    }

    /**
     * Relaxes permissions on the path, then wraps it in a File without checking that it exists.
     */
    public File getFile(String name) {

        MTFileUtil.chmodReadAndWrite(name);
        return new File(name);
    }

    /**
     * Returns <data dir>/update, creating it and relaxing permissions on each call, so callers can
     * use the path right after clearUpdate has deleted it.
     */
    public String getUpdatePath() {

        String appDirPath = mContext.getFilesDir().getParent();
        String dirPath = appDirPath + File.separator + MTUpdateConst.H5_UPDATE_PATH;
        new File(dirPath).mkdirs();
        MTFileUtil.chmodReadAndWrite(dirPath);
        return dirPath;
    }

    /**
     * commit() writes synchronously, so the flag is on disk before the unzip that follows starts.
     */
    private void setZipFlag(boolean isComplete) {

        mEditor.putBoolean("unzipflag", isComplete);
        mEditor.commit();
    }

    private boolean getZipFlag() {

        return mPreferences.getBoolean("unzipflag", false);
    }

    /**
     * Each change also re-runs update(). With true, the freshly downloaded zip is extracted; with
     * false, any zip still in the update directory is ranked 0.0.0.
     */
    private void setDownloadFlag(boolean isComplete) {

        mEditor.putBoolean("downloadflag", isComplete);
        mEditor.commit();
        this.update();
    }

    private boolean getDownloadFlag() {

        return mPreferences.getBoolean("downloadflag", false);
    }

    public String getParentPath() {

        return mContext.getFilesDir().getParent();
    }

    /**
     * Returns <data dir>/www, the extraction target, recreating it on each call in the same way as
     * getUpdatePath.
     */
    public String getH5Path() {

        String appDirPath = mContext.getFilesDir().getParent();
        String dirPath = appDirPath + File.separator + MTUpdateConst.H5_SRC;
        new File(dirPath).mkdirs();
        MTFileUtil.chmodReadAndWrite(dirPath);
        return dirPath;
    }

    /**
     * Strips the directory and the last extension: "/a/b/1.2.3.zip" gives "1.2.3". A dot at index
     * 0 or before the last slash is kept, so ".zip" stays ".zip" and "/a.b/c" gives "c". A slash
     * at index 0 is not stripped, so "/1.0.zip" gives "/1.0".
     */
    public static String getFileName(String filePath) {

        int startIndex = 0;
        int i;
        i = filePath.lastIndexOf("/");
        if (i > 0) {

            startIndex = i + 1;
        }

        int endIndex = filePath.length();
        int j = filePath.lastIndexOf(".");
        if (j > 0 && j > startIndex) {

            endIndex = j;
        }

        return filePath.substring(startIndex, endIndex);
    }

    /**
     * Strips the directory the same way as getFileName but keeps the extension.
     */
    public static String getFileFullName(String filePath) {

        int startIndex = 0;
        int i;
        i = filePath.lastIndexOf("/");
        if (i > 0) {

            startIndex = i + 1;
        }

        int endIndex = filePath.length();

        return filePath.substring(startIndex, endIndex);
    }

    /**
     * getH5Path recreates the directory if it is missing, so the delete always has a target.
     */
    public void clearH5OldVersion() {

        String h5Src = getH5Path();
        MTFileUtil.delete(h5Src);
    }

    public void clearUpdate() {

        String updateSrc = getUpdatePath();
        MTFileUtil.delete(updateSrc);
    }

    /**
     * The request runs on the io scheduler, and results come back on the Android main thread, so
     * resolveUpgradeCallBack and any update() it triggers run there. Errors are only logged, and a
     * response is acted on only when its code equals the string "8200".
     */
    public void checkNetworkVersion() {

        Observable<BaseResp<String>> obs = HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getAppContext()).getSpeUrlService(MTConst.BaseApi.UDS_URL, UpgradeApi.class)
                .getUpgradeInfos(HRetrofitNetHelper.createReqJsonBody(MapParamsHelper.getUpgradeInfos()));
        obs.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseResp<String>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

                Log.d("dodo", String.valueOf(e.getMessage()));
            }

            @Override
            public void onNext(BaseResp<String> stringBaseResp) {

                if ("8200".equals(stringBaseResp.getCode())) {

                    String res = stringBaseResp.getResult();
                    ZipUpgradeInfo info = FastJSONParser.getBean(res, ZipUpgradeInfo.class);
                    resolveUpgradeCallBack(info);
                }
            }
        });
    }

    /**
     * Steps run in the order app notice, advert, zip. Only the zip step is wrapped in a try, so an
     * exception from the first two is not caught here.
     */
    public void resolveUpgradeCallBack(final ZipUpgradeInfo info) {


        // 1.如果当前 版本需要更新，此时提升版本以回调通知到Activity层
        resolveHintUpgradeApp(info);
        // 3.加载图片广告
        resolveAdvert(info);

        // 2.根据回调结果选择是否是需要zip更新版本包
        try {
            resolveZipUpgrade(info);
        }catch (Exception e){
            Log.d(TAG,e.getMessage());
        }
    }

    /**
     * When the helper decides the app itself needs upgrading, this sets the shared
     * MTUpdateHelper.updateFlag and posts an UpdateEvent.
     */
    public void resolveHintUpgradeApp(ZipUpgradeInfo info){

        int deprecated = info.getDeprecated();
        String newandroidver = info.getNewandroidver();
        String newtip = info.getNewtip();

        if (MTUpdateHelper.checkVersionUpdate(deprecated, newandroidver, newtip)) {
            MTUpdateHelper.updateFlag = true;
            EventBus.getDefault().post(new UpdateEvent());
        }
    }

    public void resolveAdvert(ZipUpgradeInfo info){

        int adtime = info.getAdtime();
        int adtimeend = info.getAdtimeend();
        String adurl = info.getAdurl();
        String adtarget = info.getAdtarget();

        // 监听当前时间，判断是否显示广播
        LogoActivity.mAdtarget = adtarget;
        // The show flag is set from the date window before the URL is checked, so it changes even
        // when no image is downloaded.
        isShowAdvert(adtime, adtimeend);
        // adtime and adtimeend are ints, so their String.valueOf is never empty; in effect only a
        // null or empty adurl skips the download.
        if (null != adurl && !"".equals(String.valueOf(adtime)) && !"".equals(String.valueOf(adtimeend)) && !"".equals(adurl)) {
            // 下载图片，取图片名称
            String[] names = adurl.split("/");
            int count = names.length;
            String picName;
            do {
                count--;
                picName = names[count];
            } while ("".equals(picName));

            String downloadPath;
            // Saves to LogoActivity's SD-card path when a card is reported, otherwise to its app
            // path.
            if (LogoActivity.hasSDCard()) {
                downloadPath = LogoActivity.mSDPath;
            } else {
                downloadPath = LogoActivity.mAppPath;
            }
            // 判断图片是否下载过
            File dirFile = new File(downloadPath);
            // A null listing (missing or unreadable directory) or an empty one means no image has
            // been saved yet, so the download goes ahead.
            if (dirFile.listFiles() != null) {
                if (dirFile.list().length == 0) {
                    loadImage(adurl, picName, downloadPath);
                } else {
                    String[] files = dirFile.list();// 保存上一次下载过的图片
                    // The loop stops at a file with the same name. Reaching the last listed name
                    // without a match clears the directory and fetches the new picture. Example:
                    // files [a.jpg, b.jpg] and picName c.jpg; at b.jpg everything is deleted and
                    // c.jpg is downloaded.
                    for (String name : files) {
                        if (name.equals(picName)) {// 不更新
                            break;
                        } else {
                            if (name.equals(files[files.length - 1])) {// 更新
                                deleteAllFiles(dirFile);// 删除所有过时的广告图片
                                loadImage(adurl, picName, downloadPath);// 下载新的广告图片
                            }
                        }
                    }
                }
            } else {
                loadImage(adurl, picName, downloadPath);
            }
        }
    }

    public void resolveZipUpgrade(ZipUpgradeInfo info) throws Exception{

        String zipUrl = info.getZip();
        String sVersion = info.getVersion();
        String version = "";
        boolean check = false;

        // 取_后面的版本号
        String[] vers = sVersion.split("_");
        if (vers.length == 2) {
            version = vers[1];

            // mNowVersion comes from the last update(). If it is null, any server version ranks
            // above it and the download proceeds.
            if (compare(version, mNowVersion) > 0) {

                check = true;
            }
            if (check && !version.equals("") && !TextUtils.isEmpty(zipUrl)) {

                // Clearing the flag also runs update() before the old zip is deleted. The flag
                // stays false until the download reports back, so update() ranks a half-written
                // zip as 0.0.0.
                setDownloadFlag(false);

                /*
                 * 清空update文件夹
                 */
                MTFileUtil.chmodReadAndWrite(getUpdatePath());
                clearUpdate();
                // The zip is saved as "<version>.zip" so that update() can read the version back
                // from its file name.
                downloadNetworkVersion(version + ".zip", zipUrl);
            }
        }
    }

    public void downloadNetworkVersion(String name, String url) {

        String dstDir = getUpdatePath();
        MTFileUtil.chmodReadAndWrite(dstDir);

        // The destination file is set through GSHttpManager settings rather than passed to
        // executeDownload.
        GSHttpManager.getSettings().setFilePath(dstDir + File.separator + name);
        // The task ID "download" is what both onResponse overloads match on to detect completion.
        mServerTalker.executeDownload(this, this, MTUpdateConst.H5_TASKID_DOWNLOAD, url, "GET", null, true, null);
    }

    @Override
    public boolean isDisable() {

        return false;
    }

    @Override
    public boolean isListenerAvailable() {

        return true;
    }

    /**
     * A task ID containing "download" marks the zip as complete; setDownloadFlag(true) then runs
     * update(), which extracts it.
     */
    @Override
    public void onResponse(Object response, String taskID, Map<String, Object> userData) {

        try {

            if (taskID.contains(MTUpdateConst.H5_TASKID_DOWNLOAD)) {

                setDownloadFlag(true);
                MTLog.e(TAG, " --------------------- network version download complete!");
            }

        }
        catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Overload for the second listener interface; it delegates to onResponseDatas, which also
     * handles "Upgrade" tasks.
     */
    @Override
    public void onResponse(Object response, String taskID, boolean rawData) {

        onResponseDatas(response, taskID, rawData);
    }

    private void onResponseDatas(Object response, String taskID, boolean rawData) {

        try {

            // "Upgrade" responses repeat inline the app-notice and advert steps of
            // resolveHintUpgradeApp and resolveAdvert, reading the fields from the result of
            // MTBaseModel.
            if (taskID.contains("Upgrade") && response != null) {

                String json = response.toString();
                boolean check = false;
                if (json != null && !json.equals("")) {
                    // The response is cast to String, so any other type throws ClassCastException,
                    // which the outer catch prints and swallows.
                    String jsonData = (String) response;
                    MTLog.d("MTUpdateManagerresponse", "json=" + jsonData);
                    MTBaseModel map = FastJSONParser.getBean(jsonData, MTBaseModel.class);

                    // 知否需要进行显示广播图片
                    int adtime = map.getResult().getAdtime();
                    int adtimeend = map.getResult().getAdtimeend();
                    String adurl = map.getResult().getAdurl();
                    String adtarget = map.getResult().getAdtarget();

                    int deprecated = map.getResult().getDeprecated();
                    String newandroidver = map.getResult().getNewandroidver();
                    String newtip = map.getResult().getNewtip();

                    if (MTUpdateHelper.checkVersionUpdate(deprecated, newandroidver, newtip)) {

                        MTUpdateHelper.updateFlag = true;
                        EventBus.getDefault().post(new UpdateEvent());
                    }

                    // 监听当前时间，判断是否显示广播
                    LogoActivity.mAdtarget = adtarget;
                    isShowAdvert(adtime, adtimeend);
                    if (null != adurl && !"".equals(String.valueOf(adtime)) && !"".equals(String.valueOf(adtimeend)) && !"".equals(adurl)) {
                        // 下载图片，取图片名称
                        String[] names = adurl.split("/");
                        int count = names.length;
                        String picName;
                        do {
                            count--;
                            picName = names[count];
                        } while ("".equals(picName));

                        String downloadPath;
                        if (LogoActivity.hasSDCard()) {
                            downloadPath = LogoActivity.mSDPath;
                        } else {
                            downloadPath = LogoActivity.mAppPath;
                        }
                        // 判断图片是否下载过
                        File dirFile = new File(downloadPath);
                        if (dirFile.listFiles() != null) {
                            if (dirFile.list().length == 0) {
                                loadImage(adurl, picName, downloadPath);
                            } else {
                                String[] files = dirFile.list();// 保存上一次下载过的图片
                                for (String name : files) {
                                    if (name.equals(picName)) {// 不更新
                                        break;
                                    } else {
                                        if (name.equals(files[files.length - 1])) {// 更新
                                            deleteAllFiles(dirFile);// 删除所有过时的广告图片
                                            loadImage(adurl, picName, downloadPath);// 下载新的广告图片
                                        }
                                    }
                                }
                            }
                        } else {
                            loadImage(adurl, picName, downloadPath);
                        }

                    }

                    String sVersion = map.getResult().getVersion();
                    // Unlike resolveZipUpgrade, this path drops the first two characters:
                    // "x_1.2.0" gives "1.2.0". A version shorter than two characters throws and is
                    // swallowed.
                    String version = sVersion.substring(2, sVersion.length());
                    MTLog.e(TAG, "network version = " + version);

                    if (compare(version, mNowVersion) > 0) {

                        check = true;
                    }
                    if (check && !version.equals("")) {

                        setDownloadFlag(false);

						/*
                         * 清空update文件夹
						 */
                        MTFileUtil.chmodReadAndWrite(getUpdatePath());
                        clearUpdate();
                        // Downloads from the result's url under "<version>.zip", as in
                        // resolveZipUpgrade.
                        downloadNetworkVersion(version + ".zip", map.getResult().getUrl());
                    }
                }

            } else if (taskID.contains(MTUpdateConst.H5_TASKID_DOWNLOAD)) {
                setDownloadFlag(true);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Size and progress callbacks are ignored; only completion matters.
     */
    @Override
    public void onFileSize(String taskID, long fileSize) {

    }

    @Override
    public void onProgressUpdate(String taskID, int progress) {

    }

    /**
     * 放入缓存图片路径线程
     *
     * @param url      图片下载路径
     * @param fileName 保存图片名称
     * @param path     保存图片路径
     */
    public void loadImage(final String url, final String fileName, final String path) {

        // Each call starts a new plain thread, so the caller returns at once; failures are only
        // printed and leave no file behind.
        new Thread(new Runnable() {

            @Override
            public void run() {

                Bitmap bitmap = null;
                try {

                    // The bytes are decoded to a Bitmap only to be re-encoded as JPEG in saveFile.
                    // Data that cannot be decoded yields null, and nothing is saved.
                    byte[] data = getImage(url);
                    if (data != null) {
                        bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }

                if (bitmap != null) {

                    try {
                        saveFile(bitmap, fileName, path);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Uses a 5-second connect timeout. Any status other than 200 returns null, and the stream and
     * connection are closed in finally blocks.
     */
    private byte[] getImage(String path) throws Exception {

        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            conn.setConnectTimeout(5 * 1000);
            conn.setRequestMethod("GET");
            InputStream inStream = conn.getInputStream();
            try {
                if (conn.getResponseCode() == 200) {
                    return readStream(inStream);

                } else {
                    return null;
                }
            } finally {
                inStream.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    /**
     * 获得数据流
     */
    private static byte[] readStream(InputStream inStream) throws Exception {

        // Reads in 1024-byte chunks until the end of the stream, holding the whole body in memory.
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        outStream.close();
        inStream.close();
        return outStream.toByteArray();
    }

    private void saveFile(Bitmap bm, String fileName, String path) throws IOException {

        File dirFile = new File(path);
        if (!dirFile.exists()) {
            // mkdir creates only the last level, so the parent of path must already exist.
            dirFile.mkdir();
        }

        File myCaptureFile = new File(path + File.separator + fileName);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        // 压缩图片减小大小
        boolean notBreak = true;
        // Lowers the quality one step at a time from 100 until the JPEG size divided by 1024 is at
        // most 300 (under 308,224 bytes) or the quality reaches 1. Example: if 100 gives 420 KB
        // and 85 gives 299 KB, the loop stops at 85.
        int i = 100;
        ByteArrayOutputStream bosSize = new ByteArrayOutputStream();
        while (i > 1 && notBreak) {
            bosSize.reset();
            bm.compress(Bitmap.CompressFormat.JPEG, i, bosSize);
            if ((bosSize.toByteArray().length / 1024) > 300) {
                notBreak = true;
            } else {
                notBreak = false;
            }
            if (notBreak) {
                i--;
            }
        }
        // The chosen quality is encoded once more, this time straight to the file.
        bm.compress(Bitmap.CompressFormat.JPEG, i, bos);
        bos.flush();
        bos.close();
    }


    /**
     * 删除目录下的所有文件
     */
    private void deleteAllFiles(File root) {
        // Depth-first: children are removed before their directory, since File.delete fails on a
        // non-empty directory. For a plain file, the recursive call gets a null listing and
        // returns.
        File files[] = root.listFiles();
        if (files != null)
            for (File f : files) {
                if (f.isDirectory()) { // 判断是否为文件夹
                    deleteAllFiles(f); // 递归删除文件夹
                    try {
                        f.delete();
                    } catch (Exception e) {

                    }
                } else {
                    if (f.exists()) { // 判断是否存在
                        deleteAllFiles(f);
                        try {
                            f.delete();
                        } catch (Exception e) {

                        }
                    }
                }
            }
    }

    /**
     * 判断当前时间是否在广告时间内，在广告时间内进行广告显示
     */
    @SuppressLint("SimpleDateFormat")
    private void isShowAdvert(int starttime, int endtime) {

        int today;
        // Dates compare as yyyyMMdd integers, which order correctly by day because each field has
        // a fixed width. starttime and endtime must use the same eight-digit form, and the result
        // is stored in the static LogoActivity.isShowAdvert.
        String retStrFormatNowDate = DateFormatUtils.convertDateToCustomType(System.currentTimeMillis(),"yyyyMMdd");
        // 开始时间和结束时间都包含在内
        today = Integer.valueOf(retStrFormatNowDate);
        if (starttime <= today && endtime >= today) {
            LogoActivity.isShowAdvert = true;
        } else {
            LogoActivity.isShowAdvert = false;
        }
    }
}
