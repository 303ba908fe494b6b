/*
 * An Activity that lets the user move menu items between a shown list and a pool of all other
 * items, then saves the result and hands it back. Both lists arrive as the "show" and "all" extras
 * and are bound to three grids through DispalyGridAdapter instances in modes 1, 2 and 0. The
 * Activity also serves as the ModifyData callback, so adapter add and delete calls reorder the two
 * lists in place and refresh the grids. On the back key, the shown order is written to preferences
 * and both lists are returned with RESULT_OK_SETTING.
 */
package com.ixrelor.moneytree.fragment.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.BaseAdapter;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.mainmenu.MainmenuItems;

import java.util.ArrayList;

public class MTHomeModelSetting extends Activity implements View.OnClickListener, ModifyData {

    /**
     * The result code that backLastActivity passes to setResult, so the caller can tell this
     * screen's answer apart.
     */
    public static final int RESULT_OK_SETTING = 7;
    private Context mSelf;
    private MTHomeGridView mShowGridView, mNotShowGridView, mNoPermissionGrid;
    private BaseAdapter mShowAdapter, mNotShowAdapter, mNoPermissionAdapter;

    private MTUserInfoManager mUserInfo = null;
    /**
     * add and delete clear and refill both lists in place rather than reassigning the fields.
     */
    private ArrayList<MainmenuItems> mShowsFunction = new ArrayList<MainmenuItems>();
    private ArrayList<MainmenuItems> mAllFuncitons = new ArrayList<MainmenuItems>();

    public static final String SHARE_PRE_SHOWS_HOME = "share_pre_shows_home";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSelf = this;
        setContentView(R.layout.activity_function_setting);
        initModel();
        setupView();
    }

    private void initModel(){
        mUserInfo = getUserInfo();
        getSharedPreferences(SHARE_PRE_SHOWS_HOME, MODE_PRIVATE);
        Intent intent = getIntent();
        ArrayList<MainmenuItems> shows = intent.getParcelableArrayListExtra("show");
        ArrayList<MainmenuItems> all = intent.getParcelableArrayListExtra("all");
        // Both extras must be present, because addAll on a missing (null) extra throws
        // NullPointerException.
        mShowsFunction.addAll(shows);
        mAllFuncitons.addAll(all);
    }

    public void setupView() {
        mShowGridView = (MTHomeGridView) findViewById(R.id.home_shows_7title_setting);
        mShowAdapter = new DispalyGridAdapter(mSelf, 1, mShowsFunction,
                getLightType());
        mShowGridView.setAdapter(mShowAdapter);

        ((DispalyGridAdapter) mShowAdapter).setInterModifyData(this);

        mNotShowGridView = (MTHomeGridView) findViewById(R.id.home_shows_moretitle_setting);
        mNotShowAdapter = new DispalyGridAdapter(mSelf, 2, mAllFuncitons,
                getLightType());
        mNotShowGridView.setAdapter(mNotShowAdapter);

        ((DispalyGridAdapter) mNotShowAdapter).setInterModifyData(this);

        mNoPermissionGrid = (MTHomeGridView) findViewById(R.id.home_shows_nopermission_setting);
        // The no-permission grid reads the same pool as the second grid but gets no ModifyData
        // callback, so here it is only refreshed.
        mNoPermissionAdapter = new DispalyGridAdapter(mSelf, 0, mAllFuncitons,
                getLightType());
        mNoPermissionGrid.setAdapter(mNoPermissionAdapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                overridePendingTransition(R.anim.come_from_left, R.anim.move_to_right);
                break;

            default:
                break;
        }
    }

    @Override
    public void finish() {

        super.finish();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void add(int position) {
        Log.d("dodo","add position = "+position);
        // The chosen pool item is removed here and placed at the head of the shown list below.
        MainmenuItems mainmenuItems = mAllFuncitons.get(position);
        mAllFuncitons.remove(position);

        ArrayList<MainmenuItems> tempList = new ArrayList<MainmenuItems>();
        tempList.add(mainmenuItems);
        tempList.addAll(mShowsFunction); // 将add的item添加到头部

        ArrayList<MainmenuItems> saveList = new ArrayList<MainmenuItems>();
        // Worked example: with 8 shown items, prepending gives 9, and at i=7 the old seventh item
        // is saved and removed, leaving size 8 and ending the loop. That keeps the new item, six
        // old ones and the final item.
        for(int i=7;i<tempList.size()-1;i++){ //将最后一个（更多）放到最后，其它的面前移动一个
            saveList.add(tempList.get(i));
            tempList.remove(i);
        }

        mShowsFunction.clear();
        mShowsFunction.addAll(tempList); // 赋值到原始list
        mShowAdapter.notifyDataSetChanged();

        ArrayList<MainmenuItems> tempsAll = new ArrayList<MainmenuItems>();
        // The displaced items go back to the head of the pool, in reverse order of removal.
        for(int i=saveList.size()-1;i>-1;i--){//将删除上提的add的功能添加到头部
            tempsAll.add(saveList.get(i));
        }
        tempsAll.addAll(mAllFuncitons);

        mAllFuncitons.clear();
        mAllFuncitons.addAll(tempsAll);

        mNotShowAdapter.notifyDataSetChanged();
        mShowAdapter.notifyDataSetChanged();
        mNotShowAdapter.notifyDataSetChanged();
        mNoPermissionAdapter.notifyDataSetChanged();
    }

    @Override
    public void delete(int position) {
          Log.d("dodo","delete position = "+position);
        // The removed item is put first in the pool; the shown list shrinks with nothing moved up
        // to fill it.
        MainmenuItems mainmenuItems = mShowsFunction.get(position);
        mShowsFunction.remove(position);
        ((DispalyGridAdapter) mShowAdapter).setmDatas(mShowsFunction);
        mShowAdapter.notifyDataSetChanged();

        ArrayList<MainmenuItems> temps = new ArrayList<MainmenuItems>();
        temps.add(mainmenuItems);

        temps.addAll(mAllFuncitons);
        mAllFuncitons.clear();
        mAllFuncitons.addAll(temps);

        mNotShowAdapter.notifyDataSetChanged();
        mNoPermissionAdapter.notifyDataSetChanged();
    }

    private MTUserInfoManager getUserInfo() {
        // When no manager is cached, the singleton is fetched but not stored, so callers assign
        // the return value themselves.
        if (mUserInfo == null) {
            return MTUserInfoManager.getInstance(mSelf);
        }

        return mUserInfo;
    }

    /**
     * Returns whether the user is logged in, or false when no manager is available; each adapter
     * gets this at construction.
     */
    private boolean getLightType() {
        boolean flag = false;
        mUserInfo = getUserInfo();
        if (mUserInfo != null) {
            flag = mUserInfo.haveLogined();
        }
        return flag;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Preferences are saved before the result is sent, and super.onKeyDown still runs
            // after finish.
            saveSharedPre();
            backLastActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void saveSharedPre() {
        SharedPreferences sp = getSharedPreferences(SHARE_PRE_SHOWS_HOME, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        for (int i = 0; i < mShowsFunction.size(); i++) {
            // Each shown item's key is stored under its index as a string: "0", "1" and so on.
            editor.putString(String.valueOf(i), mShowsFunction.get(i).getKey());
        }
        // Clears higher-index keys left over from a longer earlier save, stopping at the first
        // index with no entry. Example: an earlier save of 8 items and a current one of 7 removes
        // "7".
        for (int i = mShowsFunction.size(); sp.contains(String.valueOf(i)); i++) {
            editor.remove(String.valueOf(i));
        }
        // commit writes synchronously, so the saved order is on disk before the result is
        // returned.
        editor.commit();

    }

    private void backLastActivity() {
        Intent intent = new Intent(this, MTHomeModelFunctionActivity.class);
        intent.putParcelableArrayListExtra("show", mShowsFunction);
        intent.putParcelableArrayListExtra("all", mAllFuncitons);
        setResult(RESULT_OK_SETTING, intent);
        finish();
    }

}
