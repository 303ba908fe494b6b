/*
 * Draws one of three bar charts inside a custom view, chosen by setGraphType from a DiagnoseInfo
 * and a type code. setGraphType builds a TOHistogram, CYHistogram or IQHistogram around the
 * matching part of the data and invalidates the view; onDraw then hands the canvas to that object,
 * and draws nothing before the first such call. onLayout caches the view's width and height in
 * fields that all three inner classes read, so every size, position and column width scales with
 * the laid-out view. Bars are drawn by setting bounds on red or green drawables each time; the
 * paint draws only the labels and the axis line.
 */
package com.ixrelor.moneytree.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.model.DiagnoseInfo;
import com.ixrelor.moneytree.util.DensityUtil;
import com.ixrelor.moneytree.util.MTConst;

/**
 * mInnerDrawable holds the active drawer, and setGraphType is the only place that replaces it, so
 * it is the only way the chart's content changes.
 */
public class MTHistogram extends View {
    public static final String TAG = "MTHistogram";

    /**
     * Type codes for setGraphType; any other value leaves the current drawer in place and only
     * triggers a redraw.
     */
    public static final int TYPE_TO = 1;
    public static final int TYPE_CY = 2;
    public static final int TYPE_IQ = 3;
    /**
     * Null until setGraphType gets a known type; onDraw checks for null so a fresh view paints
     * nothing.
     */
    private HistogramDrawable mInnerDrawable;

    private Context mContext;

    private Resources mResources;

    /**
     * Written by onLayout only when the layout changed; both stay 0 until the first layout, so a
     * drawer that runs before then computes zero sizes and positions.
     */
    private int width, height;

    private int RED;    // 红色柱子的颜色
    private int GREEN;  // 绿色柱子的颜色

    public MTHistogram(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public MTHistogram(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MTHistogram(Context context) {
        super(context);
        init(context);
    }

    /**
     * All three constructors share this step; RED and GREEN are resolved once here from the same
     * resource ids that the drawers later load as bar drawables.
     */
    private void init(Context context) {
        mContext = context;
        mResources = mContext.getResources();
        RED = mResources.getColor(R.drawable.diagnosis_histogram_red);
        GREEN = mResources.getColor(R.drawable.diagnosis_histogram_green);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The chart is painted before super.onDraw, so anything the base View draws lands on top
        // of it.
        if (mInnerDrawable != null) {
            mInnerDrawable.draw(canvas);
        }
        super.onDraw(canvas);
    }


    /**
     * Each call builds a new drawer with its own paint and drawables. The TO and CY constructors
     * call into data, so data must not be null for those types; IQ keeps the whole object and
     * checks it for null only at draw time.
     */
    public void setGraphType(DiagnoseInfo data, int type) {
        switch (type) {
            case TYPE_TO :
                mInnerDrawable = new TOHistogram(data);
                break;
            case TYPE_CY :
                mInnerDrawable = new CYHistogram(data);
                break;
            case TYPE_IQ :
                mInnerDrawable = new IQHistogram(data);
                break;
        }
        // Runs even when the type was unknown and nothing was replaced, so it then redraws the
        // previous chart.
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The sizes are cached only on a change; otherwise the values from the last changed layout
        // remain in use.
        if (changed) {
            width = getWidth();
            height = getHeight();
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * The single-method contract for the three drawers. Each drawer is an inner class and reads
     * the outer view's width, height, colours and context directly.
     */
    private interface HistogramDrawable {
        void draw(Canvas canvas);
    }

    /**
     *  这里是TO绘图
     */
    class TOHistogram implements HistogramDrawable {
        /**
         * Grey for the axis line; the labels under the axis use the chart_group_gray resource
         * colour instead.
         */
        private final int mGrey = Color.parseColor("#999999");
        /**
         * Given in dp and converted to pixels in the constructor, so after construction the field
         * holds pixels.
         */
        private float mFontSize = 13.33F;
        private Paint mPaint;
        /**
         * Null when the data has no such part; draw then paints nothing at all.
         */
        private DiagnoseInfo.BeFundPart mBeFund;
        private final Drawable mRedDrawable;
        private final Drawable mGreenDrawable;

        /**
         * The two drawables are loaded once; draw only moves their bounds, so each one is reused
         * for three bars per pass.
         */
        public TOHistogram(DiagnoseInfo data) {
            mFontSize = DensityUtil.dip2px(mContext, mFontSize);
            mBeFund = data.getBeFund();
            mPaint = new Paint();
            mPaint.setAntiAlias(true);

            mRedDrawable = mContext.getResources().getDrawable(R.drawable.diagnosis_histogram_red);
            mGreenDrawable = mContext.getResources().getDrawable(R.drawable.diagnosis_histogram_green);
        }

        @Override
        public void draw(Canvas canvas) {
            if (mBeFund != null) {
                // All spacing is a fixed fraction of the view size, and horizontal padding here is
                // zero. For example, with height 1000 the inner padding is 26, font spacing 52 and
                // start spacing 157 pixels; with width 1000 each column is 78 wide.
                int mHorizontalInnerPadding = (int) (0.0 * width);
                int mVerticalInnerPadding = (int) (0.02631579F * height);
                int mColumnWidth = (int) (0.078947365F * width);
                int mVerticalFontSpacing = (int) (0.05263158F * height);
                int mVerticalStartSpacing = (int) (0.15789473F * height);

                /** 根据类型画x轴下面的文字 */
                String pubbuyso = mContext.getString(R.string.string_diagnosis_detail_befund_pubbuyso);//公
                String pubbuyso2 = mContext.getString(R.string.string_diagnosis_detail_befund_pubbuyso2);
                String pubsellso = mContext.getString(R.string.string_diagnosis_detail_befund_pubsellso);
                String pubsellso2 = mContext.getString(R.string.string_diagnosis_detail_befund_pubsellso2);

                String pribuyso = mContext.getString(R.string.string_diagnosis_detail_befund_pribuyso);//自
                String pribuyso2 = mContext.getString(R.string.string_diagnosis_detail_befund_pribuyso2);
                String prisellso = mContext.getString(R.string.string_diagnosis_detail_befund_prisellso);
                String prisellso2 = mContext.getString(R.string.string_diagnosis_detail_befund_prisellso2);
                String agenbuyso = mContext.getString(R.string.string_diagnosis_detail_befund_agenbuyso);//代
                String agenbuyso2 = mContext.getString(R.string.string_diagnosis_detail_befund_agenbuyso2);
                String agensellso = mContext.getString(R.string.string_diagnosis_detail_befund_agensellso);
                String agensellso2 = mContext.getString(R.string.string_diagnosis_detail_befund_agensellso2);

                // textHeight is taken from the first character of one label only, and it sets the
                // gap between the two rows of every label.
                mPaint.setColor(getResources().getColor(R.color.chart_group_gray));
                mPaint.setTextSize(mFontSize);
                Rect textRect = new Rect();
                mPaint.getTextBounds(pubbuyso, 0, 1, textRect);
                int textHeight = textRect.bottom - textRect.top;
                // 画公
                float textWidth = mPaint.measureText(pubbuyso) / 2;
                // The six labels are centred on the odd twelfths of the width (1/12, 3/12 …
                // 11/12), the middles of six equal slots; subtracting half the measured text width
                // centres each one. With width 1200 and zero padding the first centre is at 100.
                int pubbuysoX = (int) ((width - mHorizontalInnerPadding * 2) * 1.0f / 12 + mHorizontalInnerPadding - textWidth);
                // Each label has two rows: the second baseline is at height minus the inner
                // padding, and the first sits textHeight above it.
                int pubbuysoY = height - mVerticalInnerPadding - textHeight;
                canvas.drawText(pubbuyso, pubbuysoX, pubbuysoY, mPaint);    // 画公买so
                pubbuysoY = height - mVerticalInnerPadding;
                canvas.drawText(pubbuyso2, pubbuysoX, pubbuysoY, mPaint);    // 画公买so

                textWidth = mPaint.measureText(pubsellso) / 2;
                int pubsellsoX = (int) ((width - mHorizontalInnerPadding * 2) * 3.0f / 12 + mHorizontalInnerPadding - textWidth);
                int pubsellsoY = height - mVerticalInnerPadding - textHeight;
                canvas.drawText(pubsellso, pubsellsoX, pubsellsoY, mPaint);    // 画公卖so
                pubsellsoY = height - mVerticalInnerPadding;
                canvas.drawText(pubsellso2, pubsellsoX, pubsellsoY, mPaint);    // 画公卖so

                // 画自
                textWidth = mPaint.measureText(pribuyso) / 2;
                int pribuysoX = (int) ((width - mHorizontalInnerPadding * 2) * 5.0f / 12 + mHorizontalInnerPadding - textWidth);
                int pribuysoY = height - mVerticalInnerPadding - textHeight;
                canvas.drawText(pribuyso, pribuysoX, pribuysoY, mPaint);    // 画自买so
                pribuysoY = height - mVerticalInnerPadding;
                canvas.drawText(pribuyso2, pribuysoX, pribuysoY, mPaint);    // 画自买so

                textWidth = mPaint.measureText(prisellso) / 2;
                int prisellsoX = (int) ((width - mHorizontalInnerPadding * 2) * 7.0f / 12 + mHorizontalInnerPadding - textWidth);
                int prisellsoY = height - mVerticalInnerPadding - textHeight;
                canvas.drawText(prisellso, prisellsoX, prisellsoY, mPaint);    // 画自卖so
                prisellsoY = height - mVerticalInnerPadding;
                canvas.drawText(prisellso2, prisellsoX, prisellsoY, mPaint);    // 画自卖so

                // 画代
                textWidth = mPaint.measureText(agenbuyso) / 2;
                int agenbuysoX = (int) ((width - mHorizontalInnerPadding * 2) * 9.0f / 12 + mHorizontalInnerPadding - textWidth);
                int agenbuysoY = height - mVerticalInnerPadding - textHeight;
                canvas.drawText(agenbuyso, agenbuysoX, agenbuysoY, mPaint);    // 画代买so
                agenbuysoY = height - mVerticalInnerPadding;
                canvas.drawText(agenbuyso2, agenbuysoX, agenbuysoY, mPaint);    // 画代买so

                textWidth = mPaint.measureText(agensellso) / 2;
                int agensellsoX = (int) ((width - mHorizontalInnerPadding * 2) * 11.0f / 12 + mHorizontalInnerPadding - textWidth);
                int agensellsoY = height - mVerticalInnerPadding - textHeight;
                canvas.drawText(agensellso, agensellsoX, agensellsoY, mPaint);    // 画代卖so
                agensellsoY = height - mVerticalInnerPadding;
                canvas.drawText(agensellso2, agensellsoX, agensellsoY, mPaint);    // 画代卖so

                mPaint.setColor(mGrey);
                Rect rect = new Rect();
                // Unlike textHeight, rect here measures the whole first label, and its height
                // positions the axis and the bar span.
                mPaint.getTextBounds(pubbuyso, 0, pubbuyso.length(), rect);
                // 画坐标轴
                int lineY = height - mVerticalInnerPadding * 2 - rect.height() - mVerticalStartSpacing;//y
                int line_height = agensellsoY - mVerticalFontSpacing - rect.height() - mVerticalStartSpacing;
                int top = mVerticalFontSpacing * 2 + mVerticalInnerPadding + rect.height();
                int y = lineY;
                mPaint.setStrokeWidth(1);
                // The axis runs the full width when padding is zero, and all six bars stand on it.
                canvas.drawLine(mHorizontalInnerPadding, lineY, width - mHorizontalInnerPadding, lineY, mPaint);

                // Must run before the check below. mMax is the largest magnitude among the six
                // fields.
                getMax();
                // mMax is zero only when all six values are zero; skipping here avoids a 0/0
                // height, so the chart then shows only the labels and the axis.
                if (mMax != 0) {
                    // 画公买so柱
                    double data1 = mBeFund.getBePubBuySo().floatValue();
                    // For example, with mMax 200 and data1 -50 the bar gets 50/200 of the span,
                    // which is 143 pixels for a span of 575.
                    double dataGraphHeight = (Math.abs(data1) / mMax) * (line_height - top);
                    int data1_x = (int) ((width - mHorizontalInnerPadding * 2) * 1.0f / 12 + mHorizontalInnerPadding);
                    mPaint.setColor(RED);
                    // Every bar's base is the same axis y, so all six bars share one baseline.
                    int bottom = y + (0);
                    int dataY = (int) (bottom - dataGraphHeight);
                    int dataX = data1_x - mColumnWidth / 2;
                    mRedDrawable.setBounds(dataX, dataY, dataX + mColumnWidth, bottom);
                    // setBounds must come before draw because the same drawable is moved for each
                    // bar in turn.
                    mRedDrawable.draw(canvas);

                    mPaint.setColor(RED);
                    // The value is printed with no decimals and in brackets, centred over the bar
                    // and one font spacing above its top.
                    String wordStr = String.format("(%1$.0f)", data1);
                    int wordX = (int) (dataX + mColumnWidth / 2 - mPaint.measureText(wordStr) / 2F);
                    int wordY = dataY - mVerticalFontSpacing;
                    canvas.drawText(wordStr, wordX, wordY, mPaint);

                    // 画公卖so柱
                    double data2 = mBeFund.getBePubSellSo().floatValue();
                    dataGraphHeight = (Math.abs(data2) / mMax) * (line_height - top);
                    int data2_x = (int) ((width - mHorizontalInnerPadding * 2) * 3.0f / 12 + mHorizontalInnerPadding);
                    mPaint.setColor(MTConst.GREEN);
                    bottom = y + (0);
                    dataY = (int) (bottom - dataGraphHeight);
                    dataX = data2_x - mColumnWidth / 2;
                    mGreenDrawable.setBounds(dataX, dataY, dataX + mColumnWidth, bottom);
                    mGreenDrawable.draw(canvas);

                    mPaint.setColor(GREEN);
                    wordStr = String.format("(%1$.0f)", data2);
                    wordX = (int) (dataX + mColumnWidth / 2 - mPaint.measureText(wordStr) / 2F);
                    wordY = dataY - mVerticalFontSpacing;
                    canvas.drawText(wordStr, wordX, wordY, mPaint);

                    // 画自买so柱
                    double data3 = mBeFund.getBePriBuySo().floatValue();
                    dataGraphHeight = (Math.abs(data3) / mMax) * (line_height - top);
                    int data3_x = (int) ((width - mHorizontalInnerPadding * 2) * 5.0f / 12 + mHorizontalInnerPadding);
                    mPaint.setColor(RED);
                    bottom = y + (0);
                    dataY = (int) (bottom - dataGraphHeight);
                    dataX = data3_x - mColumnWidth / 2;
                    mRedDrawable.setBounds(dataX, dataY, dataX + mColumnWidth, bottom);
                    mRedDrawable.draw(canvas);

                    mPaint.setColor(RED);
                    wordStr = String.format("(%1$.0f)", data3);
                    wordX = (int) (dataX + mColumnWidth / 2 - mPaint.measureText(wordStr) / 2F);
                    wordY = dataY - mVerticalFontSpacing;
                    canvas.drawText(wordStr, wordX, wordY, mPaint);

                    // 画自卖so柱
                    double data4 = mBeFund.getBePriSellSo().floatValue();
                    dataGraphHeight = (Math.abs(data4) / mMax) * (line_height - top);
                    int data4_x = (int) ((width - mHorizontalInnerPadding * 2) * 7.0f / 12 + mHorizontalInnerPadding);
                    mPaint.setColor(GREEN);
                    bottom = y + (0);
                    dataY = (int) (bottom - dataGraphHeight);
                    dataX = data4_x - mColumnWidth / 2;
                    mGreenDrawable.setBounds(dataX, dataY, dataX + mColumnWidth, bottom);
                    mGreenDrawable.draw(canvas);

                    mPaint.setColor(GREEN);
                    wordStr = String.format("(%1$.0f)", data4);
                    wordX = (int) (dataX + mColumnWidth / 2 - mPaint.measureText(wordStr) / 2F);
                    wordY = dataY - mVerticalFontSpacing;
                    canvas.drawText(wordStr, wordX, wordY, mPaint);

                    // 画代买so柱
                    double data5 = mBeFund.getBeAgenBuySo().floatValue();
                    dataGraphHeight = (Math.abs(data5) / mMax) * (line_height - top);
                    int data5_x = (int) ((width - mHorizontalInnerPadding * 2) * 9.0f / 12 + mHorizontalInnerPadding);
                    mPaint.setColor(RED);
                    bottom = y + (0);
                    dataY = (int) (bottom - dataGraphHeight);
                    dataX = data5_x - mColumnWidth / 2;
                    mRedDrawable.setBounds(dataX, dataY, dataX + mColumnWidth, bottom);
                    mRedDrawable.draw(canvas);

                    mPaint.setColor(RED);
                    wordStr = String.format("(%1$.0f)", data5);
                    wordX = (int) (dataX + mColumnWidth / 2 - mPaint.measureText(wordStr) / 2F);
                    wordY = dataY - mVerticalFontSpacing;
                    canvas.drawText(wordStr, wordX, wordY, mPaint);

                    // 画代卖so柱
                    double data6 = mBeFund.getBeAgenSellSo().floatValue();
                    dataGraphHeight = (Math.abs(data6) / mMax) * (line_height - top);
                    int data6_x = (int) ((width - mHorizontalInnerPadding * 2) * 11.0f / 12 + mHorizontalInnerPadding);
                    mPaint.setColor(GREEN);
                    bottom = y + (0);
                    dataY = (int) (bottom - dataGraphHeight);
                    dataX = data6_x - mColumnWidth / 2;
                    mGreenDrawable.setBounds(dataX, dataY, dataX + mColumnWidth, bottom);
                    mGreenDrawable.draw(canvas);

                    mPaint.setColor(GREEN);
                    wordStr = String.format("(%1$.0f)", data6);
                    wordX = (int) (dataX + mColumnWidth / 2 - mPaint.measureText(wordStr) / 2F);
                    wordY = dataY - mVerticalFontSpacing;
                    canvas.drawText(wordStr, wordX, wordY, mPaint);
                }
            }
        }

        /**
         * getMax recomputes this at the start of every draw, so it always matches the six values
         * that draw then reads.
         */
        private double mMax;

        /**
         * Keeps the largest absolute value of the six fields, matching the absolute values used
         * when the heights are computed.
         */
        private void getMax() {
            // Each getter is unboxed through floatValue, so a null field would throw here, before
            // any bar is drawn.
            double max = Math.abs(mBeFund.getBePubBuySo().floatValue());
            double t = Math.abs(mBeFund.getBePubSellSo().floatValue());
            max = max > t ? max : t;
            t = Math.abs(mBeFund.getBePriBuySo().floatValue());
            max = max > t ? max : t;
            t = Math.abs(mBeFund.getBePriSellSo().floatValue());
            max = max > t ? max : t;
            t = Math.abs(mBeFund.getBeAgenBuySo().floatValue());
            max = max > t ? max : t;
            t = Math.abs(mBeFund.getBeAgenSellSo().floatValue());
            max = max > t ? max : t;
            mMax = max;
        }
    }

    /**
     *  这里是CY绘图
     */
    class CYHistogram implements HistogramDrawable {
        /**
         * The text size is converted from dp once, when the drawer is built.
         */
        private final float TEXT_SIZE = DensityUtil.dip2px(mContext, 13.33f);
        private final int mGreyColor = Color.parseColor("#999999");
        /**
         * Null when the data has no such part; draw then paints nothing.
         */
        private DiagnoseInfo.MainCyPart mData;
        private Paint mPaint;
        private final Drawable mRedDrawable;
        private final Drawable mGreenDrawable;

        public CYHistogram(DiagnoseInfo data) {
            mData = data.getMainCy();

            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mRedDrawable = mContext.getResources().getDrawable(R.drawable.diagnosis_histogram_red);
            mGreenDrawable = mContext.getResources().getDrawable(R.drawable.diagnosis_histogram_green);
        }

        /**
         * Formats only the magnitude, because the sign is already shown by bar colour and
         * direction. Values under 10000 go to the first format string unchanged; larger ones are
         * divided by 10000 and go to the second. For example, -25000 passes 2.5 to the second
         * string. Both strings are reloaded on every call.
         */
        private String mkString(double num) {
            String ten_thousand = mContext.getString(R.string.string_diagnosis_detail_cy_ten_thousand);
            String hundred_million = mContext.getString(R.string.string_diagnosis_detail_cy_hundred_millon);
            String result;
            if (Math.abs(num) < 10000) {
                result = String.format(ten_thousand, Math.abs(num));
            } else {
                result = String.format(hundred_million, Math.abs(num) / 10000);
            }
            return result;
        }

        @Override
        public void draw(Canvas canvas) {
            if (mData != null) {
                // Unlike TO, CY keeps a small horizontal padding: with width 1200 it is 6 pixels.
                int mHorizontalInnerPadding = (int) (5.263157894736842E-3 * width);
                int mVerticalInnerPadding = (int) (0.02631579F * height);
                int mColumnWidth = (int) (0.078947365F * width);
                int mVerticalFontSpacing = (int) (0.02631579F * height);
                int mVerticalStartSpacing = (int) (0.15789473F * height);

                /*根据类型画x轴下面的文字 */
                String oneday = mContext.getString(R.string.string_title_diagnosis_graph_oneday);
                String threeday = mContext.getString(R.string.string_title_diagnosis_graph_threeday);
                String fiveday = mContext.getString(R.string.string_title_diagnosis_graph_fiveday);
                String sevenday = mContext.getString(R.string.string_title_diagnosis_graph_sevenday);

                // Both extremes must be computed before maxValue below. They use signed values,
                // unlike TO, so the bars can go both up and down.
                getMin();
                getMax();
                mPaint.setColor(Color.GRAY);
                mPaint.setTextSize(TEXT_SIZE);
                float textWidth = mPaint.measureText(oneday) / 2;
                // The four labels are centred at 6, 10, 14 and 18 twenty-fourths of the inner
                // width. With width 1200 and padding 6 the inner width is 1188, so the first
                // centre is 297 + 6 = 303.
                int oneday_x = (int) ((width - mHorizontalInnerPadding * 2) * 6.0f / 24 + mHorizontalInnerPadding - textWidth);
                int oneday_y = height - mVerticalInnerPadding;
                canvas.drawText(oneday, oneday_x, oneday_y, mPaint);    // 画oneday

                textWidth = mPaint.measureText(threeday) / 2;
                int threeday_x = (int) ((width - mHorizontalInnerPadding * 2) * 10.0f / 24 + mHorizontalInnerPadding - textWidth);
                int threeday_y = height - mVerticalInnerPadding;
                canvas.drawText(threeday, threeday_x, threeday_y, mPaint);    // 画threeday

                textWidth = mPaint.measureText(fiveday) / 2;
                int fiveday_x = (int) ((width - mHorizontalInnerPadding * 2) * 14.0f / 24 + mHorizontalInnerPadding - textWidth);
                int fiveday_y = height - mVerticalInnerPadding;
                canvas.drawText(fiveday, fiveday_x, fiveday_y, mPaint);    // 画fiveday

                textWidth = mPaint.measureText(sevenday) / 2;
                int sevenday_x = (int) ((width - mHorizontalInnerPadding * 2) * 18.0f / 24 + mHorizontalInnerPadding - textWidth);
                int sevenday_y = height - mVerticalInnerPadding;
                canvas.drawText(sevenday, sevenday_x, sevenday_y, mPaint);   // 画sevenday

                Rect rect = new Rect();
                // The height of one digit sets the bar span and the extra offset for labels under
                // downward bars.
                mPaint.getTextBounds("0", 0, "0".length(), rect);

                // 画坐标轴
                int line_height = sevenday_y - mVerticalFontSpacing - rect.height() - mVerticalStartSpacing;//y
                int top = mVerticalFontSpacing * 2 + mVerticalInnerPadding + rect.height();

                double maxValue;
                // maxValue is the data range that the span covers. When values straddle zero it is
                // max minus min, so the bars above and below fit together; when all are negative
                // it is |min|, and when all are positive it is max. For example, max 300 and min
                // -100 give 400.
                if (mMax >= 0 && mMin <= 0) {
                    maxValue = mMax - mMin;
                } else if (mMax < 0) {
                    maxValue = Math.abs(mMin);
                } else {
                    maxValue = mMax;
                }
                // All-zero data would give 0 here; using 1 keeps the divisions finite and leaves
                // every bar flat.
                if (maxValue == 0) {
                    maxValue = 1;
                }
                // How far the axis rises above the bottom of the span, in data units: |min| when
                // any value is negative, otherwise 0.
                double zeroLineValue = mMin >= 0 ? 0 : Math.abs(mMin);
                // Maps that distance to pixels. For example, with min -100, maxValue 400,
                // line_height 735 and top 160, y = 735 - 100/400*575 = 591.25, truncated to 591.
                int y = (int) ((line_height - 1.0 * zeroLineValue / maxValue * (line_height - top)));
                // 画坐标轴
                int lineHeight = (int) (5.263158E-3f * height);
                mPaint.setStrokeWidth(lineHeight);
                mPaint.setColor(mGreyColor);
                canvas.drawLine(mHorizontalInnerPadding, y, width - mHorizontalInnerPadding * 2, y, mPaint);

                // oneday
                double data1 = mData.getData1().floatValue();
                double dataGraphHeight = (Math.abs(data1) / maxValue) * (line_height - top);
                // The x is reassigned from the label's text position to its centre, without the
                // text offset, so the bar is centred under its label.
                oneday_x = (int) ((width - mHorizontalInnerPadding * 2) * 6.0f / 24 + mHorizontalInnerPadding);
                if (data1 >= 0) {
                    mPaint.setColor(RED);
                    int bottom = y - lineHeight / 2;
                    int dataY = (int) (bottom - dataGraphHeight);
                    int dataX = oneday_x - mColumnWidth / 2;
                    mRedDrawable.setBounds(dataX, dataY, dataX + mColumnWidth, bottom);
                    mRedDrawable.draw(canvas);

                    mPaint.setColor(getResources().getColor(R.color.chart_group_gray));
                    String wordStr = mkString(data1);
                    int wordX = (int) (dataX + mColumnWidth / 2 - mPaint.measureText(wordStr) / 2F);
                    // A rising bar gets its label above it. A falling bar gets its label below,
                    // pushed down by a digit's height as well, because text is drawn from its
                    // baseline.
                    int wordY = dataY - mVerticalFontSpacing;
                    canvas.drawText(wordStr, wordX, wordY, mPaint);    // 画oneday主购额
                } else {
                    mPaint.setColor(GREEN);
                    int bottom = y + lineHeight / 2;
                    int dataY = (int) (bottom + dataGraphHeight);
                    int dataX = oneday_x - mColumnWidth / 2;
                    // For a falling bar, bottom is the upper edge next to the axis and dataY is
                    // the lower edge, so the bounds are passed in that order.
                    mGreenDrawable.setBounds(dataX, bottom, dataX + mColumnWidth, dataY);
                    mGreenDrawable.draw(canvas);

                    mPaint.setColor(getResources().getColor(R.color.chart_group_gray));
                    String wordStr = mkString(data1);
                    int wordX = (int) (dataX + mColumnWidth / 2 - mPaint.measureText(wordStr) / 2F);
                    int wordY = dataY + mVerticalFontSpacing + rect.height();
                    canvas.drawText(wordStr, wordX, wordY, mPaint);    // 画oneday主出售
                }

                // three
                double data3 = mData.getData3().floatValue();
                dataGraphHeight = (Math.abs(data3) / maxValue) * (line_height - top);
                threeday_x = (int) ((width - mHorizontalInnerPadding * 2) * 10.0f / 24 + mHorizontalInnerPadding);
                if (data3 >= 0) {
                    mPaint.setColor(RED);
                    int bottom = y - lineHeight / 2;
                    int dataY = (int) (bottom - dataGraphHeight);
                    int dataX = threeday_x - mColumnWidth / 2;
                    mRedDrawable.setBounds(dataX, dataY, dataX + mColumnWidth, bottom);
                    mRedDrawable.draw(canvas);

                    mPaint.setColor(getResources().getColor(R.color.chart_group_gray));
                    String wordStr = mkString(data3);
                    int wordX = (int) (dataX + mColumnWidth / 2 - mPaint.measureText(wordStr) / 2F);
                    int wordY = dataY - mVerticalFontSpacing;
                    canvas.drawText(wordStr, wordX, wordY, mPaint);    // 画threeday主购额
                } else {
                    mPaint.setColor(GREEN);
                    int bottom = y + lineHeight / 2;
                    int dataY = (int) (bottom + dataGraphHeight);
                    int dataX = threeday_x - mColumnWidth / 2;
                    mGreenDrawable.setBounds(dataX, bottom, dataX + mColumnWidth, dataY);
                    mGreenDrawable.draw(canvas);

                    mPaint.setColor(getResources().getColor(R.color.chart_group_gray));
                    String wordStr = mkString(data3);
                    int wordX = (int) (dataX + mColumnWidth / 2 - mPaint.measureText(wordStr) / 2F);
                    int wordY = dataY + mVerticalFontSpacing + rect.height();
                    canvas.drawText(wordStr, wordX, wordY, mPaint);    // 画threeday主出售
                }

                // five
                double data5 = mData.getData5().floatValue();
                dataGraphHeight = (Math.abs(data5) / maxValue) * (line_height - top);
                fiveday_x = (int) ((width - mHorizontalInnerPadding * 2) * 14.0f / 24 + mHorizontalInnerPadding);
                if (data5 >= 0) {
                    mPaint.setColor(RED);
                    int bottom = y - lineHeight / 2;
                    int dataY = (int) (bottom - dataGraphHeight);
                    int dataX = fiveday_x - mColumnWidth / 2;
                    mRedDrawable.setBounds(dataX, dataY, dataX + mColumnWidth, bottom);
                    mRedDrawable.draw(canvas);

                    mPaint.setColor(getResources().getColor(R.color.chart_group_gray));
                    String wordStr = mkString(data5);
                    int wordX = (int) (dataX + mColumnWidth / 2 - mPaint.measureText(wordStr) / 2F);
                    int wordY = dataY - mVerticalFontSpacing;
                    canvas.drawText(wordStr, wordX, wordY, mPaint);    // 画fiveday主购额
                } else {
                    mPaint.setColor(GREEN);
                    int bottom = y + lineHeight / 2;
                    int dataY = (int) (bottom + dataGraphHeight);
                    int dataX = fiveday_x - mColumnWidth / 2;
                    mGreenDrawable.setBounds(dataX, bottom, dataX + mColumnWidth, dataY);
                    mGreenDrawable.draw(canvas);

                    mPaint.setColor(getResources().getColor(R.color.chart_group_gray));
                    String wordStr = mkString(data5);
                    int wordX = (int) (dataX + mColumnWidth / 2 - mPaint.measureText(wordStr) / 2F);
                    int wordY = dataY + mVerticalFontSpacing + rect.height();
                    canvas.drawText(wordStr, wordX, wordY, mPaint);    // 画fiveday主出售
                }

                // seven
                double data7 = mData.getData7().floatValue();
                dataGraphHeight = (Math.abs(data7) / maxValue) * (line_height - top);
                sevenday_x = (int) ((width - mHorizontalInnerPadding * 2) * 18.0f / 24 + mHorizontalInnerPadding);
                if (data7 >= 0) {
                    mPaint.setColor(RED);
                    int bottom = y - lineHeight / 2;
                    int dataY = (int) (bottom - dataGraphHeight);
                    int dataX = sevenday_x - mColumnWidth / 2;
                    mRedDrawable.setBounds(dataX, dataY, dataX + mColumnWidth, bottom);
                    mRedDrawable.draw(canvas);

                    mPaint.setColor(getResources().getColor(R.color.chart_group_gray));
                    String wordStr = mkString(data7);
                    int wordX = (int) (dataX + mColumnWidth / 2 - mPaint.measureText(wordStr) / 2F);
                    int wordY = dataY - mVerticalFontSpacing;
                    canvas.drawText(wordStr, wordX, wordY, mPaint);    // 画sevenday主购额
                } else {
                    mPaint.setColor(GREEN);
                    int bottom = y + lineHeight / 2;
                    int dataY = (int) (bottom + dataGraphHeight);
                    int dataX = sevenday_x - mColumnWidth / 2;
                    mGreenDrawable.setBounds(dataX, bottom, dataX + mColumnWidth, dataY);
                    mGreenDrawable.draw(canvas);

                    mPaint.setColor(getResources().getColor(R.color.chart_group_gray));
                    String wordStr = mkString(data7);
                    int wordX = (int) (dataX + mColumnWidth / 2 - mPaint.measureText(wordStr) / 2F);
                    int wordY = dataY + mVerticalFontSpacing + rect.height();
                    canvas.drawText(wordStr, wordX, wordY, mPaint);    // 画sevenday主出售
                }
            }
        }

        /**
         * The smallest signed value of the four, refreshed by getMin at each draw.
         */
        private double mMin;

        private void getMin() {
            double min = mData.getData1().floatValue();
            double t = mData.getData3().floatValue();
            min = min < t ? min : t;
            t = mData.getData5().floatValue();
            min = min < t ? min : t;
            t = mData.getData7().floatValue();
            min = min < t ? min : t;
            mMin = min;
        }

        private double mMax;

        /**
         * The largest signed value of the four; it is negative when all four are negative, which
         * is the case the second branch of maxValue handles.
         */
        private void getMax() {
            double max = mData.getData1().floatValue();
            double t = mData.getData3().floatValue();
            max = max > t ? max : t;
            t = mData.getData5().floatValue();
            max = max > t ? max : t;
            t = mData.getData7().floatValue();
            max = max > t ? max : t;
            mMax = max;
        }
    }

    /**
     *  这里是IQ绘图
     */
    class IQHistogram implements HistogramDrawable {
        /**
         * Grey for the split axis; the two group labels use the chart_group_gray resource colour.
         */
        private final int mGreyColor = Color.parseColor("#999999");
        private final float TEXT_SIZE = DensityUtil.dip2px(mContext, 13.33f);
        private Paint mPaint;
        private DiagnoseInfo mData;
        /**
         * Recomputed from the current size at each draw; these are fields only so that every step
         * of draw can share them.
         */
        private int mHorizontalInnerPadding;
        private int mVerticalInnerPadding;
        private int mColumnWidth;
        private int mInnerSpacing;
        private final Drawable mRedDrawable;
        private final Drawable mGreenDrawable;

        public IQHistogram(DiagnoseInfo data) {
            mData = data;
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mRedDrawable = mContext.getResources().getDrawable(R.drawable.diagnosis_histogram_red);
            mGreenDrawable = mContext.getResources().getDrawable(R.drawable.diagnosis_histogram_green);
        }

        @Override
        public void draw(Canvas canvas) {
            if (mData != null) {
                mHorizontalInnerPadding = (int) (0.0f * width);
                mVerticalInnerPadding = (int) (0.045454547F * height);
                mColumnWidth = (int) (0.078947365F * width);
                // The space left after four columns and the padding is cut into ten spacings. With
                // width 1000 a column is 78 and a spacing is (1000-312)/10 = 68.8, truncated to
                // 68.
                mInnerSpacing = (int) ((width - mColumnWidth * 4 - mHorizontalInnerPadding * 3) / 10.0f);

                String zhuli_str = mContext.getString(R.string.string_title_diagnosis_graph_main);
                String sanhu_str = mContext.getString(R.string.string_title_diagnosis_graph_pub);
                DiagnoseInfo.FundFlowPart fundFlow = mData.getFundFlow();

                mPaint.setColor(getResources().getColor(R.color.chart_group_gray));
                mPaint.setTextSize(TEXT_SIZE);

                float textWidth = mPaint.measureText(zhuli_str) / 2;
                // The main label is centred at half of (padding + 5 spacings + 2 columns), and the
                // pub label at three halves of the same. With spacing 68 and column 78 these are
                // 248 and 744, less half of each text width.
                int zhuliX = (int) ((mHorizontalInnerPadding + mInnerSpacing * 5 + mColumnWidth * 2) / 2.0f - textWidth);
                int zhuliY = height - mVerticalInnerPadding;
                canvas.drawText(zhuli_str, zhuliX, zhuliY, mPaint);    // 画主力

                textWidth = mPaint.measureText(sanhu_str) / 2;
                int sanhuX = (int) ((mHorizontalInnerPadding + mInnerSpacing * 5 + mColumnWidth * 2) * 3.0f / 2 - textWidth);
                int sanhuY = height - mVerticalInnerPadding;
                canvas.drawText(sanhu_str, sanhuX, sanhuY, mPaint);    // 画散户

                mPaint.setColor(mGreyColor);
                // 画坐标轴
                int lineHeight = (int) (9.090909E-3f * height);
                mPaint.setStrokeWidth(lineHeight);
                Rect rect = new Rect();
                mPaint.getTextBounds(zhuli_str, 0, zhuli_str.length(), rect);
                // The axis sits one more padding and the label height above the label baseline. It
                // is drawn as two segments, leaving a gap either side of the middle that is sized
                // by GP(20).
                int lineY = height - mVerticalInnerPadding * 2 - rect.height();
                canvas.drawLine(mHorizontalInnerPadding, lineY, (width - mHorizontalInnerPadding) / 2 - MTMyActivity.GP(20), lineY, mPaint);
                canvas.drawLine((width + mHorizontalInnerPadding) / 2 + MTMyActivity.GP(20), lineY, width - mHorizontalInnerPadding, lineY, mPaint);

                // Signed maximum of the four values. When fundFlow is null, getIQMax leaves mMax
                // unchanged, so on a first draw it stays 0 and no bars are drawn.
                getIQMax();
                if (mMax != 0) {
                    // 画主力买
                    lineY -= lineHeight / 2;
                    mPaint.setColor(RED);
                    // Left to right: two spacings, main buy, one spacing, main sell, four spacings
                    // plus padding, pub buy, one spacing, pub sell. With spacing 68 and column 78
                    // the bars start at 136, 282, 632 and 778.
                    int data1X = mHorizontalInnerPadding + mInnerSpacing * 2;
                    // The top is scaled against mMax over the span from lineY up to the vertical
                    // padding, so the largest value reaches that padding.
                    int data1Y = getIQYTop(fundFlow.getMainBuy().floatValue(), lineY, mVerticalInnerPadding);
                    mRedDrawable.setBounds(data1X, data1Y, data1X + mColumnWidth, lineY);
                    mRedDrawable.draw(canvas);

                    // 画主力卖
                    mPaint.setColor(GREEN);
                    int data2X = data1X + mColumnWidth + mInnerSpacing;
                    int data2Y = getIQYTop(fundFlow.getMainSell().floatValue(), lineY, mVerticalInnerPadding);
                    mGreenDrawable.setBounds(data2X, data2Y, data2X + mColumnWidth, lineY);
                    mGreenDrawable.draw(canvas);

                    // 画散户买
                    mPaint.setColor(RED);
                    int data3X = data2X + mColumnWidth + mInnerSpacing * 4 + mHorizontalInnerPadding;
                    int data3Y = getIQYTop(fundFlow.getPubBuy().floatValue(), lineY, mVerticalInnerPadding);
                    mRedDrawable.setBounds(data3X, data3Y, data3X + mColumnWidth, lineY);
                    mRedDrawable.draw(canvas);

                    // 画散户卖
                    mPaint.setColor(GREEN);
                    int data4X = data3X + mColumnWidth + mInnerSpacing;
                    int data4Y = getIQYTop(fundFlow.getPubSell().floatValue(), lineY, mVerticalInnerPadding);
                    mGreenDrawable.setBounds(data4X, data4Y, data4X + mColumnWidth, lineY);
                    mGreenDrawable.draw(canvas);
                }
            }
        }

        private double mMax;

        /**
         * Takes the plain maximum without Math.abs, unlike TO's magnitudes, and changes mMax only
         * when fundFlow exists.
         */
        private void getIQMax() {
            DiagnoseInfo.FundFlowPart fundFlow = mData.getFundFlow();
            if (fundFlow != null) {
                double max = fundFlow.getMainBuy().floatValue();
                double t = fundFlow.getMainSell().floatValue();
                max = max > t ? max : t;
                t = fundFlow.getPubBuy().floatValue();
                max = max > t ? max : t;
                t = fundFlow.getPubSell().floatValue();
                max = max > t ? max : t;
                mMax = max;
            }
        }

        /**
         * 获取IQ数值条的top上的纵坐标值   因为只有数值条的顶端对应正确的y值，底端也就没意义了
         * @param  value 数值
         * @return 返回top的纵坐标值
         */
        private int getIQYTop(double value, int maxBottom, int maxTop) {
            // A linear map: mMax gives maxTop and 0 gives maxBottom. For example, with maxBottom
            // 900, maxTop 45 and a value of half of mMax, the result is 900 - 427.5 = 472.5,
            // truncated to 472.
            return (int) ((maxBottom - 1.0 * value / mMax * (maxBottom - maxTop)));
        }
    }

}
