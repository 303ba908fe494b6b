/*
 * Builds a home menu from a mainmenu.json file kept under the app's www folder for the current H5
 * version, and opens the screen a menu entry points to. initH5 reads that file and splits its
 * items into two shared static lists, visible and invisible. The split uses permission keys,
 * user-picked ids and free ids taken from preferences. initH5 then stores the highest visible
 * group, reorders the visible items by the current user level's order and builds the user's
 * favourite ordering. The static lists are shared by every instance, so each call to initH5 or
 * savesVisibleItems replaces what other fragments see. showFunction checks level and permission
 * before calling turnToShow, which either starts a native activity or hands a URL to skipH5.
 */
package com.ixrelor.moneytree.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.ixrelor.moneytree.MTMoneyTreeApplication;
import com.ixrelor.moneytree.MTPhoneGapWebActivity;
import com.ixrelor.moneytree.MTStockChosenGoldCombinationActivity;
import com.ixrelor.moneytree.MTTodayTopAssignNewsActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.mainmenu.MainMenu;
import com.ixrelor.moneytree.model.mainmenu.MainmenuItems;
import com.ixrelor.moneytree.model.mainmenu.MainmenuJson;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTFileUtil;
import com.ixrelor.moneytree.util.MTTouchHistoryUtil;
import com.ixrelor.moneytree.util.SavePreferenceUtil;
import com.ixrelor.moneytree.view.MTLoginDialog;
import com.ixrelor.moneytree.view.MTUpgradeDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MTH5BaseFragment extends MTBaseFragment {
    protected Activity mActivity;
    /**
     * Every item parsed from mainmenu.json, in file order, refilled by initH5;
     * calRealINVisibleItems compares its size with sVisibleItems.
     */
    protected ArrayList<MainmenuItems> mPageItemsList = new ArrayList<MainmenuItems>();
    protected SharedPreferences mSharedPreferences;
    /**
     * 备选资源 目前用于独立游客模式
     */
    protected int [] mFreeItems;
    /**
     * Item ids in display order, one list per user level; sortNormalItems picks the list whose
     * index equals the current user level and skips reordering when that level is not a valid
     * index.
     */
    protected ArrayList<ArrayList<Integer>> mUserOrder;
    /**
     * Visible items in favourite order, set by saveUserFavorite; with no saved favourites it is
     * the same list object as sVisibleItems, so later changes to that list show through here.
     */
    protected ArrayList<MainmenuItems> mUserFavoriteItems;

    public static final String fileName = "mainmenu.json";
    /**
     * Items the user may open, in display order; static, so shared by all instances and rewritten
     * by savesVisibleItems and sortNormalItems.
     */
    public static ArrayList<MainmenuItems> sVisibleItems = new ArrayList<MainmenuItems>();
    /**
     * Items without permission, padded with NULL_NAME placeholders so that each group starts at
     * the beginning of a row of NO_PERMISSION_INVISIBLE_ROW cells.
     */
    public static ArrayList<MainmenuItems> sINVisibleItems = new ArrayList<MainmenuItems>();
    final static String ALL = "all";
    final static String SHOW = "show";
    final static String NO_PERMISSION = "noPermission";
    /**
     * Cells per row in the no-permission grid; the padding in savesVisibleItems rounds each group
     * up to a multiple of this.
     */
    final static int NO_PERMISSION_INVISIBLE_ROW = 4;
    final static int NORMAL_COUNT = 7;
    /**
     * Name given to the blank placeholder items that pad sINVisibleItems; no id or key is set on
     * them here.
     */
    public static final String NULL_NAME = "空的标志";
    /**
     * Created on the first skipH5 call and reused afterwards, with its extras overwritten on each
     * call.
     */
    private Intent mH5Intent;
    private MTUserInfoManager mUserInfo = null;
    private MTUpgradeDialog mUpgradeDialog;
    private MTLoginDialog mLoginDialog;

    @Override
    public boolean isDisable() {
        return false;
    }
    @Override
    public void removeFromParent(View v) {
        // Detaches the view from its parent group so it can be added elsewhere; a null view or a
        // view with no parent is left alone.
        if (null!=v) {
            ViewGroup parentView = (ViewGroup) v.getParent();
            if (null != parentView) {
                parentView.removeView(v);
            }
        }
    }

    @Override
    public void onResponse(Object res, String flag, boolean isCache) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Stored before super.onCreate so that the login dialog, initH5 and the other methods that
        // read mActivity have it ready.
        mActivity = getActivity();
        mLoginDialog = new MTLoginDialog(mActivity, R.style.LoginDialog);
        super.onCreate(savedInstanceState);
    }

    public void initH5() {
        // Needs onCreate to have run, since it uses mActivity. When the read gives null or an
        // empty string nothing is changed, and the lists keep their previous contents.
        mSharedPreferences = mActivity.getSharedPreferences(mActivity
                .getPackageName(), Context.MODE_PRIVATE);
        String resouces = mSharedPreferences.getString("ALL_RESOURCE_KEYS", "");
        String userFuns = mSharedPreferences.getString("ALL_USERFUN_KEYS", "");
        String path = getNaviPath();
        MTFileUtil.chmodReadAndWrite(path);
        String jsonData = MTFileUtil.readStringFromeFile(path);
        if(null != jsonData && !jsonData.equals("")){
            MainmenuJson mainmenu = JSON.parseObject(jsonData, MainmenuJson.class);
            mFreeItems = mainmenu.getFreeItems();
            mUserOrder = mainmenu.getUserOrder();
            mPageItemsList.clear();
            mPageItemsList.addAll((ArrayList<MainmenuItems>) mainmenu.getItems());
            // The split must come first, because every later step reads sVisibleItems.
            this.savesVisibleItems(mPageItemsList,resouces, userFuns,mFreeItems);

            MainMenu.getInstance().init(sVisibleItems);
            this.saveVisibleItems(sVisibleItems);
            // saveUserFavorite runs last so that it works on the list already reordered by user
            // level.
            this.sortNormalItems(sVisibleItems);//在保存用户级别的前提下调用此函数
            this.saveUserFavorite();
        }
    }

    private void saveVisibleItems(ArrayList<MainmenuItems> mSortOutItems) {
        // Stores the largest group number among the visible items as the user's top level; an
        // empty list stores -1. Example: groups 0, 2 and 1 store 2.
        int groupTemp = -1;
        for (MainmenuItems mainmenuItems : mSortOutItems) {
            if (mainmenuItems.getGroup()>groupTemp) {
                groupTemp = mainmenuItems.getGroup();
            }
        }
        SavePreferenceUtil.save(MTMoneyTreeApplication.getApplication(), MTConst.USER_TOP_LEVEL, groupTemp);
    }

    protected void sortNormalItems(List<MainmenuItems> mSortOutItems) {
        // Moves items whose ids appear in the user level's order list to the front, in that list's
        // order, and keeps the rest after them in their old order. Example: order [5, 2] with item
        // ids [1, 2, 3, 5] gives [5, 2, 1, 3]. Any exception is swallowed.
        try {
            if (mSortOutItems!=null&& mSortOutItems.size()>0) {
                int userLevel = MTUserInfoManager.getInstance(getActivity()).getUserLevel();
                if (mUserOrder!=null&&mUserOrder.size()>userLevel) {
                    ArrayList<MainmenuItems> normalSevenItems = new ArrayList<MainmenuItems>();
                    ArrayList<MainmenuItems> remainItems = new ArrayList<MainmenuItems>();
                    ArrayList<Integer> normalSeven = mUserOrder.get(userLevel);
                    // An id listed once but held by several items adds each of those items, in
                    // list order.
                    for (int i = 0; i < normalSeven.size(); i++) {
                        int id = normalSeven.get(i);
                        for (int j = 0; j < mSortOutItems.size(); j++) {
                            MainmenuItems item = mSortOutItems.get(j);
                            if (id==item.getId()){
                                normalSevenItems.add(item);
                            }
                        }
                    }
                    for (int j = 0; j < mSortOutItems.size(); j++) {
                        MainmenuItems item = mSortOutItems.get(j);
                        boolean IsNormalSeven = false;
                        for (int i = 0; i < normalSeven.size(); i++) {
                            int id = normalSeven.get(i);
                            if (id==item.getId()){
                                IsNormalSeven = true;
                                break;
                            }
                        }
                        if (!IsNormalSeven) {
                            remainItems.add(item);
                        }
                    }
                    // Both lists are built before sVisibleItems is cleared, which matters because
                    // initH5 passes sVisibleItems itself as mSortOutItems; when no id matches, the
                    // list is left unchanged.
                    if (normalSevenItems.size()>0) {
                        sVisibleItems.clear();
                        sVisibleItems.addAll(normalSevenItems);
                        sVisibleItems.addAll(remainItems);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    protected void saveUserFavorite() {
        // Reads a comma-separated id list saved under the user id, or under a fixed guest key when
        // nobody is logged in. From it mUserFavoriteItems is built: non-favourite items first,
        // then the favourites in the saved order.
        mSharedPreferences = mActivity.getSharedPreferences(mActivity
                .getPackageName(), Context.MODE_PRIVATE);
        String userId;
        if (!MTUserInfoManager.getInstance(mActivity).haveLogined()) {
            userId = "YOUKE_ID";
        }else {
            userId = MTUserInfoManager.getInstance(mActivity).getUserId();
        }
        String userFavorite = mSharedPreferences.getString(userId, "");//用户需要展示的功能，应与菜单项的id对应
        if(userFavorite.equals("")){
            mUserFavoriteItems = sVisibleItems;
        }else{
            String[] idsStr = userFavorite.split(",");
            int[] idsInt = new int[idsStr.length];
            for (int i = 0; i < idsStr.length; i++) {
                // The pattern accepts only whole non-negative integers without leading zeros; any
                // other token becomes -1 and is skipped unless some item has id -1.
                if (idsStr[i].matches("^[1-9]\\d*|0$")) {
                    idsInt[i]=Integer.valueOf(idsStr[i]);
                }else {
                    idsInt[i]=-1;
                }
            }
            ArrayList<MainmenuItems>  tempItems = new ArrayList<MainmenuItems>();
            tempItems.addAll(sVisibleItems);

            ArrayList<MainmenuItems>  saveFavo = new ArrayList<MainmenuItems>();
            // saveFavo follows the order of the saved ids, not the menu order; a repeated id adds
            // its item again.
            for (int i = 0; i < idsInt.length; i++) {
                for (int m = 0; m <tempItems.size(); m++) {
                    if (idsInt[i]==tempItems.get(m).getId()) {
                        saveFavo.add(tempItems.get(m));
                    }
                }
            }

            boolean hasFavo = false;
            // Each non-favourite found at index j is rotated to index 0 by adjacent swaps, which
            // shifts the earlier items right by one. Items after j do not move, so each item is
            // visited once. Favourites end at the tail and non-favourites at the front in reverse
            // order. Example: [A, B, C, D] with B and D as favourites gives [C, A, B, D].
            for (int j = 0; j < tempItems.size(); j++) {
                MainmenuItems item = tempItems.get(j);
                for (int i = 0; i < idsInt.length; i++) {
                    if (item.getId()==idsInt[i]) {
                        hasFavo = true;
                        break;
                    }
                }
                if (hasFavo) {
                    hasFavo = false;
                }else {
                    if (j!=0) {
                        MainmenuItems temp = tempItems.get(j);
                        if (j>0) {
                            for (int x = j; x > 0; x--) {
                                Collections.swap(tempItems, x, x-1);
                            }
                        }
                        tempItems.set(0, temp);
                    }
                }
            }
            // Overwrites the tail from the back with saveFavo, which puts the favourites in saved
            // order. Continuing the example with saved ids for D then B, the tail becomes D, B and
            // the result is [C, A, D, B]. When saveFavo is longer than the number of favourites in
            // the list, as with a repeated id, the overwrite also covers non-favourite slots.
            int yy = saveFavo.size()-1;
            for (int i = tempItems.size()-1; i >=0; i--) {
                if (yy>=0) {
                    tempItems.set(i, saveFavo.get(yy));
                    yy--;
                }
            }
            mUserFavoriteItems = tempItems;
        }
    }

    protected String getNaviPath() {
        // Builds the path parent-of-files-dir/www/H5_VERSION/mainmenu.json, first creating the www
        // folder and setting its permissions. With no stored version, string concatenation writes
        // the text null as that folder name.
        String appDirPath = mActivity.getFilesDir().getParent();
        String dirPath = appDirPath + File.separator + "www";
        new File(dirPath).mkdirs();
        MTFileUtil.chmodReadAndWrite(dirPath);
        // 当前H5资源版本
        String nowVersion = mActivity.getSharedPreferences(mActivity
                .getPackageName(), Context.MODE_PRIVATE).getString(
                "H5_VERSION", null);
        return dirPath + File.separator + nowVersion + File.separator
                + fileName;
    }

    protected int calRealINVisibleItems() {
        // 不计入空的标志占位项
        return mPageItemsList == null ? 0 : mPageItemsList.size()
                - sVisibleItems.size();
    }

    /**
     * 将标签分成可显示和不可显示的两组
     *
     * @param list 包含所有的标签信息
     * @param permission 由服务器传过来的key列表（逗号分隔），用来描述用户拥有权限的标签
     * @param allFun 用户自选功能的id列表（逗号分隔）
     * @param freeFun mainmenu.json中游客也可见的标签id数组
     */
    public static void savesVisibleItems(List<MainmenuItems> list, String permission, String allFun, int[] freeFun) {

        // With a null list or a null free-id array, both static lists keep their old contents.
        if (list == null || freeFun == null) {
            return;
        }
        sVisibleItems.clear();
        sINVisibleItems.clear();

        String[] keys = permission.split(",");

        String[] idsStr = allFun.split(",");
        int[] idsInt = new int[idsStr.length];
        for (int i = 0; i < idsStr.length; i++) {
            // An empty token, as from an empty string or a doubled comma, becomes
            // Integer.MAX_VALUE so it matches no ordinary id. A token that is not a number makes
            // Integer.valueOf throw NumberFormatException out of this method.
            if (idsStr[i].equals("")) {
                idsInt[i] = Integer.MAX_VALUE;
            } else {
                idsInt[i] = Integer.valueOf(idsStr[i]);
            }
        }
        //对目前没有权限显示的一组进行排版，总的来说就是需要将其处于同行靠左
            //获得一开始进行分组的依据
            boolean firstInvisibleAdd = true;
            int lastGroup = 0;

            for (int j = 0; j < list.size(); j++) {
                MainmenuItems item = list.get(j);
                int id = item.getId();
                String key = item.getKey();
                // The three sources are walked in one loop up to the longest length. At each index
                // it checks the key, then the user-picked id, then the free id. The first match
                // adds the item once and stops, so an item that qualifies in several ways is not
                // duplicated.
                int length = maxCal(keys.length, idsInt.length, freeFun.length);
                boolean isFlag = false;
                for (int i = 0; i < length; i++) {
                    if (i < keys.length) {//判断是否是当前用户可见资源
                        String tempKey;
                        if (keys[i].equals("")) {
                            tempKey = "";
                        }else {
                            // The substring spans the whole token, so the key must equal the token
                            // exactly.
                            tempKey = keys[i].substring(0, keys[i].length());
                        }
                        if (key.equals(tempKey)) {
                            sVisibleItems.add(item);
                            isFlag = true;
                            break;
                        }
                    }
                    if (i < idsInt.length){//判断是否是当前用户用户自选
                        int tempInt = idsInt[i];
                        if (id==tempInt) {
                            sVisibleItems.add(item);
                            isFlag = true;
                            break;
                        }
                    }
                    if (i < freeFun.length){//判断是否是免费资源
                        int tempInt = freeFun[i];
                        if (id==tempInt) {
                            sVisibleItems.add(item);
                            isFlag = true;
                            break;
                        }
                    }
                }
                if(!isFlag){//判断是否是当前用户不可见(直接按顺序添加进去,然后对数据进行相应的处理)
                    if (firstInvisibleAdd) {
                        lastGroup = item.getGroup();
                        firstInvisibleAdd = false;
                        sINVisibleItems.add(item);
                    }else {
                        // Groups are compared only with the previous invisible item, so a group
                        // that reappears after another group starts a new row.
                        if (lastGroup==item.getGroup()) {
                            sINVisibleItems.add(item);
                        }else {
                            lastGroup = item.getGroup();
                            //需要根据这一行的元素补充空的格子
                            int temp = sINVisibleItems.size() % NO_PERMISSION_INVISIBLE_ROW;
                            int userNeedBlack = 0;
                            if (temp != 0) {
                                userNeedBlack = NO_PERMISSION_INVISIBLE_ROW - temp;
                            }
                            for (int i = 0; i < userNeedBlack; i++) {
                                MainmenuItems t = new MainmenuItems();
                                t.setName(NULL_NAME);
                                sINVisibleItems.add(t);
                            }
                            sINVisibleItems.add(item);
                        }
                    }
                }
            }
    }

    private static int maxCal(int length,int length2,int length3){
        // Returns the largest of the three lengths, so the loop covers every entry of each source.
        int max = length>length2?length:length2;
        max = max>length3?max:length3;
        return max;
    }
    //获取用户数据信息
    protected MTUserInfoManager getUserInfo(){
        // Falls back to the shared MTUserInfoManager instance whenever mUserInfo is null.
        return mUserInfo==null?MTUserInfoManager.getInstance(mActivity):mUserInfo;
    }
    public void showFunction(String permission, String tip, String source, String type, String native_ios_main_stockCombine, String hybrid_url, String native_android_theme,String title,String saveKey) {
        // At user level 0 the entry opens without a permission check. At other levels it opens
        // only when the user holds the permission or the permission string is empty; otherwise
        // nothing happens.
        if (MTUserInfoManager.getInstance(mActivity)
                .getUserLevel() == 0) {
            turnToShow(type, native_ios_main_stockCombine, hybrid_url, title, saveKey);
        }else {
            boolean havePermission = MTUserInfoManager.getInstance(
                    mActivity).getPermission(permission);
            if (havePermission || permission.equals("")) {
                turnToShow(type, native_ios_main_stockCombine, hybrid_url, title, saveKey);
            }
        }
    }

    protected void turnToShow(String type, String native_ios_main_stockCombine,
                              String url, String title, String saveKey) {
        // Only the native and url types are handled; any other type, or a native name not listed
        // below, does nothing.
        if ("native".equals(type)) {
            if ("selectedstockIndexBuffett".equals(native_ios_main_stockCombine)) {
                MTTouchHistoryUtil.getInstance(mActivity).saveTouchEvent(1002, "stockHomePage", "hXJZH");//组合推荐按键
                Intent intent = new Intent(mActivity,
                        MTStockChosenGoldCombinationActivity.class);
                intent.putExtra("Combination_type", 1);//巴菲特组合
                startActivity(intent);
                // Slides the new screen in from the right as the current one moves left; this call
                // has to follow startActivity to apply to that transition.
                mActivity.overridePendingTransition(R.anim.come_from_right,
                        R.anim.move_to_left);
            } else if ("firestockIndexFunnel".equals(native_ios_main_stockCombine)) {
                MTTouchHistoryUtil.getInstance(mActivity).saveTouchEvent(1002, "stockHomePage", "hZSZHBtn");//漏斗战法推荐按键
                Intent intent = new Intent(mActivity,
                        MTStockChosenGoldCombinationActivity.class);
                intent.putExtra("Combination_type", 2);//漏斗战法组合
                startActivity(intent);
                mActivity.overridePendingTransition(R.anim.come_from_right,
                        R.anim.move_to_left);
            } else if ("orgnews".equals(native_ios_main_stockCombine)) {
                MTTouchHistoryUtil.getInstance(mActivity).saveTouchEvent(1002, "stockHomePage", "hJGJMBtn");//机构新闻按键
                Intent intent = new Intent(mActivity,
                        MTTodayTopAssignNewsActivity.class);
                intent.putExtra("NEWS_TYUPE_ID", 71);
                startActivity(intent);
                mActivity.overridePendingTransition(R.anim.come_from_right,
                        R.anim.move_to_left);
            }
        } else if ("url".equals(type)) {
            // The url branch logs the tap under the caller's saveKey before opening the page.
            MTTouchHistoryUtil.getInstance(mActivity).saveTouchEvent(1002, saveKey);//保存埋点
            skipH5(url, title);
        }
    }
    public void skipH5(String path, String content) {
        if (mH5Intent == null) {
            mH5Intent = new Intent(mActivity, MTPhoneGapWebActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP makes Android close the activities above an existing web
            // activity in the task, instead of stacking a new copy above them.
            mH5Intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        mH5Intent.putExtra("KEY_H5_PATH", path);
        mH5Intent.putExtra("KEY_H5_CONTENT", content);
        startActivity(mH5Intent);
        mActivity.overridePendingTransition(R.anim.come_from_right,
                R.anim.move_to_left);
    }

}
