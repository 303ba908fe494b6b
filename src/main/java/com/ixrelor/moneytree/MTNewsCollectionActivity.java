/*
 * Lists the news items the user has collected, fetched from user/get_user_collection.uds and shown
 * in a list whose rows slide sideways to reveal a delete view. The activity and its adapter share
 * the single mNews list, so getCollectionListData and onNewsEvent change it in place and then
 * notify the adapter. Tapping a row opens MTNewsActivity with that item's details. Items leave the
 * list only when a NewsEvent arrives through EventBus, which is registered in onCreate and
 * unregistered in onDestroy. When the list becomes empty, the list view is hidden and a hint text
 * is shown.
 */
package com.ixrelor.moneytree;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrelor.moneytree.autolayout.AutoUtils;
import com.ixrelor.moneytree.bean.events.NewsEvent;
import com.ixrelor.moneytree.changeskin.SkinManager;
import com.ixrelor.moneytree.fragment.news.MTNewsActivity;
import com.ixrelor.moneytree.fragment.views.FragmentHeadView;
import com.ixrelor.moneytree.helper.CommonHelper;
import com.ixrelor.moneytree.helper.HttpCallBack;
import com.ixrelor.moneytree.helper.NetHelper;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.model.NewsBean;
import com.ixrelor.moneytree.util.DateFormatUtils;
import com.ixrelor.moneytree.util.EmptyUtils;
import com.ixrelor.moneytree.util.MapParamsHelper;
import com.ixrelor.moneytree.util.ToastUtil;
import com.ixrelor.moneytree.view.LeftSlideDeleteListView;
import com.ixrelor.moneytree.voice.icontrolvoice.VoiceDataInstance;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MTNewsCollectionActivity extends MTActivity {

    private FragmentHeadView mHeader;
    private LeftSlideDeleteListView mLvCollections;
    private BaseAdapter mAdapter;
    private TextView mBgHint;

    /**
     * Created in the constructor, before onCreate, so the adapter built in setupViews can hold
     * this same instance.
     */
    private List<NewsBean> mNews;

    public MTNewsCollectionActivity(){
        mNews = new ArrayList<>();
    }
    @Override
    public boolean isDisable() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        // Pairs with the unregister in onDestroy; without this registration onNewsEvent is never
        // called and removed items stay listed.
        EventBus.getDefault().register(this);
        setupViews();
        getData();
    }

    private void setupViews() {
        mHeader = (FragmentHeadView) findViewById(R.id.header);
        TextView middle=mHeader.headMiddleText("资讯收藏");
        middle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        middle.setTag("skin:title_normal:textColor");
        middle.setTextColor(getResources().getColorStateList(R.color.title_normal));
        ImageView back=mHeader.headImag(R.drawable.head_back_gray, true);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mAdapter = new CollectionAdapter(mNews);
        mLvCollections = (LeftSlideDeleteListView)findViewById(R.id.lv_collections);
        mLvCollections.setScrollOffset(MTMyActivity.GP(220));
        mLvCollections.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mNews directly, which stays valid because the adapter reads the
                // same list. The entity id becomes a string and ctime becomes milliseconds before
                // they go into the intent with the title, source, URL and row position.
                NewsBean news = mNews.get(position);
                String newsId = news.getEntityId()+"";
                Long newsIssueTime = DateFormatUtils.getNewsDateMills(news.getCtime());
                String newsTitle = news.getTitle();
                String newsSource = news.getSource();
                String pageUrl = news.getPageURL();
                Intent i = new Intent(MTNewsCollectionActivity.this,MTNewsActivity.class);
                i.putExtra("NEWS_ID",newsId);
                i.putExtra("NEWS_ISSUE_TIME",newsIssueTime);
                i.putExtra("NEWS_SOURCE",newsSource);
                i.putExtra("NEWS_TITLE",newsTitle);
                i.putExtra("NEWS_NEWS_URL",pageUrl);
                i.putExtra("NEWS_POSITION_FLAG", position);
                startActivity(i);
            }
        });
        mLvCollections.setAdapter(mAdapter);
        mBgHint = (TextView)findViewById(R.id.bg_hint);
        initListView();
    }

    private void initListView(){

    }

    private class CollectionAdapter extends BaseAdapter{

        private List<NewsBean> mNewList;

        public CollectionAdapter(List<NewsBean> newses){
            this.mNewList = newses;
        }

        @Override
        public int getCount() {
            // The count follows the shared list, so changes to mNews appear after
            // notifyDataSetChanged.
            return mNewList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            NewsBean news = mNewList.get(position);

            // The passed convertView is replaced by a freshly inflated row on every call, so
            // screen scaling and skin injection run on each new row.
            convertView = getLayoutInflater().inflate(R.layout.item_list_news_original, parent,false);
            AutoUtils.auto(convertView);
            SkinManager.getInstance().injectSkin(convertView);

            MyHolder holder = new MyHolder();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tvSummary = (TextView) convertView.findViewById(R.id.tv_summary);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tvDel = (TextView) convertView.findViewById(R.id.tv_del);
            holder.tvSource = (TextView)convertView.findViewById(R.id.yuanchuang_source);
            holder.mImg = (ImageView) convertView.findViewById(R.id.voice_start_icon);
            // A null or empty source falls back to a fixed label.
            if(news.getSource() != null && !"".equals(news.getSource())){
                holder.tvSource.setText(news.getSource());
            }else{
                holder.tvSource.setText("示例资讯");
            }
            // The voice icon shows only on the row whose news id equals the one currently held by
            // VoiceDataInstance.
            if(news.getNewsID().equals(VoiceDataInstance.getInstance().getNewsId())){
                holder.mImg.setVisibility(View.VISIBLE);
            } else {
                holder.mImg.setVisibility(View.GONE);
            }
            holder.tvTitle.setText(news.getTitle());
            holder.tvSummary.setText(news.getContent());
            holder.tvTime.setText(DateFormatUtils.getNewsTimeStr(news.getCtime()));

            holder.tvDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the item by the captured position at tap time and passes it to
                    // CommonHelper with this activity as context.
                    CommonHelper.doCollectNews(mNewList.get(position),MTNewsCollectionActivity.this);
                }
            });

            return convertView;
        }

        public class MyHolder{
            public TextView tvTitle;
            public TextView tvDel;
            public TextView tvSummary;
            public TextView tvSource;
            public TextView tvTime;
            public ImageView mImg;
        }
    }

    private void getData(){
        getCollectionListData(true);

    }

    /**
     * isRefresh true replaces the list contents and false appends to them; getData always
     * refreshes. The type value 0 is sent with the api path in the parameter map.
     */
    private void getCollectionListData(final boolean isRefresh) {
        //获取用户喜欢的新闻列表
        String api = "user/get_user_collection.uds";
        long type = 0;
        NetHelper.getDataXlcLogin(MapParamsHelper.getCollectionDatas(api,type), api, new HttpCallBack<String>() {
            @Override
            public void onSuccess(String baseResp) {
                List<NewsBean> data = FastJSONParser.getBeanList(baseResp, NewsBean.class);
                // Every returned item is flagged as collected before it enters the list, since the
                // whole response is the user's collection.
                for(NewsBean bean : data){
                    bean.setCollect(true);
                }
                if(isRefresh){
                    mNews.clear();
                }
                mNews.addAll(data);
                mAdapter.notifyDataSetChanged();

                // Example: an empty response after a refresh leaves mNews at size 0, so the list
                // is hidden and the hint is shown.
                if(mNews.size() == 0){
                    //隐藏listview显示文本提示
                    mLvCollections.setVisibility(View.GONE);
                    mBgHint.setVisibility(View.VISIBLE);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String error) {
                ToastUtil.showToast(error);
            }
        },this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewsEvent(NewsEvent event){
        // Removes the first item whose id equals the event's item id.
        if(!EmptyUtils.isEmpty(mNews)) {
            for (NewsBean bean : mNews) {
                if (bean.getId() == event.getBean().getId()) {
                    mNews.remove(bean);

                    if (mNews.size() == 0) {
                        //隐藏listview显示文本提示
                        mLvCollections.setVisibility(View.GONE);
                        mBgHint.setVisibility(View.VISIBLE);
                    }

                    mAdapter.notifyDataSetChanged();

                    // Leaving the loop right after remove stops the for-each from moving on over a
                    // list it just changed, which would throw ConcurrentModificationException.
                    break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
