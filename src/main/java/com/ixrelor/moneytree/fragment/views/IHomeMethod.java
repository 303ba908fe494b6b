package com.ixrelor.moneytree.fragment.views;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Host operations for the stock views: search, fast-click guarding, opening stock detail, and
 * deciding title and content visibility.
 */
public interface IHomeMethod {
    /**
     * 搜索板块
     */
    void searchStock();

    /**
     * 避免快速点击
     *
     * @param hasFastIn
     */
    void avoidFastClick(boolean hasFastIn);

    /**
     * 展示股票详细
     *
     * @param curIndex 当前选中的股票索引
     * @param stockId  当前选中的股票code
     * @param stockName  当前选中的股票name
     */
    void startStockDetail(int curIndex, String stockId, String stockName);

    /**
     * 如何处理stock的title和content布局
     *
     * @param titleText 标题
     * @param delImag   删除图片
     */
    void howToVisibleTitleContent(TextView titleText, ImageView delImag);
}
