/*
 * String constants shared by the update code: a preference key, download task IDs, folder names
 * and the update endpoint.
 */
package com.lanvara.moneytree.update;

public class MTUpdateConst {

    public static final String H5_VERSION = "H5_VERSION";
    /**
     * TaskID -- 检测版本
     */
    public static final String H5_TASKID_CHECKVERSION = "checkVersion";
    /**
     * TaskID -- 下载包
     */
    public static final String H5_TASKID_DOWNLOAD = "download";
    /**
     * H5升级默认路径
     */
    public static final String H5_UPDATE_PATH = "update";
    /**
     * Folder under the app data directory that bundles are unzipped into.
     */
    public static final String H5_SRC = "www";
    /**
     * H5升级接口
     */
    public static final String H5_UPDATE_INDEX = "http://api.update-host.example/webservices/user/update";
}
