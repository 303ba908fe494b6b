/*
 * Hosts a three-tab news screen: a ViewPager over the top, original and video news fragments, with
 * a row of three clickable titles above it. Tapping a title moves the pager through onClick, using
 * the index stored as that title's tag. Page changes call setPageTitleText to highlight the
 * matching title, so the tag values, the order of mTitles and the order of fragments must all
 * agree. The inflated view is kept and reused when the view is recreated. The fragment is
 * registered on EventBus from onCreate to onDestroy and passes voice events on to the first page.
 */
package com.ixrelor.moneytree.fragment.news;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.adapter.BaseFragmentPagerAdapter;
import com.ixrelor.moneytree.bean.events.VoiceEvent;
import com.ixrelor.moneytree.changeskin.SkinManager;
import com.ixrelor.moneytree.fragment.MTBaseFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MTNewsFragment extends MTBaseFragment implements View.OnClickListener{

    private Activity mSelf;
    private View mContentView;
    private ViewPager mViewPageNews;
    private ArrayList<MTBaseFragment> fragments;
    private ArrayList<MTNewsTitle> mTitles;
    /**
     * Groups the three views of one title tab: the clickable container, its label, and the
     * underline that shows only while the tab is selected.
     */
    public class MTNewsTitle{
        public RelativeLayout relativeLayout;
        public TextView tv;
        public View line;
        public MTNewsTitle(RelativeLayout relativeLayout, TextView tv, View line) {
            this.relativeLayout = relativeLayout;
            this.tv = tv;
            this.line = line;
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mSelf = getActivity();
        // The view is inflated and wired only once per fragment instance. On later calls the
        // cached view goes through removeFromParent before it is returned, because a view still
        // attached to an old container cannot be added to a new one. The highlight is left as it
        // was.
        if(mContentView == null) {
            mContentView = inflater.inflate(R.layout.fragment_news, container, false);
            setupViews();
            setPageTitleText(0);
        } else {
            removeFromParent(mContentView);
        }
        // Runs on every call, including when the cached view is reused.
        SkinManager.getInstance().injectSkin(mContentView);
        return mContentView;
    }

    private void setupViews() {
        mViewPageNews = (ViewPager) mContentView.findViewById(R.id.view_page_news);
        RelativeLayout topNewsRe = (RelativeLayout) mContentView.findViewById(R.id.top_news_relative);
        TextView tvTopNews = (TextView) mContentView.findViewById(R.id.tv_top_news);
        View topNewsLine = mContentView.findViewById(R.id.top_news_line);
        MTNewsTitle temp1 = new MTNewsTitle(topNewsRe, tvTopNews, topNewsLine);

        RelativeLayout originalNewsRe = (RelativeLayout) mContentView.findViewById(R.id.original_news_relative);
        TextView tvOriginalNews = (TextView) mContentView.findViewById(R.id.tv_original_news);
        View originalNewsLine = mContentView.findViewById(R.id.original_news_line);
        MTNewsTitle temp2 = new MTNewsTitle(originalNewsRe, tvOriginalNews, originalNewsLine);

        RelativeLayout videoNewsRe = (RelativeLayout) mContentView.findViewById(R.id.video_news_relative);
        TextView tvVideoNews = (TextView) mContentView.findViewById(R.id.tv_video_news);
        View videoNewsLine = mContentView.findViewById(R.id.video_news_line);
        MTNewsTitle temp3 = new MTNewsTitle(videoNewsRe, tvVideoNews, videoNewsLine);


        // Tags 0, 1 and 2 are the page indexes that onClick passes to setCurrentItem. They match
        // the positions of the same titles in mTitles and of the fragments added below.
        topNewsRe.setTag(0);
        originalNewsRe.setTag(1);
        videoNewsRe.setTag(2);
        topNewsRe.setOnClickListener(this);
        originalNewsRe.setOnClickListener(this);
        videoNewsRe.setOnClickListener(this);
        mTitles = new ArrayList<>();
        mTitles.add(temp1);
        mTitles.add(temp2);
        mTitles.add(temp3);

        fragments = new ArrayList<>();
        fragments.add(MTTopNewsFragment.newInstance());
        fragments.add(MTOriginalNewsFragment.newInstance());
        fragments.add(MTVideoNewsFragment.newInstance());

        BaseFragmentPagerAdapter newsPageAdapter = new BaseFragmentPagerAdapter(getChildFragmentManager(),
                fragments);
        mViewPageNews.setAdapter(newsPageAdapter);
        // With three pages, a limit of 2 keeps every page created whichever page is shown. For
        // example, from page 2 both page 1 and page 0 are within two positions.
        mViewPageNews.setOffscreenPageLimit(2);
        mViewPageNews.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels)
            {
            }

            @Override
            public void onPageSelected(int position)
            {
                setPageTitleText(position);
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
            }
        });

    }

    /**
     * The chosen index gets selected state, bold type and a visible underline; every other title
     * gets normal type and an underline set to GONE. Both branches set the same text size, so only
     * selection, weight and underline change. An index outside 0..2 leaves all three titles plain.
     */
    private void setPageTitleText(int indexToHightlight) {
        int size = mTitles.size();
        for(int i = 0; i < size; i++) {
            if (indexToHightlight == i) {
                mTitles.get(i).tv.setSelected(true);
                mTitles.get(i).tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(52));
                mTitles.get(i).tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mTitles.get(i).line.setVisibility(View.VISIBLE);
            } else {
                mTitles.get(i).tv.setSelected(false);
                mTitles.get(i).tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(52));
                mTitles.get(i).tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mTitles.get(i).line.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.top_news_relative:
            case R.id.original_news_relative:
            case R.id.video_news_relative:
                if (mViewPageNews != null){
                    // The tag is unboxed as the target page, and true animates the swipe. The page
                    // change that results reaches setPageTitleText through the page listener.
                    mViewPageNews.setCurrentItem((Integer) v.getTag(), true);
                }
                break;

            default:
                break;
        }
    }
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread. fragments stays null until onCreateView has run setupViews,
     * but registration already happens in onCreate, so an event arriving in between is dropped.
     * The cast relies on setupViews adding MTTopNewsFragment first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVoiceEvent(VoiceEvent event) {
        // Redraws the list's "playing" mark.
        if (fragments == null) return;
        ((MTTopNewsFragment) fragments.get(0)).refreshVoiceView();
    }

}
