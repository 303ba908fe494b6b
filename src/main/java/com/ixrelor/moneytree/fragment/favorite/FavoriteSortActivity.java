/*
 * Lets the user reorder, pin, select and delete saved favourite stocks, then pushes the result
 * back to the server on exit. onCreate builds a header with a back button, a column title row, a
 * drag-sort list and a bottom bar with select-all and delete controls, then starts a network sync
 * behind a loading dialog. When that sync completes, setSavedData fills mSavedCustomStockModels
 * and the index-aligned mListData strings that the list shows, and the list's onDelete and
 * onMoveChange callbacks apply each edit to the model list. finish sends the model list to the
 * remote through the static sRepListener and keeps isCanEdit false until that response arrives.
 */
package com.ixrelor.moneytree.fragment.favorite;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTMoneyTreeApplication;
import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.changeskin.SkinManager;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.fragment.views.DragSortListView;
import com.ixrelor.moneytree.fragment.views.FragmentHeadView;
import com.ixrelor.moneytree.fragment.views.FragmentHeadView.onFragmentHeadTouch;
import com.ixrelor.moneytree.fragment.views.WidgetsInterface.DragSortType;
import com.ixrelor.moneytree.fragment.views.WidgetsInterface.IDragSortListView;
import com.ixrelor.moneytree.fragment.views.WidgetsInterface.ISortListChange;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTCustomStockModel;
import com.ixrelor.moneytree.network.OnResponseListener;
import com.ixrelor.moneytree.util.MTBitmapUtil;
import com.ixrelor.moneytree.util.MTSavedCustomStockUtil;
import com.ixrelor.moneytree.util.MTSavedCustomStockUtil.OnSyncFromNetworkListener;

import java.util.ArrayList;
import java.util.List;

public class FavoriteSortActivity
        extends MTActivity
        implements OnSyncFromNetworkListener,
                   ISortListChange,
                   onFragmentHeadTouch
{

    private final int                MSG_LOAD_UI_DATA   = 0x2000;
    /**
     * Ids set on the back, select-all and delete views and matched in headTouch; both delete ids
     * run the same branch.
     */
    private final int                ID_BACK            = 0x1000;
    private final int                ID_SELECT_ALL      = 0x1001;
    private final int                ID_DELETE_NUM      = 0x1002;
    private final int                ID_DELETE_TEXT     = 0x1003;
    private final String             TEXT_ALL           = "全选";
    private final String             TEXT_CANCEL        = "取消";
    private IDragSortListView        mList              = null;
    private TextView                 mTextSelect        = null;
    private TextView                 mTextDel           = null;
    private ImageView                mImageDel          = null;
    private BitmapDrawable           mBmpDel            = null;
    private BitmapDrawable           mBmpDelGray        = null;
    /**
     * Held while onDelete and onMoveChange change mSavedCustomStockModels.
     */
    private final Object             mLock              = new Object();
    private final static int         TextColor0         = Color.rgb(155, 166, 193);
    private final static int         TextColor1         = Color.rgb(252, 52, 67);

    private MTSavedCustomStockUtil   mSavedCustomStockUtil;

    /**
     * Static, so it outlives this activity: finish sets it false when a push to the remote starts,
     * and sRepListener sets it true on any response.
     */
    public static boolean            isCanEdit          = true;

    private ArrayList<String>        mListData          = new ArrayList<String>();
    /**
     * Null until the first successful sync; while null, deletes and moves are ignored and finish
     * pushes nothing. Once loaded, entry i matches row i of mListData.
     */
    private List<MTCustomStockModel> mSavedCustomStockModels = null;
    /**
     * Tracks whether the select label currently reads TEXT_CANCEL; headTouch flips it through
     * setSelecteState.
     */
    private boolean                  mbIsSelectAll      = false;

    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what)
            {
                case MSG_LOAD_UI_DATA:
                    // Rebinds the list from mListData with the same check, pin and drag drawables
                    // that setSavedData uses.
                    mList.setAdapter(mListData, R.drawable.btn_favorite_check, R.drawable.favorite_sort_top, R.drawable.favorite_sort_edit);
                    break;
            }

        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // 大布局
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // 标题栏
        FragmentHeadView headbar = new FragmentHeadView(this);
        TextView textView = headbar.headMiddleText("自选股");
        Typeface tf = Typeface.defaultFromStyle(Typeface.BOLD);
        textView.setTypeface(tf);
        textView.setTag("skin:title_normal:textColor");
        textView.setTextColor(getResources().getColorStateList(R.color.title_normal));
        headbar.headImag(R.drawable.head_back_gray, true).setId(ID_BACK);
        headbar.setOnFragmentHeadTouch(this);
        // Fixed heights in GP units: 132 for this header, 108 for the column titles and 150 for
        // the bottom bar; the list gets height 0 with weight 1 so it fills the space left between
        // them.
        linearLayout.addView(headbar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, MTMyActivity.GP(132)));

        // 股票
        FragmentHeadView titlebar = new FragmentHeadView(this);
        TextView text = new TextView(this);
        text.setTextColor(FavoriteLayuout.StockColor.GRAY.color);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(48));
        text.setText("股票");
        titlebar.addLeft(text, MTMyActivity.GP(232));
        // 置顶
        RelativeLayout relative = new RelativeLayout(this);
        relative.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams pm = new LinearLayout.LayoutParams(MTMyActivity.GP(250),LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView text1 = new TextView(this);
        text1.setTextColor(FavoriteLayuout.StockColor.GRAY.color);
        text1.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(48));
        text1.setText("置顶");
        relative.addView(text1);
        titlebar.addRight(relative, pm);

        // 拖动
        RelativeLayout relative1 = new RelativeLayout(this);
        relative1.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams pm1 = new LinearLayout.LayoutParams(MTMyActivity.GP(250),LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView text2 = new TextView(this);
        text2.setTextColor(FavoriteLayuout.StockColor.GRAY.color);
        text2.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(48));
        text2.setText("拖动");
        relative1.addView(text2);
        titlebar.addRight(relative1, pm1);

        linearLayout.addView(titlebar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, MTMyActivity.GP(108)));
        // 主要内容
        mList = new DragSortListView(this);
        // The list reports its delete, move and click events back to this activity through
        // ISortListChange.
        mList.setMode(DragSortType.ONE);
        mList.setISortListChange(this);
        linearLayout.addView((View) mList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        // 底层
        FragmentHeadView bottombar = new FragmentHeadView(this);

        // 全选
        mTextSelect = new TextView(this);
        mTextSelect.setTextColor(TextColor0);
        mTextSelect.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(54));
        mTextSelect.setText(TEXT_ALL);
        mTextSelect.setId(ID_SELECT_ALL);
        LinearLayout.LayoutParams linearPm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearPm.leftMargin = MTMyActivity.GP(90);
        bottombar.addLeft(mTextSelect, linearPm);
        // 删除
        mBmpDel = MTBitmapUtil.get(this, R.drawable.icon_delete);
        mBmpDelGray = MTBitmapUtil.get(this, R.drawable.icon_delete_gray);
        mImageDel = new ImageView(this);
        // The delete icon starts gray and switches to mBmpDel only while at least one row is
        // checked.
        mImageDel.setBackground(mBmpDelGray);
        mImageDel.setId(ID_DELETE_NUM);
        LinearLayout.LayoutParams linearPm4 = new LinearLayout.LayoutParams(MTMyActivity.GP(62), MTMyActivity.GP(80));
        bottombar.addRight(mImageDel, linearPm4);

        mTextDel = new TextView(this);
        mTextDel.setTextColor(TextColor1);
        mTextDel.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(54));
        mTextDel.setId(ID_DELETE_TEXT);
        LinearLayout.LayoutParams linearPm5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearPm5.rightMargin = MTMyActivity.GP(80);
        bottombar.addRight(mTextDel, linearPm5);

        linearLayout.addView(bottombar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, MTMyActivity.GP(150)));
        bottombar.setOnFragmentHeadTouch(this);

        // 设背景
        bottombar.setBackgroundColor(getResources().getColor(R.color.dialog_hint_btn_bg1));
        bottombar.setTag("skin:dialog_hint_btn_bg1:background");
        linearLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_normal_color));
        linearLayout.setTag("skin:bg_normal_color:background");
        // Called once every skin tag in this tree has been set.
        SkinManager.getInstance().injectSkin(linearLayout);

        // 显示
        setContentView(linearLayout);

        mSavedCustomStockUtil = MTSavedCustomStockUtil.getInstance(getApplicationContext());
        mSavedCustomStockUtil.setOnSyncFromNetworkListener(this);
        // The result arrives through onCompleted or onFail, and both dismiss the loading dialog
        // shown below.
        mSavedCustomStockUtil.syncListFromNetwork();

        showLoadingDialog();
        setCancelable(true);
    }

    private void saveUserStockList() {

        // Only after a completed sync; before that there is no loaded list to push.
        if (mSavedCustomStockModels != null)
        {
            mSavedCustomStockUtil.syncListToRemote(sRepListener);
        }
    }

    /**
     * Static so it can still take the reply after this activity has finished, which is why its
     * toasts use the application object rather than an activity.
     */
    public static final OnResponseListener sRepListener = new OnResponseListener() {

        @Override
        public void onResponse(Object response, String actionId, boolean rawData) {

            // 这里不阻碍编辑操作
            isCanEdit = true;
            // isCanEdit is reset before this check, so editing is unblocked even when a null
            // response throws.
            if (response == null)
            {
                throw new MTException(16777215);
            }

            String jsonData = (String) response;

            // Only replies whose action id contains SyncUserStockList are handled.
            if (actionId.contains("SyncUserStockList"))
            {
                // 同步本地自选股结果
                MTBaseModel model = FastJSONParser.getBean(jsonData, MTBaseModel.class);
                if (model != null)
                {
                    String code = model.getCode();
                    // Code 200 shows the success text, 990502 shows the failure text, and any
                    // other code shows the server's own message.
                    if (code.equals("200"))
                    {
                        Toast.makeText(MTMoneyTreeApplication.sApp, "同步自选股成功", Toast.LENGTH_SHORT).show();

                    } else if (code.equals("990502"))
                    {
                        Toast.makeText(MTMoneyTreeApplication.sApp, "同步自选股失败", Toast.LENGTH_SHORT).show();
                    } else
                    {
                        Toast.makeText(MTMoneyTreeApplication.sApp, model.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }

            }
        }

        @Override
        public boolean isDisable() {

            return false;
        }
    };

    @Override
    public void finish() {

        // super.finish comes first so that the transition call right after it replaces the default
        // exit animation.
        super.finish();
        // 设置渐进渐出效果，这两个参数分别是进入的Activity的动画，退出的Activity的动画
        overridePendingTransition(android.R.anim.fade_in, R.anim.umeng_fb_slide_out_from_right);

        // Pushes the edited list before this activity stops listening for sync results.
        saveUserStockList();
        mSavedCustomStockUtil.removeOnSyncFromNetworkListener();
        // When a sync was started above, editing stays blocked until sRepListener receives its
        // response.
        if (mSavedCustomStockModels != null)
        {
            isCanEdit = false;
        }
    }

    @Override
    public void onCompleted() {

        dismissLoadingDialog();
        setSavedData();
    }

    /**
     * Only dismisses the dialog: the model list stays null, so later edits are not applied and
     * finish pushes nothing.
     */
    @Override
    public void onFail() {

        dismissLoadingDialog();
    }

    private void setSavedData() {

        mSavedCustomStockModels = mSavedCustomStockUtil.getSavedList();
        mListData.clear();
        // Each row string joins name and id with an ampersand, so a stock named N with id 123
        // becomes N&123.
        for (int i = 0; i < mSavedCustomStockModels.size(); i++)
        {
            MTCustomStockModel item = mSavedCustomStockModels.get(i);
            mListData.add(item.getStockName() + "&" + item.getStockId());
        }
        // An empty list leaves the adapter unset, and headTouch then ignores select-all and
        // delete.
        if (mListData.size() > 0)
        {
            mList.setAdapter(mListData, R.drawable.btn_favorite_check, R.drawable.favorite_sort_top, R.drawable.favorite_sort_edit);
        }
    }

    /**
     * With bAll true every row is checked, the label becomes TEXT_CANCEL, the count shows, e.g.
     * (5) for five rows, and the delete icon turns colored; with false all checks clear, the label
     * returns to TEXT_ALL and the count and colored icon go away.
     */
    private void setSelecteState(boolean bAll) {

        if (bAll)
        {
            mList.setAllItemChecked(true);
            mTextSelect.setText(TEXT_CANCEL);
            mbIsSelectAll = true;

            mTextDel.setText("(" + mList.getSelectedList().size() + ")");
            mImageDel.setBackground(mBmpDel);

        } else
        {
            mList.setAllItemChecked(false);
            mTextSelect.setText(TEXT_ALL);
            mbIsSelectAll = false;

            mTextDel.setText("");
            mImageDel.setBackground(mBmpDelGray);
        }
    }

    @Override
    public void onDelete(ArrayList<Integer> positions) {

        if (mSavedCustomStockModels != null)
        {
            // Items are collected by position first and removed in one call, so earlier removals
            // cannot shift later indexes; positions 0 and 2 of [A, B, C] remove A and C, leaving
            // [B].
            List<MTCustomStockModel> list = new ArrayList<MTCustomStockModel>();
            for (Integer num : positions)
            {
                list.add(mSavedCustomStockModels.get(num));
            }
            synchronized (mLock)
            {
                mSavedCustomStockModels.removeAll(list);
            }
        }
    }

    @Override
    public void onMoveChange(int fromPosition, int toPosition) {

        // Applied only while the model list and the shown list have the same length, so a position
        // means the same row in both.
        if (mSavedCustomStockModels != null && mSavedCustomStockModels.size() == mListData.size())
        {
            synchronized (mLock)
            {
                // Remove then reinsert: moving from 0 to 2 turns [A, B, C] into [B, C, A].
                MTCustomStockModel item = mSavedCustomStockModels.remove(fromPosition);
                mSavedCustomStockModels.add(toPosition, item);
            }
        }
    }

    @Override
    public void headTouch(View v, int position) {

        switch (v.getId())
        {

            case ID_BACK:
                finish();
                break;
            case ID_SELECT_ALL:
                if (mListData.size() > 0)
                {
                    // Toggles between checking every row and clearing them all; ignored when the
                    // list is empty.
                    setSelecteState(!mbIsSelectAll);
                }
                break;
            case ID_DELETE_NUM:
            case ID_DELETE_TEXT:

                // Needs at least one checked row; after removal the selection is reset to nothing
                // checked.
                if (mListData.size() > 0 &&
                    mList.getSelectedList().size() > 0)
                {
                    mList.removeSelected();
                    setSelecteState(false);
                    Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onItemClicked(int positin) {

        // Recomputes the delete count after each click; when every row ends up checked, e.g. a
        // third check in a three-row list, it switches to the select-all state, and when none are
        // checked it resets to the cleared state.
        int num = mList.getSelectedList().size();
        if (num > 0)
        {
            mTextDel.setText("(" + num + ")");
            mImageDel.setBackground(mBmpDel);

            if (num == mListData.size())
            {
                setSelecteState(true);
            }
        } else
        {
            mTextDel.setText("");
            setSelecteState(false);
        }
    }

}
