/*
 * Shows menu items in two grids: one for the "show" list and one for the "all" list, both taken
 * from the launching intent. The second grid can be expanded or collapsed with the down and up
 * buttons. Both grids pick their light type from whether the user is logged in. Leaving through
 * the back button or back key returns both current lists to the caller with result code 6. A
 * result with code 7 for request code 8 replaces both lists and refreshes the first grid.
 */
package com.ixrelor.moneytree.fragment.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.mainmenu.MainmenuItems;

import java.util.ArrayList;

/**
 * 显示功能模块界面
 */
@Deprecated
public class MTHomeModelFunction extends Activity implements View.OnClickListener {

    /**
     * Result code set in backLastActivity when both lists are handed back to the caller.
     */
    public static final int RESULT_OK_SHOW = 6;
    /**
     * Request code matched in onActivityResult, where only the literal result code 7 causes a
     * reload.
     */
    public static final int SHOW_REQUEST_CODE = 8;

    private ScrollView mScrollView;// 滚动窗口
    private RelativeLayout mTitleArea; // 显示标题"显示模块"区域
    private ImageView mBackBtn;
    private LinearLayout mCloseArea;// 收起按钮区域
    private LinearLayout mOpenArea;
    private LinearLayout mUpNoPermissionLinear; // 上方收起按钮
    private LinearLayout mDownNoPermissionLinear; // 下方展开按钮
    private TextView mNoPermissionNumClose; // 展开状态下显示
    private TextView mNoPermissionNumOpen; // 收起状态下显示

    private DispalyGridAdapter mShowsAdapter; // 显示模块适配器
    private GridView mShowsGrid;
    private DispalyGridAdapter mNoPermissionAdapter; // 不显示模块适配器
    private MTHomeGridView mNoPermissionGrid;

    private ArrayList<MainmenuItems> mAllFunctionItems; // 全部数据源
    private ArrayList<MainmenuItems> mShowFunctionList; // 展示的栏目

    private Context mSelf;

    /**
     * Worked out each time the down button is pressed and used to set the collapsed area's top
     * margin; zero until then.
     */
    private float mDistanceOpenClose = 0;
    private LinearLayout m7TilteLinear; // 7个字父布局

    private MTUserInfoManager mUserInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSelf = this;
        setContentView(R.layout.activity_function_show);
        Intent intent = getIntent();
        // getParcelableArrayListExtra returns null when the extra is missing, so either list may
        // be null here.
        mShowFunctionList = intent.getParcelableArrayListExtra("show");
        mAllFunctionItems = intent.getParcelableArrayListExtra("all");
        initModel();
        setupView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initModel() {
        mUserInfo = getUserInfo();
    }

    public void setupView() {
        mTitleArea = (RelativeLayout) findViewById(R.id.home_shows_function);
        mScrollView = (ScrollView) findViewById(R.id.home_shows_function_sc);
        mBackBtn = (ImageView) findViewById(R.id.home_show_back_btn);
        mBackBtn.setOnClickListener(this);
        // 展开
        mOpenArea = (LinearLayout) findViewById(R.id.home_settingmore_linear_down);
        mNoPermissionNumOpen = (TextView) findViewById(R.id.more_nopermission_hint_down);
        mDownNoPermissionLinear = (LinearLayout) findViewById(R.id.down_more_btn);
        mDownNoPermissionLinear.setOnClickListener(this);
        // 折叠
        mCloseArea = (LinearLayout) findViewById(R.id.home_settingmore_linear_up);
        mNoPermissionNumClose = (TextView) findViewById(R.id.more_nopermission_hint_up);
        mUpNoPermissionLinear = (LinearLayout) findViewById(R.id.up_more_btn);
        mUpNoPermissionLinear.setOnClickListener(this);
        m7TilteLinear = (LinearLayout) findViewById(R.id.home_shows_7title_linear);
        // 显示标签
        mShowsAdapter = new DispalyGridAdapter(mSelf, 0, mShowFunctionList,getLightType());
        mShowsGrid = (GridView) findViewById(R.id.gv_functions);
        mShowsGrid.setAdapter(mShowsAdapter);
        // 不显示标签
        mNoPermissionGrid = (MTHomeGridView) findViewById(R.id.home_shows_nopermission);
        mNoPermissionAdapter = new DispalyGridAdapter(mSelf, 0, mAllFunctionItems, getLightType());
        mNoPermissionGrid.setAdapter(mNoPermissionAdapter);
    }

    private MTUserInfoManager getUserInfo() {
        // Fetches the singleton only while no manager is cached; otherwise returns the cached one.
        return (mUserInfo == null) ? MTUserInfoManager.getInstance(mSelf) : mUserInfo;
    }

    private boolean getLightType() {
        mUserInfo = getUserInfo();
        // Dark unless a manager exists and reports a login.
        boolean lightType = (mUserInfo != null) ? mUserInfo.haveLogined() : false;
        return lightType;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (SHOW_REQUEST_CODE == requestCode) {
            if (7 == resultCode) {
                mShowFunctionList = data.getParcelableArrayListExtra("show");
                mAllFunctionItems = data.getParcelableArrayListExtra("all");
                // Only the first grid's adapter gets the new list; the new "all" list is kept so
                // backLastActivity can pass it on.
                mShowsAdapter.setmDatas(mShowFunctionList);
                mShowsAdapter.notifyDataSetChanged();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The result is set here before super handles the key.
            backLastActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void backLastActivity() {
        Intent intent = new Intent(this, MTMyActivity.class);
        intent.putParcelableArrayListExtra("show", mShowFunctionList);
        intent.putParcelableArrayListExtra("all", mAllFunctionItems);
        // Both extras carry the current lists, including any replaced in onActivityResult.
        setResult(RESULT_OK_SHOW, intent);
        finish();
        // Called right after finish so the slide-out animation replaces the default exit
        // transition.
        overridePendingTransition(R.anim.come_from_left, R.anim.move_to_right);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.home_show_back_btn:
                backLastActivity();
                break;
            case R.id.up_more_btn:
                // Collapses: brings back the down button area and hides both the up button area
                // and the second grid.
                mOpenArea.setVisibility(View.VISIBLE);
                mCloseArea.setVisibility(View.GONE);
                mNoPermissionGrid.setVisibility(View.GONE);
                break;
            case R.id.down_more_btn:
                // Positions are read before any visibility change, while the down button area is
                // still laid out.
                int tempOpenAreaTop = mOpenArea.getTop();
                int tempTitleAreaHeight = mTitleArea.getHeight();
                // Gap between the top of the down button area and the bottom of the title row plus
                // the title height. For example, top 900, bottom 300 and height 120 give 480.
                mDistanceOpenClose = tempOpenAreaTop - (m7TilteLinear.getBottom() + tempTitleAreaHeight);
                // When the gap is zero or negative, the margin keeps its earlier value.
                if (mDistanceOpenClose > 0) {
                    LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) mCloseArea
                            .getLayoutParams();
                    // The cast applies before the division, so integer division truncates: 480
                    // gives 160 and 481 also gives 160. The layout is redone because of the
                    // visibility changes below.
                    params.topMargin = ((int) mDistanceOpenClose / 3);
                }
                mOpenArea.setVisibility(View.GONE);
                mCloseArea.setVisibility(View.VISIBLE);
                mNoPermissionGrid.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
