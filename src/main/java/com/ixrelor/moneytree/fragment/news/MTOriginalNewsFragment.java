/*
 * Shows a pull-to-refresh, load-more list of original news fetched through the ifs/get_info.ifs
 * action, and opens MTNewsActivity for a tapped item. The first fetch waits until the fragment
 * becomes visible to the user, and isFirstLoad makes sure it happens once. After that, pulling
 * down calls onRefresh, which replaces the list, and scrolling to the end calls onLoadMore, which
 * appends to it. Every response, whether it succeeds or fails, ends in onLoad so the list's
 * progress indicators stop. Between onCreate and onDestroy the fragment also listens on EventBus
 * to recolour the list on skin changes.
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

public class MTOriginalNewsFragment extends MTBaseFragment implements XListView.IXListViewListener{

    private boolean isFirstLoad = true;
    private View mContentView;
    private XListView mLvOriginalNews;
    private TopNewsListAdapter mOriginalNewsListAdapter;
    public static final String TITLE = "原创";

    public static MTBaseFragment newInstance() {
        return new MTOriginalNewsFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_news_original, container, false);
        setupViews();
        return mContentView;
    }

    private void setupViews() {
        mLvOriginalNews = (XListView) mContentView.findViewById(R.id.lv_original_news);
        mLvOriginalNews.setXListViewListener(this);
        mLvOriginalNews.setPullRefreshEnable(true);
        mLvOriginalNews.setPullLoadEnable(true);
        mOriginalNewsListAdapter = new TopNewsListAdapter(getContext(), null);
        // This list gives the adapter eight background drawables; the top news list sets none.
        mOriginalNewsListAdapter.setBgRes(new int[] {R.drawable.bg_new_original_1,
                R.drawable.bg_new_original_2, R.drawable.bg_new_original_3, R.drawable.bg_new_original_4,
                R.drawable.bg_new_original_5, R.drawable.bg_new_original_6, R.drawable.bg_new_original_7,
                R.drawable.bg_new_original_8});
        mLvOriginalNews.setAdapter(mOriginalNewsListAdapter);
        mLvOriginalNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions are one ahead of data indexes. Position 0 is ignored, position p
                // opens item p - 1, and a position past the last item is ignored too. For example,
                // with 10 items position 3 opens item 2, and position 11 returns because 10 > 10
                // is false.
                if(position - 1 < 0 || !(mOriginalNewsListAdapter.getCount() > position - 1)){
                    return;
                }
                NewsBean news = mOriginalNewsListAdapter.getData().get(position - 1);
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
                // Carries the data index, not the raw row position.
                intent.putExtra("NEWS_POSITION_FLAG", position - 1);
                startActivity(intent);
            }
        });

        SkinManager.getInstance().injectSkin(mLvOriginalNews);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only a visible hint triggers loading, and firstLoadNews limits that to the first time,
        // so swiping back to this page does not fetch again.
        if(isVisibleToUser){
            firstLoadNews();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void firstLoadNews() {
        if(isFirstLoad) {
            getNewsData(true);
        }
        isFirstLoad = false;
    }

    @Override
    public void onRefresh() {
        getNewsData(true);
    }

    @Override
    public void onLoadMore() {
        getNewsData(false);
    }

    /**
     * Stops both indicators because it cannot tell which one started the request, then stamps the
     * list with the current time as HH:mm:ss.
     */
    public void onLoad() {
        mLvOriginalNews.stopRefresh();
        mLvOriginalNews.stopLoadMore();
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        String time = format.format(date);
        mLvOriginalNews.setRefreshTime(time);
    }

    private void getNewsData(final boolean isRefersh) {
        String actions = "ifs/get_info.ifs";
        Map<String, Object> parasm = MapParamsHelper.getNewsListMaps(actions,
                12, 10, null, -1, -1);
        if(!isRefersh) {
            // For load more, from is set to the number of items already in the adapter, for
            // example 20 after two full responses. It goes into the top-level map, whereas the top
            // news list puts it into the child map. A refresh leaves from out.
            parasm.put("from", mOriginalNewsListAdapter.getCount());
        }
        NetHelper.getJsonDataXcl(parasm, actions, new HttpCallBack<String>() {
                    @Override
                    public void onSuccess(String baseResp) {
                        List<NewsBean> data = FastJSONParser.getBeanList(baseResp, NewsBean.class);

                        // Fewer than 10 items hides the load-more footer and 10 or more shows it.
                        // For example, a response of 7 items ends further loading.
                        if(data.size() < 10) {
                            mLvOriginalNews.disLoadFooter();
                        } else {
                            mLvOriginalNews.showLoadFooter();
                        }
                        // A refresh replaces the adapter's data; load more appends to it.
                        if(isRefersh) {
                            mOriginalNewsListAdapter.updateDatas(data);
                        } else {
                            mOriginalNewsListAdapter.addAll(data);
                        }

                        onLoad();
                    }

                    @Override
                    public void onFailure(String error) {
                        // A failure still calls onLoad so the indicators do not keep running, and
                        // the list keeps its old data.
                        onLoad();
                    }
                }, getActivity());
    }

    /**
     * Redraws the rows from the data already in the adapter, without fetching.
     */
    public void refreshVoiceView() {
        mOriginalNewsListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Priority 2 delivers this before lower-priority main-thread subscribers of the same event.
     * Theme 0 selects title_normal and theme 2 selects title_normal_night; any other type,
     * including 1, changes nothing.
     */
    @Subscribe(priority = 2, threadMode = ThreadMode.MAIN)
    public void onSkinEvent(SkinEvent event) {
        switch (event.getThemeType()){
            case 0:
                mLvOriginalNews.chanSkinColor(R.color.title_normal);
                break;
            case 2:
                mLvOriginalNews.chanSkinColor(R.color.title_normal_night);
                break;
            default:
                break;
        }
    }
}
