/*
 * Draws a candlestick price chart over a window of a ChartData list: price labels down the left, a
 * bordered plot with horizontal grid lines, one body and wick per bar, and a vertical line with a
 * year-month label wherever that key changes between bars. layoutAfterShow fixes the plot geometry
 * from the view size. showChart then picks the inclusive index window, finds its high and low,
 * sizes the label column and the per-bar width, and posts a redraw. onDraw reads those shared
 * fields in the order frame, labels, candles, and countPosition maps every price to a y coordinate
 * between the top and bottom margins.
 */
package com.ixrelor.moneytree.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ixrelor.moneytree.R;

import java.text.DecimalFormat;
import java.util.List;

public class MTStocksOrgModelDetailDisplayView extends MTDisplayView {

    static final String TAG = "MTStocks20DetailDisplayView";

    //默认显示的k柱条目数,最少显示20条数据
    final int MIN_CELL_COUNT = 20;

    //方便接口控制绘图形式
    public boolean mIsDrawAgain = false;

    /**
     * Inclusive window into mData that gets drawn; showChart clamps it to the list bounds before
     * drawing.
     */
    public int mBeginIndex = 0;
    public int mEndIndex = 0;

    /**
     * Set to the widest price label plus 5 px; every candle x coordinate starts from it.
     */
    private float mTextPriceW;//显示价格的字体宽度
    private int mRectWidth;//总宽度(除去显示价格占得宽度)

    /**
     * Price step between adjacent labels, (high - low) / mPriceCount.
     */
    private double mPriceRate;
    /**
     * Number of intervals on the price scale, so mPriceCount + 1 labels are drawn; showChart(int,
     * int) always sets it to 4.
     */
    private int mPriceCount;


    private List<? extends ChartData> mData;


    //画布区域
    private float klineBorderH;//K线图底部高度
    private float tradeBorderH;//成交量图底部高度

    /**
     * Body width and gap of one bar, 80% and 20% of the cell width computed in calUnitSize.
     */
    private float mCandleMapW;
    private float mCandleSpace;


    /**
     * 尺寸规则
     */
    private int mBorderSpaceY = 20;
    private int mBorderSpaceL = 0;
    private int mBorderSpaceR = 10;

    /**
     * Used only for the grid lines in drawFrame, separately from mPriceCount, which drives the
     * labels.
     */
    private int priceCount = 5;//纵坐标显示的指标值(上下等分显示指标)


    private float candleRectRate = 0.8f;//K柱方块占据80%
    private float candleSpaceRate = 0.2f;//单个k柱间留空隙度


    /**
     * With a rate of 0 the volume strip gets no height, so tradeBorderH is 0 and the candle plot
     * reaches mOval.bottom.
     */
    private float tradeHeightRate = 0.0f;//底部量能占比
    private int tradeSpace = 30;//量能空隙

    //数字输出格式
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");

    private Rect rect = new Rect();

    private Context activity;
    private int mViewW;
    private int mViewH;
    private int mRectHeight;

    private String mOldDate;//记录前一个标注日期，判断如果一样，不再绘制
    private String mMinDate;//记录最小日期
    private RectF mOval;
    private Rect mFontRect = new Rect();

    private double mHighest;//最大值
    private double mLowest;//最小值

    private double mKHigh;//K线最大值
    private double mKLow;//K线最小值



    private Resources mResources;

    private final int RED;
    private final int DEEP_RED;
    private final int GREEN;
    private final int DEEP_GREEN;
    private final int YELLOW;//黄金
    private final int WHITE;//白线(浅)
    private final int PURE_WHITE;//白线(纯)
    private final int HIGHLIGHT_WHITE;//白色文字
    private final int CANDLE_GREEN;//K线绿色
    private final int CANDLE_RED;//K线红色
    private final int GOLD;

    private final int lfsRed;
    private final int lfsGreen;
    private final int stBlue;
    private final int stRed;

    private final int YELLOW2;
    private final int BLUE2;
    private final int WHITE2;
    private final int PINK2;
    private final int PURPLE2;

    //画笔
    private Paint mBorderPaint;//边框画笔
    private Paint mRectPaint;//


    private Paint mLimitRectPaint;//K柱边框画笔


    private Paint mLinePaint;//


    private Paint mPricePaint;//价格画笔

    /**
     * Resolves every color once through the resources and creates the paints that each draw
     * reuses.
     */
    public MTStocksOrgModelDetailDisplayView(Context ctx) {
        super(ctx);
        activity = ctx;
        mResources = activity.getResources();

        //颜色值定义
        RED = getColor(R.color.red);
        DEEP_RED = getColor(R.color.deep_red_sal);
        GREEN = getColor(R.color.green);
        DEEP_GREEN = getColor(R.color.deep_green_sal);
        YELLOW = getColor(R.color.line_golden);
        WHITE = getColor(R.color.candle_text);
        PURE_WHITE = getColor(R.color.line_white);
        HIGHLIGHT_WHITE = getColor(R.color.white_text);
        CANDLE_GREEN = getColor(R.color.candle_green);
        CANDLE_RED = getColor(R.color.candle_red);
        GOLD = getColor(R.color.stock_gold);
        lfsRed = getColor(R.color.lfs_red);
        lfsGreen = getColor(R.color.lfs_green);
        stBlue = getColor(R.color.st_blue);
        stRed = getColor(R.color.st_red);
        YELLOW2 = getColor(R.color.line_yellow2);
        BLUE2 = getColor(R.color.line_blue2);
        WHITE2 = getColor(R.color.line_white);
        PINK2 = getColor(R.color.line_pink2);
        PURPLE2 = getColor(R.color.line_pink2);


        //边框画笔
        mBorderPaint = new Paint();
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setColor(getColor(R.color.border_white));
        mBorderPaint.setStyle(Style.STROKE);


        mRectPaint = new Paint();
        mRectPaint.setAntiAlias(true);
        mRectPaint.setColor(Color.GREEN);
        mRectPaint.setStyle(Style.FILL);//FILL

        //涨停方块
        mLimitRectPaint = new Paint();
        mLimitRectPaint.setAntiAlias(true);
        mLimitRectPaint.setColor(Color.BLACK);
        mLimitRectPaint.setStyle(Style.FILL);//FILL

        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setColor(Color.GREEN);
        mLinePaint.setStyle(Style.FILL);
        mLinePaint.setStrokeWidth(1);// 设置画笔粗细


        //价格画笔
        mPricePaint = new Paint();
        mPricePaint.setColor(getColor(R.color.border_white));
        mPricePaint.setStyle(Style.STROKE);//FILL
        mPricePaint.setAntiAlias(true);
        mPricePaint.setTextSize(20);// 设置文字大小

    }

    public int getColor(int id){
        return mResources.getColor(id);
    }


    /**
     * 显示整体K线
     */
    public void showChart(List<? extends ChartData> list, int indexStart, int indexEnd, int showNum) {
        // A null list leaves the previous data and window in place.
        if (list != null) {
            mData = list;
            this.mPriceCount = showNum;

            mBeginIndex = indexStart;
            //数据足够但选中区间不足最少条数时，向前补足显示条数
            if (list.size() > MIN_CELL_COUNT && indexEnd - indexStart < MIN_CELL_COUNT) {
                mBeginIndex = Math.min(indexEnd - MIN_CELL_COUNT, indexStart);//应该是补足后的起点和原起点取最小
            }
            mBeginIndex = Math.max(0, mBeginIndex);//防止指数小于0

            this.mEndIndex = Math.min(list.size() - 1, indexEnd);//防止指数越界

            // When mIsDrawAgain is set the window is used as given and the flag is consumed;
            // otherwise both ends move 160 items forward and move back if the start would fall
            // past the list.
            if (mIsDrawAgain){
                mIsDrawAgain = false;
            }else {//如果是刷新数据的，就不再调整范围

                //往右移动160个单位
                mBeginIndex += 160;
                mEndIndex += 160;


                // Example: with 300 items, window 200..250 moves to 360..410; 360 is past the end,
                // so it returns to 200..250. Window 90..110 moves to 250..270 and stays there.
                if (mBeginIndex >= mData.size()){
                    mBeginIndex -= 160;
                    mEndIndex -= 160;
                }
                mEndIndex = Math.min(mData.size() - 1, mEndIndex);//防止指数越界
            }

            showChart(mBeginIndex, mEndIndex);
        }
    }

    /**
     * 开始绘图
     * @param beginPos
     * @param endPos
     */
    public void showChart(int beginPos, int endPos) {
        // Order matters: calPriceOrBorderSize needs the high and low from calPeakValue, and
        // calUnitSize needs mRectWidth from calPriceOrBorderSize. All widths come from mViewW,
        // which only layoutAfterShow sets.
        this.mBeginIndex = beginPos;
        this.mEndIndex = endPos;
        // Overrides the showNum stored by the list overload, so the scale always has 4 steps and 5
        // labels.
        this.mPriceCount = 4;

        this.calPeakValue();	//计算最高最低价
        this.calPriceOrBorderSize();	//计算显示的价格区间宽度和需要显示的价格
        this.calUnitSize(beginPos, endPos);//根据价格宽度和出息价格计算K柱子宽度

        // postInvalidate schedules onDraw and may be called off the UI thread.
        this.postInvalidate();	//刷新页面
    }

    private void calPeakValue(){
        calPeakKLineValue(mData);
    }

    /**
     * 计算价格宽度
     */
    private void calPriceOrBorderSize(){

        float tempLength = 0.0f;
        float maxPriceLength = 0.0f;
        String priceInfo = "";
        // Same 20 px size drawPrice uses, so the measured widths match the drawn labels;
        // drawCandle leaves this shared paint at 15 px.
        mPricePaint.setTextSize(20);
        double diff = mHighest-mLowest;
        // Example: high 12, low 8 and 4 steps give a step of 1.0, so labels 8.00, 9.00, 10.00,
        // 11.00, 12.00 are measured here.
        mPriceRate = diff/mPriceCount;
        int baseSize = (int)mPricePaint.getTextSize();

        //找出完整的显示文本的价格区间宽度
        for (int i = 0; i <= mPriceCount; i++) {
            priceInfo = decimalFormat.format(mLowest+mPriceRate*i);
            if (i == 0){
                maxPriceLength = mPricePaint.measureText(priceInfo);//获取文字尺寸

            }
            tempLength = mPricePaint.measureText(priceInfo);//获取文字尺寸

            maxPriceLength = tempLength > maxPriceLength ? tempLength : maxPriceLength;
        }

        //价格列宽度为最大文本宽度加5
        mTextPriceW = 5 + maxPriceLength;

        // Subtracts the bare text width, not mTextPriceW. Example: a 500 px view with a widest
        // label of 40 px gives 460, then 450 after the 10 px right margin.
        int priceWidth = (int) (mViewW-maxPriceLength);//减去文本宽度后得到曲线部分的宽度
        //去除右边框留空部分宽度
        mRectWidth= priceWidth-mBorderSpaceR;
    }

    private void calPeakKLineValue(List<? extends ChartData> list){
        // A null or empty list returns early and keeps the previous extremes.
        if (list == null || list.size() <= 0)
            return;

        // Seeded from the first bar of the window, so the scan needs no sentinel values.
        double high = list.get(mBeginIndex).getHighValue();
        double low = list.get(mBeginIndex).getLowValue();
        //K线图
        for (int i = 0; i < list.size(); i++) {
            if (i < mBeginIndex) {//忽略区域前面的值
                continue;
            }
            if (i > mEndIndex) {//忽略区域后面的值
                break;
            }
            ChartData data = list.get(i);

            if (data.getHighValue() > high) {
                high = data.getHighValue();
            }
            if (data.getLowValue() <= low) {
                low = data.getLowValue();
            }
            this.mHighest = high;
            this.mKHigh = high;
            this.mLowest = low;
            this.mKLow = low;
        }
    }

    /**
     * 计算单个K柱子的大小
     * @param beginPos 开始位置
     * @param endPos 结束位置
     */
    private void calUnitSize(int beginPos, int endPos){
        // Fewer than 20 bars still use 20 cells, leaving empty space on the right instead of
        // widening the bars. Example: mRectWidth 450 with 30 bars gives 15 px cells, a 12 px body
        // and a 3 px gap; with 10 bars the cell is 22.5 px and the body 18 px.
        float count = endPos-beginPos+1;
        if (count < MIN_CELL_COUNT){count = MIN_CELL_COUNT;}

        float singleCellW = mRectWidth / count;
        //单个K方块的宽度
        mCandleMapW = singleCellW * candleRectRate;
        //单个K方块的空隙宽度
        mCandleSpace = singleCellW * candleSpaceRate;

        mCandleMapW = mCandleMapW <= 1 ? 1 : mCandleMapW;// 1px minimum
    }



    /**
     * Frame first, then labels, then candles; all three read fields set by showChart and
     * layoutAfterShow, and mOval is only created in layoutAfterShow.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //绘制基本边框
        drawFrame(canvas);		//绘制阶梯框
        drawPrice(canvas);		//绘制价格

        drawCandle(canvas);//绘制图形


    }


    //绘制阶梯框
    private void drawFrame(Canvas canvas){
        //画Canvas和右部(K线图右边)的分割线

        klineBorderH = (int)mOval.bottom - tradeBorderH;

        // The bottom edge is klineBorderH, which equals mOval.bottom while tradeBorderH is 0.
        mBorderPaint.setAlpha(255);
        canvas.drawRect(mTextPriceW, mOval.top, mOval.right, klineBorderH,mBorderPaint);

        //绘制阶梯分割
        float h = mOval.bottom - mOval.top;
        // Draws inner lines for i = 1 to priceCount - 2, three with priceCount 5, each raised 4 px
        // per step. Example: a plot height of 400 gives 411 / 5 = 82.2, so lines at top + 78.2,
        // 156.4 and 234.6.
        for (int i = 1; i < (priceCount-1); i++) {
            canvas.drawLine(mTextPriceW, (mOval.top + (1.0f*h+11) / priceCount * i)-i * 4, mOval.right,
                    (mOval.top + (1.0f*h+11) / priceCount * i)-i * 4, mBorderPaint);
        }

    }

    /**
     * 绘制价格
     */
    private void drawPrice(Canvas canvas){

        double dPrice = 0;
        String priceInfo = "";
        float dHeight;

        // Labels run top to bottom from mHighest down by mPriceRate per step. Example: mRectHeight
        // 400, top margin 20 and 4 steps put them at y 20, 120, 220, 320 and 420.
        for (int i = 0; i <= mPriceCount; i++) {
            dPrice = mHighest - mPriceRate * i;
            priceInfo = decimalFormat.format(dPrice);

            dHeight = mBorderSpaceY + mRectHeight * (i / (float) mPriceCount);

            mPricePaint.setColor(WHITE);
            // Reset on every label because drawCandle shrinks the shared paint to 15 px for dates.
            mPricePaint.setTextSize(20);
            mPricePaint.getTextBounds(priceInfo, 0, priceInfo.length(), rect);

            if (i == 0){
                // 最上边的价格需要置于画布内，因此下移文字高度
                canvas.drawText(""+priceInfo, 0, dHeight+rect.height(), mPricePaint);
            }else if(i == mPriceCount){
                // The bottom label has its baseline on its line, so it stays above the bottom
                // margin.
                canvas.drawText(""+priceInfo, 0, dHeight, mPricePaint);
            }else {//正中
                canvas.drawText(""+priceInfo, 0, dHeight+rect.height()/2.0f, mPricePaint);
            }
        }
    }

    /**
     *  绘制K柱
     * @param canvas
     */
    private void drawCandle(Canvas canvas){

        // Returns early without data, which also covers onDraw running before any showChart.
        if (mData == null || mData.size()<=0){
            return;
        }
        mMinDate = mData.get(0).getDateValue();
        String dateValue = "";
        double high=0;
        double low=0;
        double highValue=0;
        double lowValue=0;
        float heightValue=0;
        float lowHeightValue=0;

        float left, right, top, bottom;
        double open,close;
        float openPos, closePos;

        // idx is the slot counted from the left edge of the plot, separate from the data index i.
        int idx = 0;
        for (int i = mBeginIndex; i <= mEndIndex; i++) {
            if (i > mData.size() - 1) {
                break;
            }

            high = mData.get(i).getHighValue();
            low = mData.get(i).getLowValue();
            open = mData.get(i).getOpenValue();
            close = mData.get(i).getCloseValue();
            dateValue = mData.get(i).getDateValue();

            highValue = high;
            lowValue = low;
            heightValue = countPosition(highValue);
            lowHeightValue = countPosition(lowValue);

            //开盘价和收盘价的纵坐标
            openPos = countPosition(open);
            closePos = countPosition(close);

            // Falling bars take the green color; rising or flat bars take the red one.
            if (close < open) {
                mRectPaint.setColor(CANDLE_GREEN);
                mLinePaint.setColor(CANDLE_GREEN);
            } else if (open <= close) {
                mRectPaint.setColor(CANDLE_RED);
                mLinePaint.setColor(CANDLE_RED);
            }

            // Example: mTextPriceW 45, body 12, gap 3 and idx 2 give left 77, right 89 and a
            // centre xPos of 83.
            left = mTextPriceW + (mCandleMapW * idx) + (mCandleSpace * idx) + 2;//留出空隙,从2开始
            right = mTextPriceW + mCandleMapW + (mCandleMapW * idx) + (mCandleSpace * idx) + 2;

            top = openPos < closePos ? openPos : closePos;
            bottom = openPos > closePos ? openPos : closePos;

            float xPos = mCandleMapW / 2 + (mCandleMapW * idx) + (mCandleSpace * idx)
                    + (mTextPriceW + 2);

            //年月变化时绘制分隔竖线并标注日期
            if (dateValue != null && !"".equals(dateValue)) {
                // Reduces the date to a year-month key; the first bar only records it, and later
                // bars draw a separator and label each time the key differs from the last one
                // drawn.
                dateValue = getDateCompareString(dateValue);
                if (i == mBeginIndex) {
                    mOldDate = dateValue;
                } else if (isNeedDrawDateLine(dateValue)) {
                    canvas.drawLine(xPos, mOval.top, xPos, mOval.bottom, mBorderPaint);

                    //绘制标注日期
                    mPricePaint.setTextSize(15);//日期文字大小

                    mPricePaint.getTextBounds(dateValue, 0, dateValue.length(), mFontRect);

                    // Centred on the separator; with tradeBorderH 0 the baseline is mOval.bottom +
                    // 20, the bottom edge of the view.
                    canvas.drawText(dateValue, xPos - mFontRect.width() / 2, mOval.bottom - tradeBorderH+20, mPricePaint);

                    mOldDate = dateValue;

                }
            }

            //画K矩形
            canvas.drawRect(left, top, right, bottom, mRectPaint);


            // The wick runs from the high's y to the low's y at the body centre, shifted 1 px
            // left.
            canvas.drawLine(mCandleMapW / 2 + left - 1,
                    heightValue,
                    mCandleMapW / 2 + left - 1,
                    lowHeightValue, mLinePaint);// 画上下影线

            // Equal open and close give a zero-height body, so a 1 px strip keeps it visible; the
            // second branch does the same when open lies less than a pixel below close on screen.
            if (openPos == closePos) {
                //开盘价等于收盘价时画1像素高的横线
                canvas.drawRect(left, openPos
                        ,right,(openPos + 1), mRectPaint);

            } else if ((openPos - closePos)>0&& (openPos - closePos)<1) {
                //实体高度小于一像素时补足1像素
                canvas.drawRect(left, openPos
                        ,right,(openPos+1), mRectPaint);
            }


            idx++;

        }




    }


    //是否需要绘制此条日期线
    private boolean isNeedDrawDateLine(String dateValue){
        // Relies on mOldDate having been set by the first bar of the current draw.
        return !mOldDate.equals(dateValue);
    }

    /**
     * Takes the first six characters and puts a dash after the fourth, so "yyyyMMdd" becomes
     * "yyyy-MM"; a shorter string throws StringIndexOutOfBoundsException.
     */
    private String getDateCompareString(String dateValue){
        // 取年和月，中间插入"-"
        return  stringInsert(dateValue.substring(0,6), "-", 4);

    }




    private float countPosition(double value) {
        // A flat window has zero range, so the distance is scaled by mHighest itself and that
        // shared price lands on the top margin.
        if (mHighest == mLowest) {
            float spacing = (float) ((mHighest - value) / mHighest * mRectHeight);

            return mBorderSpaceY + spacing;
        } else {
            //按最高最低价的相对距离计算
            float spacing = (float) ((mHighest - value) / (mHighest - mLowest) * mRectHeight);
            // Example: high 12, low 8, mRectHeight 400 and value 10 give 20 + 0.5 × 400 = 220; the
            // high maps to 20 and the low to 420.
            return mBorderSpaceY + spacing;
        }

    }

    /*
     *返回界面的尺寸:W（长），H（高）
     */
    @Override
    public void layoutAfterShow() {
        // Copies the size inherited from MTDisplayView; this has to run before showChart and
        // onDraw, since both use these values and mOval.
        mViewW = mWidth;
        mViewH = mHeight;
        drawRectBorder(mBorderSpaceL, mBorderSpaceY);
    }

    /**
     * 绘制矩形边框
     */
    private void drawRectBorder(int padding, int top){
        // Nothing is drawn here; it only computes the plot geometry. Example: a 500 × 440 view
        // gives bottom 420, mRectHeight 400 and mOval (0, 20, 490, 420).
        int left = mViewW - padding;//x最大值
        int bottom = mViewH - top;

        tradeBorderH = (int)(mViewH*tradeHeightRate);
        mRectHeight = (int) (bottom - mBorderSpaceY - tradeBorderH);

        mOval = new RectF(0, top,left - mBorderSpaceR, bottom);

    }

    /**
     * 将某一字符串插入在指定字符串的指定位置后面。
     *
     * @param newStr 被插入的字符串
     * @param insertStr 要插入的字符串
     * @param strPosistion 插入的位置
     * @return 插入后的新字符串
     */
    public String stringInsert(String newStr,String insertStr,int strPosistion) {
        // Example: ("ABCDEF", "-", 4) returns "ABCD-EF"; a position past the length throws
        // StringIndexOutOfBoundsException.
        String str1 = newStr.substring(0, strPosistion);
        String str2 = newStr.substring(strPosistion, newStr.length());
        newStr = str1 + insertStr + str2;
        return newStr;
    }
}
