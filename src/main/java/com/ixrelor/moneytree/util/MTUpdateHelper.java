/*
 * Decides whether a version announced by the server is newer than the installed versionName, and
 * opens a store page or a link so the user can update. checkVersionUpdate records the tip text in
 * the shared UPDATE_TIPS, then compares using compareNew, which accepts only three-part dotted
 * numeric versions. The launch helpers start activities from the application context.
 */
package com.ixrelor.moneytree.util;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.ixrelor.moneytree.MTMoneyTreeApplication;

public class MTUpdateHelper {
    /**
     * Overwritten by every checkVersionUpdate call, even when no update is found.
     */
    public static String UPDATE_TIPS = "";
    public static boolean updateFlag = false;

    public static boolean checkVersionUpdate(int true_or_false , String newandroidver , String newtip ){
        UPDATE_TIPS = newtip;
        // Comparison happens only when the flag is 1; any other value returns false.
        if(true_or_false == 1 ){
            try {
                if( compareNew(newandroidver, getVersionName()) ){
                    return true;
                }else{
                    return false;
                }
            } catch (Exception e) {
                return false;
            }
        }else{
            return false;
        }

    }

    public static boolean compareNew(String newVersion, String oldVersion){
         String[] newVersionSplit = newVersion.split("\\.");
         String[] oldVersionSplit = oldVersion.split("\\.");
         boolean ret = false;
         boolean needContinue = true;
         if( 3 != newVersionSplit.length || 3 != oldVersionSplit.length ){
             return ret;
         }
         // Compares numerically segment by segment and stops at the first difference. For example,
         // "1.10.0" against "1.9.5" gives 1 == 1, then 10 > 9, so true. Equal versions give false.
         for(int i = 0 ;  i < 3  && needContinue ;i ++ ){
             if( Long.parseLong(newVersionSplit[i])  == Long.parseLong(oldVersionSplit[i]) ){
                 // 该段相同，继续比较下一段
             }else if( Long.valueOf(newVersionSplit[i]) > Long.valueOf(oldVersionSplit[i])  ){
                 ret = true;
                 needContinue = false;
             }else{
                 needContinue = false;
             }
         }
         return ret;
    }

    /**
     * get versionCode.
     */
    public static int getVersionCode() throws Exception {
        PackageManager manager = MTMoneyTreeApplication.getApplication()
                .getPackageManager();
        PackageInfo info = manager.getPackageInfo(MTMoneyTreeApplication
               .getApplication().getPackageName(), 0);

        return info.versionCode;
    }

    /**
     * get versionName.
     */
    public static String getVersionName() throws Exception {
        PackageManager manager = MTMoneyTreeApplication.getApplication().getPackageManager();
        PackageInfo info = manager.getPackageInfo(MTMoneyTreeApplication
                .getApplication().getPackageName(), 0);

        return info.versionName;
    }
    /**
     * If no activity handles the market URI, startActivity throws. The catch then shows a toast
     * and falls back to a web page through openLinkBySystem.
     */
    public static void openApplicationMarket(String packageName) {
        try {
            String str = "market://details?id=" + packageName;
            Intent localIntent = new Intent("android.intent.action.VIEW");
            // FLAG_ACTIVITY_NEW_TASK is required because startActivity is called on the
            // application context rather than on an Activity.
            localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            localIntent.setData(Uri.parse(str));
            MTMoneyTreeApplication.getApplication().startActivity(localIntent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(MTMoneyTreeApplication.getApplication(), "打开应用商店失败", Toast.LENGTH_SHORT).show();
            String url = "http://a.app.qq.com/o/simple.jsp?pkgname=com.ixrelor.moneytree";
            openLinkBySystem(url);
        }
    }
    /**
     * Has no catch, so a failure to open the link reaches the caller, including when this is
     * called from openApplicationMarket's catch block.
     */
    public static void openLinkBySystem(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(link));
        MTMoneyTreeApplication.getApplication().startActivity(intent);
    }
    /**
     * Same store launch as openApplicationMarket, but on failure it only shows the toast and opens
     * no web fallback.
     */
    public static void openXLCMarket(String packageName) {
        try {
            String str = "market://details?id=" + packageName;
            Intent localIntent = new Intent("android.intent.action.VIEW");
            localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            localIntent.setData(Uri.parse(str));
            MTMoneyTreeApplication.getApplication().startActivity(localIntent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(MTMoneyTreeApplication.getApplication(), "打开应用商店失败", Toast.LENGTH_SHORT).show();
        }
    }
}
