/*
 * Holds the app's one list of main-menu entries and opens the screen or web page each entry points
 * to. The list is filled either from the caller's items or from a mainmenu.json file whose folder
 * depends on a stored H5_VERSION value. Opening an entry goes through openFunction, which checks
 * the user's level and permission, then turnToShow, which picks a native activity by key or hands
 * a URL to the web activity through skipH5. Every screen change uses the same slide-in-from-right
 * transition.
 */
package com.ixrelor.moneytree.model.mainmenu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.ixrelor.moneytree.LiveRoom;
import com.ixrelor.moneytree.MTMoneyTreeApplication;
import com.ixrelor.moneytree.MTPhoneGapWebActivity;
import com.ixrelor.moneytree.MTStockChosenGoldCombinationActivity;
import com.ixrelor.moneytree.MTTodayTopAssignNewsActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.fragment.home.MTLFSListingActivity;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.simulatedtrading.MTSimulatedStockTradingActivity;
import com.ixrelor.moneytree.util.MTFileUtil;
import com.ixrelor.moneytree.util.MTTouchHistoryUtil;
import com.ixrelor.moneytree.view.MTLoginDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainMenu {
    /**
     * Shared by every caller through the single instance; lookups by position and by id both read
     * this list in insertion order.
     */
    private ArrayList<MainmenuItems> mMenuList;
    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static MainMenu instance = new MainMenu();
    private MTLoginDialog mLoginDialog;

    private MainMenu() {
        mMenuList = new ArrayList<MainmenuItems>();
    }

    public static MainMenu getInstance() {
        return instance;
    }

    /**
     * Replaces the whole menu: the old entries are cleared first, then the given items are copied
     * by reference into this list, so later changes to the caller's list itself do not change the
     * menu.
     */
    public void init(ArrayList<MainmenuItems> list) {
        if (mMenuList == null) {
            mMenuList = new ArrayList<MainmenuItems>();
        }
        mMenuList.clear();
        mMenuList.addAll(list);
    }

    public void add(MainmenuItems i) {
        if (mMenuList == null) {
            mMenuList = new ArrayList<MainmenuItems>();
        }
        mMenuList.add(i);
    }

    /**
     * Returns null for an index at or past the end, so callers must check before use.
     */
    public MainmenuItems get(int index) {
        if (mMenuList != null) {
            if (index < mMenuList.size()) {
                return mMenuList.get(index);
            }
        }
        return null;
    }

    /**
     * Returns false without opening anything when the index is past the end; otherwise the result
     * of the item overload.
     */
    public boolean openFunction(Activity context, int index) {
        if (mMenuList != null) {
            if (index < mMenuList.size()) {
                return openFunction(context, mMenuList.get(index));
            }
        }
        return false;
    }

    /**
     * Opens the first entry whose id matches and returns that entry even if opening it did
     * nothing; returns null if no id matches.
     */
    public MainmenuItems openFunctionById(Activity context, int id) {
        MainmenuItems items = null;
        if (mMenuList != null) {
            for (int i = 0; i < mMenuList.size(); i++) {
                MainmenuItems temp = mMenuList.get(i);
                if (temp.getId() == id) {
                    items = temp;
                    openFunction(context, mMenuList.get(i));
                    break;
                }
            }
        }
        return items;
    }

    public MainmenuItems findFunctionById(int id) {
        MainmenuItems items = null;
        if (mMenuList != null) {
            for (int i = 0; i < mMenuList.size(); i++) {
                MainmenuItems temp = mMenuList.get(i);
                if (temp.getId() == id) {
                    items = temp;
                    break;
                }
            }
        }
        return items;
    }

    /**
     * Opens the entry with the highest id among those whose name contains "模型". For example, with
     * matching ids 5 and 9, id 9 is opened; on equal ids the earlier entry is kept because the
     * comparison is strict.
     */
    public boolean openFunctionModel(Activity context) {
        boolean isOpenSuccess = false;
        if (mMenuList != null) {
            MainmenuItems temp = null;
            for (int i = 0; i < mMenuList.size(); i++) {
                MainmenuItems item = mMenuList.get(i);
                if (item.getName().contains("模型")) {
                    if (temp == null) {
                        temp = item;
                    } else if (temp.getId() < item.getId()) {
                        temp = item;
                    }
                }
            }

            if (temp != null) {
                isOpenSuccess = openFunction(context, temp);
            }

        }
        return isOpenSuccess;
    }

    /**
     * Passes an empty permission name, which the next overload accepts without a permission match,
     * so items opened this way are never refused. The item's key is used both as the native key
     * and as saveKey, and its name arrives in turnToShow as urlTitle.
     */
    public boolean openFunction(Activity context, MainmenuItems items) {
        return openFunction(context, "", items.getPrivilege().getPriMsg(),
                items.getPrivilege().getNoPriUrl(), items.getType(),
                items.getKey(), items.getContent(), items.getName(),
                items.getTitle(), items.getKey());
    }

    /**
     * Returns true whenever turnToShow was called, not whether a screen actually opened; an
     * unknown key or type still yields true.
     */
    public boolean openFunction(Activity context, String permissionName, String dialogHint,
                                String permissionUrl, String type, String key, String url,
                                String urlName, String urlTitle, String saveKey) {
        boolean isOpenSuccess;
        int userLevel = MTUserInfoManager.getInstance(null).getUserLevel();
        // A level of 0 skips the permission lookup entirely.
        if (userLevel == 0) {
            turnToShow(context, type, key, url, urlName, saveKey);
            isOpenSuccess = true;
        } else {
            boolean isPermission = MTUserInfoManager.getInstance(null).getPermission(permissionName);
            // permissionName must be non-null here; with an empty name the item opens whatever
            // getPermission returned.
            if (isPermission || permissionName.equals("")) {
                turnToShow(context, type, key, url, urlName, saveKey);
                isOpenSuccess = true;
            } else {
                isOpenSuccess = false;
            }
        }
        return isOpenSuccess;
    }


    /**
     * Only "native" and "url" types do anything; any other type, or a native key not listed below,
     * returns silently.
     */
    protected void turnToShow(Activity context, String type, String key, String url, String urlTitle, String saveKey) {

        if ("native".equals(type)) {
            // The first two keys open the same activity and differ only in Combination_type, 1 or
            // 2.
            if ("selectedstockIndexBuffett".equals(key)) {
                MTTouchHistoryUtil.getInstance(context).saveTouchEvent(Integer.valueOf(1002), "stockHomePage", "hXJZH");
                Intent intent = new Intent(context, MTStockChosenGoldCombinationActivity.class);
                intent.putExtra("Combination_type", 1);
                context.startActivity(intent);
                context.overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);

            } else if ("firestockIndexFunnel".equals(key)) {
                MTTouchHistoryUtil.getInstance(context).saveTouchEvent(Integer.valueOf(1002), "stockHomePage", "hZSZHBtn");
                Intent intent = new Intent(context, MTStockChosenGoldCombinationActivity.class);
                intent.putExtra("Combination_type", 2);
                context.startActivity(intent);
                context.overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);

            } else if ("orgnews".equals(key)) {
                MTTouchHistoryUtil.getInstance(context).saveTouchEvent(Integer.valueOf(1002), "stockHomePage", "hJGJMBtn");
                Intent intent = new Intent(context, MTTodayTopAssignNewsActivity.class);
                intent.putExtra("NEWS_TYUPE_ID", 71);
                context.startActivity(intent);
                context.overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);

            } else if ("chip_lock".equals(key)) {
                Intent intent = new Intent(context, MTLFSListingActivity.class);
                context.startActivity(intent);
                context.overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);

            } else if ("stock_simulation".equals(key)) {
                // Without login the screen is not opened; a login dialog is shown instead.
                if (MTUserInfoManager.getInstance(context).haveLogined()) {
                    Intent intent = new Intent(context, MTSimulatedStockTradingActivity.class);
                    intent.putExtra("FLAG", 1);
                    intent.putExtra("index", 3);
                    context.startActivity(intent);
                    context.overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
                } else {
                    MTLoginDialog loginDialog = new MTLoginDialog(context, R.style.LoginDialog);
                    loginDialog.show();
                }

            } else if ("video_live".equals(key)) {
                Intent intent = new Intent(context, LiveRoom.class);
                intent.putExtra("url", url);
                context.startActivity(intent);
                context.overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
            }
        } else if ("url".equals(type)) {
            // The touch event is recorded under saveKey before the page opens, so each URL entry
            // is logged by its own key.
            MTTouchHistoryUtil.getInstance(context).saveTouchEvent(Integer.valueOf(1002), saveKey);
            skipH5(context, url, urlTitle);
        }
    }

    /**
     * The title is passed under KEY_H5_CONTENT, not under a title key.
     */
    public void skipH5(Activity context, String path, String title) {
        Intent mH5Intent = new Intent(context, MTPhoneGapWebActivity.class);
        // CLEAR_TOP means that if the web activity is already in the task, the activities above it
        // are closed and it is reused rather than stacked again.
        mH5Intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mH5Intent.putExtra("KEY_H5_PATH", path);
        mH5Intent.putExtra("KEY_H5_CONTENT", title);
        context.startActivity(mH5Intent);
        context.overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
    }

    /**
     * Builds <app data dir>/www/<H5_VERSION>/mainmenu.json, creating the www folder if needed. If
     * H5_VERSION was never saved, Java string joining puts the word null in place of the version.
     */
    protected static String getNaviPath() {
        String appDirPath = MTMoneyTreeApplication.getApplication().getFilesDir()
                .getParent();
        final String dirPath = appDirPath + File.separator + "www";
        new File(dirPath).mkdirs();
        MTFileUtil.chmodReadAndWrite(dirPath);
        String nowVersion = MTMoneyTreeApplication.getApplication()
                .getSharedPreferences(MTMoneyTreeApplication.getApplication().getPackageName(),
                        Context.MODE_PRIVATE).getString("H5_VERSION", null);
        final String fileName = "mainmenu.json";
        return dirPath + File.separator + nowVersion + File.separator + fileName;
    }

    /**
     * Returns null when the file gives no text or an empty string; otherwise fastjson maps the
     * text onto MainmenuJson.
     */
    private static MainmenuJson initFunctions() {
        String path = getNaviPath();
        MTFileUtil.chmodReadAndWrite(path);
        String jsonData = MTFileUtil.readStringFromeFile(path);
        MainmenuJson mainmenu = null;
        if (jsonData != null && !jsonData.equals("")) {
            mainmenu = JSON.parseObject(jsonData, MainmenuJson.class);
        }
        return mainmenu;

    }

    /**
     * Returns an empty list instead of null when the file could not be read or parsed to an
     * object.
     */
    public static List<MainmenuItems> gotoFuntions() {
        MainmenuJson mainmenuJson = initFunctions();
        if (mainmenuJson == null) {
            return new ArrayList<MainmenuItems>();
        }
        List<MainmenuItems> mainmenuItemses = mainmenuJson.getItems();
        return mainmenuItemses;
    }

    /**
     * getNaviPath uses its own local literal, so changing this constant alone does not change
     * which file is read.
     */
    public static final String fileName = "mainmenu.json";

}
