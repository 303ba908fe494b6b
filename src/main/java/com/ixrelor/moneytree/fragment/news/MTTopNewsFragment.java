/*
 * Shows a pull-to-refresh, load-more list of top news fetched through the ifs/get_info.ifs action,
 * and opens MTNewsActivity for a tapped item. Unlike the original news list, it fetches as soon as
 * its view is created. Because onDestroyView clears the cached view, every new view is inflated,
 * wired and loaded again from the start. Refresh replaces the list and load more appends to it,
 * and both end in onLoad. The fragment also provides refreshVoiceView, which MTNewsFragment calls
 * on voice events, and recolours the list on skin events while it is registered on EventBus.
 */
package com.ixrelor.moneytree.fragment.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.adapter.TopNewsListAdapter;
import com.ixrelor.moneytree.bean.events.SkinEvent;
import com.ixrelor.moneytree.changeskin.SkinManager;
import com.ixrelor.moneytree.fragment.MTBaseFragment;
import com.ixrelor.moneytree.helper.HttpCallBack;
import com.ixrelor.moneytree.helper.NetHelper;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.model.NewsBean;
import com.ixrelor.moneytree.util.MapParamsHelper;
import com.ixrelor.moneytree.view.xlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MTTopNewsFragment extends MTBaseFragment implements XListView.IXListViewListener{

    private View mContentView;
    private XListView mLvTopNews;
    private TopNewsListAdapter mTopNewsListAdapter;

    public static MTBaseFragment newInstance() {
        return new MTTopNewsFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Skin injection comes before setupViews sets the adapter, and before the first load
        // starts.
        if(mContentView == null) {
            mContentView = inflater.inflate(R.layout.fragment_news_top, container, false);
            SkinManager.getInstance().injectSkin(mContentView);
            setupViews();
            firstLoadNews();
        }
        return mContentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the reference makes the next onCreateView inflate a new view with a new adapter
        // and fetch the list again.
        mContentView = null;
    }

    private void setupViews() {
        mLvTopNews = (XListView) mContentView.findViewById(R.id.lv_top_news);
        mLvTopNews.setXListViewListener(this);
        mLvTopNews.setPullLoadEnable(true);
        mLvTopNews.setPullRefreshEnable(true);
        mTopNewsListAdapter = new TopNewsListAdapter(getContext(), null);
        mLvTopNews.setAdapter(mTopNewsListAdapter);
        mLvTopNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the same offset as the original list: position p opens item p - 1, and
                // position 0 or any position past the last item returns.
                if(position - 1 < 0 || !(mTopNewsListAdapter.getCount() > position - 1)){
                    return;
                }
                NewsBean news = mTopNewsListAdapter.getData().get(position - 1);
                String newsId = news.getNewsID();
                Long newsIssueTime = news.getIssueTime();
                String newsTitle = news.getTitle();
                String newsSource = news.getSource();
                String pageUrl = news.getPageURL();
                Intent intent = new Intent(getActivity(), MTNewsActivity.class);
                intent.putExtra("NEWS_ID", newsId);
                intent.putExtra("NEWS_ISSUE_TIME", newsIssueTime);
                intent.putExtra("NEWS_SOURCE", newsSource);
                intent.putExtra("NEWS_TITLE", newsTitle);
                intent.putExtra("NEWS_NEWS_URL", pageUrl);
                intent.putExtra("NEWS_POSITION_FLAG", position - 1);
                startActivity(intent);
            }
        });
    }

    private void firstLoadNews() {
        // There is no once-only guard here, so each view creation triggers a refresh-style fetch.
        getNewsData(true);
    }

    @Override
    public void onRefresh() {
        getNewsData(true);
    }

    @Override
    public void onLoadMore() {
        getNewsData(false);
    }

    public void onLoad() {
        mLvTopNews.stopRefresh();
        mLvTopNews.stopLoadMore();
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        String time = format.format(date);
        mLvTopNews.setRefreshTime(time);
    }

    private void getNewsData(final boolean isRefersh) {
        String actions = "ifs/get_info.ifs";
        Map<String, Object> parasm = MapParamsHelper.getNewsListMaps(actions,
                7, 10, null, -1, -1);
        if(!isRefersh) {
            // Load more puts from, the number of items already loaded, into the map returned by
            // getParamChildMap. A refresh leaves it out, so the request starts again from the
            // beginning.
            MapParamsHelper.getParamChildMap(parasm).put("from", mTopNewsListAdapter.getCount());
        }
        NetHelper.getJsonDataXcl(parasm, actions, new HttpCallBack<String>() {
                    @Override
                    public void onSuccess(String baseResp) {
                        List<NewsBean> data = FastJSONParser.getBeanList(baseResp, NewsBean.class);
                        // Fewer than 10 items hides the load-more footer and 10 or more shows it.
                        // For example, 7 items ends further loading.
                        if(data.size() < 10) {
                            mLvTopNews.disLoadFooter();
                        } else {
                            mLvTopNews.showLoadFooter();
                        }

                        if(isRefersh) {
                            mTopNewsListAdapter.updateDatas(data);
                        } else {
                            mTopNewsListAdapter.addAll(data);
                        }
                        onLoad();
                    }

                    @Override
                    public void onFailure(String error) {
                        // A failure still stops both indicators, and the adapter keeps its old
                        // data.
                        onLoad();
                    }
                }, getActivity());
    }

    /**
     * Reached through MTNewsFragment when a VoiceEvent arrives. It redraws the rows from the
     * current adapter data.
     */
    public void refreshVoiceView() {
        mTopNewsListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Uses the same mapping as the original list: theme 0 gives title_normal, theme 2 gives
     * title_normal_night, and any other type is ignored.
     */
    @Subscribe(priority = 2, threadMode = ThreadMode.MAIN)
    public void onSkinEvent(SkinEvent event) {
        switch (event.getThemeType()){
            case 0:
                mLvTopNews.chanSkinColor(R.color.title_normal);
                break;
            case 2:
                mLvTopNews.chanSkinColor(R.color.title_normal_night);
                break;
            default:
                break;
        }
    }

}
