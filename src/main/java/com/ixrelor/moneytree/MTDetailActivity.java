/*
 * Shows a swipeable detail screen with one page per market instrument, using the id, name and
 * market-id lists and the selected index held by the MTCacheStock singleton. onCreate copies those
 * lists first, then builds a ViewPager whose adapter creates each page's fragment on demand. It
 * picks the futures, spots or stock fragment by market id (400, 200, anything else) and keeps it
 * in mFragmentList until the pager destroys it. The refresh button and addToCustom reach the
 * current page's fragment by the same position lookup and market-id rule. A floating action menu
 * opens menu functions, and chart touches switch pager swiping on or off through the IChartView
 * callback.
 */
package com.ixrelor.moneytree;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.fragment.MTBaseFragment;
import com.ixrelor.moneytree.fragment.MTFuturesDetailFragment;
import com.ixrelor.moneytree.fragment.MTSpotsDetailFragment;
import com.ixrelor.moneytree.fragment.MTStocksDetailFragment;
import com.ixrelor.moneytree.model.MTCustomStockModel;
import com.ixrelor.moneytree.model.mainmenu.MainMenu;
import com.ixrelor.moneytree.util.DensityUtil;
import com.ixrelor.moneytree.util.EmptyUtils;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.util.MTSavedCustomStockUtil;
import com.ixrelor.moneytree.view.MTDeleteOptionalDialog;
import com.ixrelor.moneytree.view.MTLoginDialog;
import com.ixrelor.moneytree.view.MTStockChartView;
import com.ixrelor.moneytree.view.MTViewPager;
import com.ixrelor.moneytree.view.customview.FloatingActionButton;
import com.ixrelor.moneytree.view.customview.FloatingActionMenu;
import com.ixrelor.moneytree.view.customview.SubActionButton;

import java.util.ArrayList;
import java.util.List;

/**
 * mId, mName and mMarketId hold the stock last touched. Page selection overwrites them, and so
 * does the adapter whenever it builds a fragment, which can happen for a neighbouring page before
 * it is visible.
 */
public class MTDetailActivity extends MTActivity implements
        View.OnClickListener, MTStockChartView.IChartView,
        FloatingActionMenu.IOpenOrClose {
    private final String TAG = "MTDetailActivity";
    /**
     * KLINE and KLINES are static and shared by every instance; finish() resets them to 0 and
     * "TIME_BASE_INFO", so values set while this screen is open do not outlive it.
     */
    public static int KLINE = 0;
    public static String KLINES = "TIME_BASE_INFO";
    /**
     * Overlay shown behind the floating menu while it is open and hidden when it closes, driven by
     * isOpen and isClose.
     */
    private View mBgTransparency;

    private MTLoginDialog mLoginDialog;
    private MTDeleteOptionalDialog mDeleteOptionalDialog;

    private MTViewPager mStocksDetailViewPager;
    private FragmentStatePagerAdapter mStocksDetailFragmentAdapter;
    /**
     * One slot per pager position, sized to mLengthOfList and prefilled with null. getItem fills a
     * slot and destroyItem clears it, so a null entry means that page has no live fragment.
     */
    private List<MTBaseFragment> mFragmentList;
    private int mIndexOfList;
    /**
     * Page count returned by getCount: the shortest of the three cached lists, so every position
     * is a valid index into all of them. Example: 5 ids, 5 names and 4 market ids give 4 pages.
     */
    private int mLengthOfList;
    private ArrayList<String> mNameList;
    private ArrayList<String> mIDList;
    private ArrayList<Integer> mMarketIDList;

    private String mId;// 股票编号
    private int mMarketId; // 市场代码
    private String mName;// 股票名称

    /**
     * Static reference to the most recently created instance, set in onCreate.
     */
    public static MTDetailActivity mInstance = null;

    private MTSavedCustomStockUtil mSavedCustomStockUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_page);
        mBgTransparency = findViewById(R.id.bg_transparency);



        mInstance = this;
        mSavedCustomStockUtil = MTSavedCustomStockUtil
                .getInstance(getApplicationContext());
        // initStockData must run before initViewPager because the adapter's getCount and getItem
        // read the lists and length it fills; setupViews only creates the login dialog.
        initStockData();
        setupViews();
        initViewPager();
        setFloatingAction();
    }

    /**
     * 初始化股票信息
     */
    private void initStockData() {
        MTCacheStock mCacheStock = MTCacheStock.getInstance();
        mIDList = mCacheStock.getIdList();
        mNameList = mCacheStock.getNameList();
        mMarketIDList = mCacheStock.getMarketIdList();
        mIndexOfList = mCacheStock.getIndex();

        // The list path is taken only when all three cached lists are non-empty and the cached
        // index lies inside each of them. Example: index 3 with an id list of size 3 skips it and
        // ends in the single-stock fallback below.
        if (EmptyUtils.isNotEmpty(mIDList)
                && EmptyUtils.isNotEmpty(mNameList)
                && EmptyUtils.isNotEmpty(mMarketIDList)
                && mIndexOfList
                <
                mIDList.size()
                && mIndexOfList
                <
                mNameList.size()
                && mIndexOfList
                <
                mMarketIDList.size()) {
            mLengthOfList = Math.min(mIDList.size(), mNameList.size());
            mLengthOfList = Math.min(mLengthOfList, mMarketIDList.size());
            mId = mIDList.get(mIndexOfList);
            mName = mNameList.get(mIndexOfList);
            mMarketId = mMarketIDList.get(mIndexOfList);
            MTLog.d(TAG, "cache mStockIndex=" + mIndexOfList);
            MTLog.d(TAG, "cache mStockId=" + mId);
            MTLog.d(TAG, "cache mStockName=" + mName);
            // Every slot starts as null so getItem knows it must create that page's fragment.
            mFragmentList = new ArrayList<MTBaseFragment>();
            for (int i = 0; i < mLengthOfList; i++) {
                mFragmentList.add(null);
            }
        }
        // Fallback when the list path was skipped or gave an empty id: shows only the single stock
        // stored in the cache. It wraps that stock in one-element lists so the pager and all
        // index-based lookups work unchanged with one page at position 0.
        if (mId == null || mId.equals("")) {
            mId = mCacheStock.getId();
            mName = mCacheStock.getName();
            mMarketId = mCacheStock.getMarketId();
            mIndexOfList = 0;
            mLengthOfList = 1;
            mIDList = new ArrayList<String>();
            mIDList.add(mId);
            mNameList = new ArrayList<String>();
            mNameList.add(mName);
            mMarketIDList = new ArrayList<Integer>();
            mMarketIDList.add(mMarketId);
            mFragmentList = new ArrayList<MTBaseFragment>();
            for (int i = 0; i < mLengthOfList; i++) {
                mFragmentList.add(null);
            }
        }

    }

    private void setupViews() {
        // The login dialog is only created here, with the LoginDialog style; nothing in this class
        // shows it.
        mLoginDialog = new MTLoginDialog(this, R.style.LoginDialog);
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        mStocksDetailFragmentAdapter = new StocksDetailFragmentAdapter(
                getSupportFragmentManager());
        mStocksDetailViewPager = (MTViewPager) findViewById(R.id.stocks_change_area);
        mStocksDetailViewPager.setAdapter(mStocksDetailFragmentAdapter);
        // Keeps one page on each side of the current one alive; pages further away go through
        // destroyItem, which empties their slot in mFragmentList.
        mStocksDetailViewPager.setOffscreenPageLimit(1);
        mStocksDetailViewPager
                .addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    // 选择页
                    @Override
                    public void onPageSelected(int srcId) {
                        // Stores the new position in the shared cache and updates mName and mId.
                        // mMarketId is not updated here; refresh and addToCustom read it again
                        // from mMarketIDList at the current item.
                        MTCacheStock mCacheStock = MTCacheStock.getInstance();
                        mCacheStock.setIndex(srcId);
                        mName = mNameList.get(srcId);
                        mId = mIDList.get(srcId);

                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int arg0) {

                    }
                });
        // Opens on the cached index, which is 0 after the single-stock fallback.
        mStocksDetailViewPager.setCurrentItem(mIndexOfList);
    }

    /*
    * 设置显示的界面
    */
    public void setCurrentFragemmt(int tabID) {
        // false jumps straight to the page without the scroll animation; the size checks guard
        // only the name and id lookups, not the pager call.
        mStocksDetailViewPager.setCurrentItem(tabID, false); // 设置页面，去掉滑动效果
        if (tabID < mNameList.size()) {
            mName = mNameList.get(tabID);
        }
        if (tabID < mIDList.size()) {
            mId = mIDList.get(tabID);
        }
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.refresh:
                // The fragment is looked up by the pager's current position. A null slot (page not
                // created yet or already destroyed) shows a toast and skips the refresh. The
                // market id picks the cast: 400 futures, 200 spots, any other value the stock
                // fragment, which matches what getItem built for the same position.
                int index = mStocksDetailViewPager.getCurrentItem();
                mMarketId = mMarketIDList.get(index);
                MTBaseFragment mBaseFragement = mFragmentList.get(index);
                if (mBaseFragement == null) {
                    Toast.makeText(this, "refresh is fail",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                switch (mMarketId) {
                    case 400:
                        MTFuturesDetailFragment mFuturesDetailFragment = (MTFuturesDetailFragment) mBaseFragement;
                        mFuturesDetailFragment.initTotalData();
                        break;
                    case 200:
                        MTSpotsDetailFragment mSpotsDetailFragment = (MTSpotsDetailFragment) mBaseFragement;
                        mSpotsDetailFragment.initTotalData();
                        break;
                    default:
                        MTStocksDetailFragment mStocksDetailFragment = (MTStocksDetailFragment) mBaseFragement;
                        mStocksDetailFragment.refreshData();
                }
        }
    }

    /**
     * 显示删除自选对话框
     */
    public void showDeleteDialog() {
        // The dialog is created on first use and then reused; touching outside it does not dismiss
        // it.
        if (mDeleteOptionalDialog == null) {
            mDeleteOptionalDialog = new MTDeleteOptionalDialog(this,
                    R.style.LoginDialog);
            mDeleteOptionalDialog.setCanceledOnTouchOutside(false);
        }
        mDeleteOptionalDialog.show();
    }

    public void addToCustom() {
        // Uses the same current-position lookup and market-id dispatch as refresh; a null slot
        // only shows a toast.
        int index = mStocksDetailViewPager.getCurrentItem();
        mMarketId = mMarketIDList.get(index);
        MTBaseFragment mBaseFragement = mFragmentList.get(index);
        if (mBaseFragement == null) {
            Toast.makeText(this, "删除失败", Toast.LENGTH_SHORT).show();
        } else {
            switch (mMarketId) {
                case 400:
                    MTFuturesDetailFragment mFuturesDetailFragment = (MTFuturesDetailFragment) mBaseFragement;
                    mFuturesDetailFragment.addToCustom();
                    break;
                case 200:
                    MTSpotsDetailFragment mSpotsDetailFragment = (MTSpotsDetailFragment) mBaseFragement;
                    mSpotsDetailFragment.addToCustom();
                    break;
                default:
                    MTStocksDetailFragment mStocksDetailFragment = (MTStocksDetailFragment) mBaseFragement;
                    mStocksDetailFragment.addToCustom();
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key press (repeat count 0) is handled, and it goes through finish()
        // so the static resets there also run; repeats and other keys go to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {

            finish();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // Puts the shared static chart settings back to their starting values before leaving.
        KLINE = 0;
        KLINES = "TIME_BASE_INFO";

        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), MTMyActivity.class);
        // The intent for MTMyActivity, carrying main_fragment_index 2, is started only when
        // resolveActivity returns null; in every case the activity then finishes.
        if (intent.resolveActivity(getPackageManager()) == null) {
            intent.putExtra("main_fragment_index", 2);
            this.startActivity(intent);
        }
        super.finish();
    }

    /**
     * 图表使用中时禁止ViewPager滑动
     */
    @Override
    public void onTouchInter(boolean b) {
        // true means the chart is in use: pager swiping is switched off, and so is scrolling in
        // the visible page's stock fragment, if it has one. false turns swiping back on for the
        // pager and for every live stock fragment; null slots fail instanceof and are skipped.
        if (b) {
            mStocksDetailViewPager.setCanScroll(!b);
            MTBaseFragment mBaseFragmet = mFragmentList.get(mStocksDetailViewPager
                    .getCurrentItem());
            if (mBaseFragmet != null
                    && mBaseFragmet instanceof MTStocksDetailFragment)
                ((MTStocksDetailFragment) mBaseFragmet).setCanScroll(b ? false
                        : true);
        } else {
            mStocksDetailViewPager.setCanScroll(!b);
            if (mFragmentList != null) {
                for (MTBaseFragment f : mFragmentList) {
                    if (f instanceof MTStocksDetailFragment) {
                        ((MTStocksDetailFragment) f).setCanScroll(!b);
                    }
                }
            }

        }


    }

    /**
     * Pager adapter that keeps its own position-indexed fragment references in mFragmentList,
     * alongside the state handling of FragmentStatePagerAdapter.
     */
    class StocksDetailFragmentAdapter extends FragmentStatePagerAdapter {

        public StocksDetailFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Before the base class removes the page, a stock fragment unregisters its chart view
            // and clears its data. The slot is then set to null so getItem builds a new fragment
            // if the page comes back.
            MTBaseFragment f = mFragmentList.get(position);
            if (f != null) {
                if (f instanceof MTStocksDetailFragment) {
                    ((MTStocksDetailFragment) f).unregisterChartView();
                    ((MTStocksDetailFragment) f).clearFragmentGabagerCollection();
                }
                mFragmentList.set(position, null);
            }
            super.destroyItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {
            // Reuses the fragment in the slot if one is alive; otherwise builds it from the id,
            // name and market id at this position. Only the stock fragment is registered as a
            // chart listener, which is why onTouchInter acts only on MTStocksDetailFragment.
            MTBaseFragment f = mFragmentList.get(position);
            if (f == null) {
                // These are the activity's own fields, so building an off-screen neighbour also
                // changes the values other methods read from them.
                mId = mIDList.get(position);
                mName = mNameList.get(position);
                mMarketId = mMarketIDList.get(position);

                MTCustomStockModel model = new MTCustomStockModel();
                model.setStockId(mId);
                model.setMarketId(mMarketId);
                model.setStockName(mName);
                Boolean isInCustomList = false;
                // Decides whether the new page starts marked as already saved in the custom stock
                // list, matching on id, market id and name.
                if (mSavedCustomStockUtil.contains(model))
                    isInCustomList = true;
                switch (mMarketId) {
                    case 400:
                        f = MTFuturesDetailFragment.newInstance(mId, mName,
                                mMarketId, isInCustomList);
                        break;
                    case 200:
                        f = MTSpotsDetailFragment.newInstance(mId, mName,
                                mMarketId, isInCustomList);
                        break;
                    default:
                        f = MTStocksDetailFragment.newInstance(mId, mName,
                                mMarketId, isInCustomList);
                        ((MTStocksDetailFragment) f).setIChartView(MTDetailActivity.this);
                }
                mFragmentList.set(position, f);
            }

            return f;
        }

        @Override
        public int getCount() {
            // Fixed when the stock data is initialised; the page count does not change while the
            // screen is open.
            return mLengthOfList;
        }
    }


    public void setFloatingAction() {
        // The main button and sub-buttons are sized with MTMyActivity.GP, the margins and content
        // size with dimension resources.
        int redActionButtonSize = MTMyActivity.GP(150);
        int redActionButtonMargin = getResources().getDimensionPixelOffset(
                R.dimen.action_button_margin);
        int redActionButtonContentSize = getResources()
                .getDimensionPixelSize(R.dimen.red_action_button_content_size);
        int redActionButtonContentMargin = 0;

        int redActionMenuRadius = MTMyActivity.GP(342);

        int blueSubActionButtonSize = MTMyActivity.GP(150);
        int blueSubActionButtonContentMargin = 0;

        ImageView fabIconStar1 = new ImageView(this);
        FrameLayout.LayoutParams starParams1 = new FrameLayout.LayoutParams(
                redActionButtonSize, redActionButtonSize);
        // The bottom margin adds 50dp, converted to pixels by DensityUtil.dip2px, on top of the
        // shared margin, lifting the button above the bottom edge.
        starParams1.setMargins(redActionButtonMargin, redActionButtonMargin,
                redActionButtonMargin, redActionButtonMargin
                        + DensityUtil.dip2px(this, 50));
        fabIconStar1.setLayoutParams(starParams1);

        FrameLayout.LayoutParams fabIconStarParams1 = new FrameLayout.LayoutParams(
                redActionButtonContentSize, redActionButtonContentSize);
        fabIconStarParams1.setMargins(redActionButtonContentMargin,
                redActionButtonContentMargin, redActionButtonContentMargin,
                redActionButtonContentMargin);
        FloatingActionButton rightBottomButton = new FloatingActionButton.Builder(this)
                .setContentView(fabIconStar1, fabIconStarParams1)
                .setPosition(4)
                .setLayoutParams(starParams1).build();
        rightBottomButton
                .setBackgroundResource(R.drawable.stock_detail_function_start_black);
        SubActionButton.Builder lCSubBuilder = new SubActionButton.Builder(
                this);
        lCSubBuilder.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.button_action_blue_selector));
        FrameLayout.LayoutParams blueContentParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        blueContentParams.setMargins(blueSubActionButtonContentMargin,
                blueSubActionButtonContentMargin,
                blueSubActionButtonContentMargin,
                blueSubActionButtonContentMargin);
        lCSubBuilder.setLayoutParams(blueContentParams);
        FrameLayout.LayoutParams blueParams = new FrameLayout.LayoutParams(
                blueSubActionButtonSize, blueSubActionButtonSize);
        // This second setLayoutParams replaces blueContentParams on the builder, so each
        // sub-button is blueSubActionButtonSize square; blueContentParams still sizes the icon
        // inside each one.
        lCSubBuilder.setLayoutParams(blueParams);
        ImageView lcIcon1 = new ImageView(this);
        ImageView lcIcon2 = new ImageView(this);
        ImageView lcIcon3 = new ImageView(this);
        ImageView lcIcon4 = new ImageView(this);
        lcIcon1.setImageDrawable(getResources().getDrawable(
                R.drawable.stock_detail_function_0));
        lcIcon2.setImageDrawable(getResources().getDrawable(
                R.drawable.stock_detail_function_1));
        lcIcon3.setImageDrawable(getResources().getDrawable(
                R.drawable.stock_detail_function_2));
        lcIcon4.setImageDrawable(getResources().getDrawable(
                R.drawable.stock_detail_function_3));
        // The same builder is reused for each of the four sub-buttons, changing only the content
        // view between build() calls. The menu opens on an arc from 270 to 180 degrees with radius
        // GP(342).
        FloatingActionMenu rightBottonMenu = new FloatingActionMenu.Builder(this)
                .addSubActionView(
                        lCSubBuilder.setContentView(lcIcon1, blueContentParams)
                                .build())
                .addSubActionView(
                        lCSubBuilder.setContentView(lcIcon2, blueContentParams)
                                .build())
                .addSubActionView(
                        lCSubBuilder.setContentView(lcIcon3, blueContentParams)
                                .build())
                .addSubActionView(
                        lCSubBuilder.setContentView(lcIcon4, blueContentParams)
                                .build())
                .setRadius(redActionMenuRadius).setStartAngle(270)
                .setEndAngle(180).attachTo(rightBottomButton).build();
        // Registers this activity so the menu's open and close events can show and hide the
        // background overlay.
        rightBottonMenu.setIOpenOrClose(this);
        if (rightBottonMenu.getSubActionItems() != null
                && rightBottonMenu.getSubActionItems().size() > 0) {
            for (int i = 0; i < rightBottonMenu.getSubActionItems().size(); i++) {
                final FloatingActionMenu.Item item1 = rightBottonMenu
                        .getSubActionItems().get(i);
                // finalI captures the loop index for each listener: 0 opens the function model
                // menu, 1 opens function 7, and 2 finishes and opens MTMyActivity with pageIndex
                // 1. Index 3 falls to default and does nothing.
                final int finalI = i;
                item1.view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        switch (finalI) {
                            case 0:
                                MainMenu.getInstance().openFunctionModel(
                                        MTDetailActivity.this);
                                break;
                            case 1:
                                MainMenu.getInstance().openFunctionById(
                                        MTDetailActivity.this,
                                        7);
                                break;
                            case 2:
                                finish();
                                Intent intent = new Intent(
                                        MTDetailActivity.this,
                                        MTMyActivity.class);
                                intent.putExtra("pageIndex", 1);
                                MTDetailActivity.this.startActivity(intent);
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        }
    }

    @Override
    public void isOpen() {
        // Shows the overlay with the translucent colour while the menu is open.
        mBgTransparency.setVisibility(View.VISIBLE);
        mBgTransparency
                .setBackgroundColor(getResources().getColor(
                        R.color.edition_4_0_normal_tansparency));

    }

    @Override
    public void isClose() {
        // Hides the overlay and sets it back to transparent when the menu closes.
        mBgTransparency.setVisibility(View.GONE);
        mBgTransparency.setBackgroundColor(getResources().getColor(
                R.color.transparent));

    }

    /**
     * Only calls the superclass; fragment cleanup happens page by page in the adapter's
     * destroyItem.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
