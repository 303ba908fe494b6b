/*
 * Fills item_list_news_important rows from NewsBean items through the base class's getChildView
 * lookups. Each row gets a type icon picked from the source text, an image URL or a default; a
 * cycling background; the title; the issue time; and a source label. A voice marker appears only
 * on the item whose id matches the one held by VoiceDataInstance.
 */
package com.ixrelor.moneytree.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.autolayout.ScreenUtils;
import com.ixrelor.moneytree.model.NewsBean;
import com.ixrelor.moneytree.util.DateFormatUtils;
import com.ixrelor.moneytree.util.GlideProxy;
import com.ixrelor.moneytree.util.MTViewTools;
import com.ixrelor.moneytree.voice.icontrolvoice.VoiceDataInstance;

import java.util.List;

public class TopNewsListAdapter extends SimpleBaseAdapter<NewsBean> {

    /**
     * Indexed by position % 8 whatever the array's length, so an array passed to setBgRes needs at
     * least eight entries; position 10 uses index 2.
     */
    private int[] bgRes = new int[] { R.drawable.bg_new_important_1,
            R.drawable.bg_new_important_2, R.drawable.bg_new_important_3,
            R.drawable.bg_new_important_4, R.drawable.bg_new_important_5,
            R.drawable.bg_new_important_6, R.drawable.bg_new_important_7,
            R.drawable.bg_new_important_8 };

    public TopNewsListAdapter(Context context, List<NewsBean> data) {
        super(context, data);
    }

    public void setBgRes(int[] bgRes) {
        this.bgRes = bgRes;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_list_news_important;
    }

    @Override
    public View getItemView(int position, View convertView) {
        ImageView ivType = getChildView(convertView,
                R.id.iv_item_news_important_type);
        ImageView ivBg = getChildView(convertView,
                R.id.iv_item_news_important_bg);
        TextView tvTitle = getChildView(convertView,
                R.id.tv_item_news_important_title);
        TextView tvTime = getChildView(convertView,
                R.id.tv_item_news_important_time);
        TextView tvSource = getChildView(convertView,
                R.id.tv_item_news_important_name);
        ImageView ivVoice = getChildView(convertView,
                R.id.iv_item_news_important_voice);

        NewsBean news = getItem(position);
        // A null item leaves the recycled row's views as last bound.
        if (news != null) {
            // A null source becomes "" so the contains checks below cannot throw.
            String source = news.getSource() == null ? "" : news.getSource();
            String DDCJ_JRTT = "今日头条";
            String DDCJ_PZSD = "盘中速递";
            String DDCJ_PHJP = "盘后精评";
            String DDCJ_WJKD = "晚间快递";
            // The first match wins, in the order shown, so a source holding two labels gets the
            // earlier one's icon. A non-empty image URL is used only when no label matches;
            // otherwise the default icon is used.
            if(source.contains(DDCJ_JRTT)) {
                MTViewTools.readDrawabelGc(ivType,R.drawable.icon_news_jrtt);
            } else if(source.contains(DDCJ_PHJP)) {
                MTViewTools.readDrawabelGc(ivType,R.drawable.icon_news_phjp);
            } else if(source.contains(DDCJ_PZSD)) {
                MTViewTools.readDrawabelGc(ivType,R.drawable.icon_news_pzsd);
            } else if(source.contains(DDCJ_WJKD)) {
                MTViewTools.readDrawabelGc(ivType,R.drawable.icon_news_wjsd);
            } else if(news.getImgURL() != null && !"".equals(news.getImgURL())) {
                GlideProxy.loadImgForUrl(ivType, news.getImgURL());
            } else {
                MTViewTools.readDrawabelGc(ivType,R.drawable.icon_news_money);
            }

            tvTitle.setText(news.getTitle());

            // Background height is half the screen width, e.g. 540 px on a 1080 px wide screen.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenW(context.getApplicationContext())/2);
            ivBg.setLayoutParams(params);
            GlideProxy.loadImgForRes(ivBg, bgRes[position % 8]);

            if (news.getNewsID().equals(
                    VoiceDataInstance.getInstance().getNewsId())) {
                // Set both ways, because a recycled row could still show the marker from another
                // item.
                ivVoice.setVisibility(View.VISIBLE);
            } else {
                ivVoice.setVisibility(View.GONE);
            }
            // Shown as "yyyy-MM-dd HH:mm".
            tvTime.setText(DateFormatUtils.convertDateToCustomType(
                    news.getIssueTime(), "yyyy-MM-dd HH:mm"));

            // A source that contains this resource string shows only that string, and an empty or
            // null source falls back to it; any other source is shown as given.
            String localSource = context.getResources().getString(
                    R.string.string_daily_news_lanvara);
            if (!TextUtils.isEmpty(news.getSource())) {
                if (news.getSource().contains(localSource)) {
                    tvSource.setText(localSource);
                } else {
                    tvSource.setText(news.getSource());
                }
            } else {

                tvSource.setText(localSource);
            }
        }

        return convertView;
    }

}
