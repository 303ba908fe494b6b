/*
 * Shows a web page of free videos in a WebView together with a list of video news items, and opens
 * either kind of content elsewhere. setupViews sets up both views and asks NewsAPI for the news
 * list; NewsAPI then calls back onResponse, which refills the shared mNewList that the adapter
 * reads. When a page finishes loading, theme colours from shared preferences are pushed into it
 * through a javascript: URL. Any resource URL containing ".mp4" stops the page and is handed to an
 * external viewer, and the result of that activity reloads the page. Visibility changes pause and
 * resume the WebView.
 */
package com.ixrelor.moneytree.fragment.news;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrelor.moneytree.MTNewsDetailActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.api.NewsAPI;
import com.ixrelor.moneytree.changeskin.SkinManager;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.fragment.MTBaseFragment;
import com.ixrelor.moneytree.helper.YisLoger;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.NewsBean;
import com.ixrelor.moneytree.my.MTStockThemeSettingActivity;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MTVideoNewsFragment extends MTBaseFragment {

    /**
     * Loaded once, at the end of initWebView; reload() in onActivityResult returns to whatever
     * page is current.
     */
    private final String VIDEO_URL = "http://web.videonews.example/app/freevideo";
    private WebView mWebView;
    private View mContentView;
    private ListView mLvVideoNews;
    private VideoNewsListAdapter mVideoNewsListAdapter;
    /**
     * The adapter holds this same list object, so updates must change it in place (clear/addAll)
     * rather than assign a new list, or the ListView would keep showing the old one.
     */
    private List<NewsBean> mNewList = new ArrayList<>();

    public static MTBaseFragment newInstance() {
        return new MTVideoNewsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // mContentView must be assigned before setupViews runs, because every findViewById and the
        // debuggable-flag check there go through it.
        mContentView = inflater.inflate(R.layout.fragment_news_video, container, false);
        setupViews();
        return mContentView;
    }

    private void setupViews() {
        mWebView = (WebView) mContentView.findViewById(R.id.webview);
        SkinManager.getInstance().injectSkin(mWebView);
        // initWebView finishes by calling loadUrl, so all settings and the client are in place
        // before the first request.
        initWebView();

        mLvVideoNews = (ListView)mContentView.findViewById(R.id.lv_video_news);

        // The adapter keeps a reference to mNewList, not a copy, so positions in the click handler
        // and in getView index the same items.
        mVideoNewsListAdapter = new VideoNewsListAdapter(mNewList);

        mLvVideoNews.setAdapter(mVideoNewsListAdapter);
        // Only this fragment is passed, as the response listener, and every other argument is
        // null; the reply arrives in onResponse.
        new NewsAPI().getNewsList(this, null, null, null, null, null, null, null, null);

        mLvVideoNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into mNewList, which is valid because the adapter's
                // count is this list's size.
                NewsBean news = mNewList.get(position);

                String newsId = news.getNewsID();
                Long newsIssueTime = news.getIssueTime();

                String newsTitle = news.getTitle();
                String newsSource = news.getSource();

                String pageUrl = news.getPageURL();

                // The five extras carry the tapped item's fields under fixed key strings, which
                // the receiving activity must read with the same names.
                Intent intent = new Intent(getActivity(), MTNewsDetailActivity.class);

                intent.putExtra("NEWS_ID", newsId);
                intent.putExtra("NEWS_ISSUE_TIME", newsIssueTime);
                intent.putExtra("NEWS_SOURCE", newsSource);
                intent.putExtra("NEWS_TITLE", newsTitle);
                intent.putExtra("NEWS_NEWS_URL", pageUrl);

                startActivity(intent);
            }
        });
    }
    @Override
    public void onResponse(Object o, String url, boolean fromCache) {
        try {
            // A null response throws an MTException that is caught below, where no case acts on
            // its code, so the current list stays as it was.
            if (o == null)
                throw new MTException(16777215);

            // The cast assumes the response body is a String; any other type throws
            // ClassCastException, which this catch does not handle.
            String jsonStr = (String) o;

            // Only replies whose URL contains "NewsList" are handled; every other reply is
            // ignored.
            if (url.contains("NewsList")) {
                MTBaseModel<MTDataModel> baseModel = FastJSONParser.getBean(jsonStr, MTBaseModel.class);

                if (baseModel != null && baseModel.getCode().equals("200")) {
                    MTDataModel dataModel = baseModel.getResult();

                    if(dataModel != null){
                        Map<String, List<NewsBean>> newsListmap = dataModel.getAllNewsList();
                        if (newsListmap != null) {
                            // The list is cleared only when the map exists; if the "spjdlist" key
                            // is absent, the list ends up empty and the adapter is still notified,
                            // so the ListView shows no rows.
                            mNewList.clear();
                            List<NewsBean> videoList = newsListmap.get("spjdlist");
                            if (videoList != null) {
                                mNewList.addAll(videoList);
                            }
                            mVideoNewsListAdapter.notifyDataSetChanged();
                        }

                    }else{
                        // The server message is shown only when a "200" reply carries no result
                        // object.
                        ToastUtil.showToast(baseModel.getMsg());
                    }
                }
            }
        } catch (MTException e) {
            int type = e.getCode();
            switch (type) {
                default:
                    break;
            }
        }
    }

    private void initWebView() {
        // Remote debugging of page contents is switched on only on API 19 or later and only in
        // debuggable builds.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT
                && (mContentView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        WebSettings mWebSettings = mWebView.getSettings();

        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setAllowFileAccess(false);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setLoadWithOverviewMode(true);
        // With LOAD_NO_CACHE every load and reload fetches from the network.
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            @Nullable
            public WebResourceResponse shouldInterceptRequest(WebView view,
                                                              WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                view.loadUrl("javascript:window.local_obj.saveHTML(document.getElementsByTagName('html')[0].outerHTML);");
                MTLog.d("onPageFinished : url=" + url);

                // apply the colors of the current app theme to the page
                SharedPreferences spfs = view.getContext().getSharedPreferences(MTStockThemeSettingActivity.APP_THEME, Context.MODE_PRIVATE);
                // The theme index defaults to 0 when no value is stored. Indexes 0, 1 and any
                // unknown value pass the pair '#000000','#999999'; 2 and 3 pass
                // '#ffffff','#555555', so theme 3 runs changeColor('#ffffff','#555555').
                int mainTheme = spfs.getInt(MTStockThemeSettingActivity.THEME_KEY, 0);
                switch (mainTheme) {
                    case 0:
                        view.loadUrl("javascript:window.changeColor('#000000','#999999');");
                        break;
                    case 1:
                        view.loadUrl("javascript:window.changeColor('#000000','#999999');");
                        break;
                    case 2:
                        view.loadUrl("javascript:window.changeColor('#ffffff','#555555');");
                        break;
                    case 3:
                        view.loadUrl("javascript:window.changeColor('#ffffff','#555555');");
                        break;
                    default:
                        view.loadUrl("javascript:window.changeColor('#000000','#999999');");
                        break;
                }

                MTLog.d("onPageFinished : url=" + url);
                super.onLoadResource(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                YisLoger.logTag("onLoadResource", ": url=" + url);
                // This is a substring test, so ".mp4" anywhere in the URL, including a query
                // string, triggers it. For ".../clip.mp4" the extension is "mp4" and MimeTypeMap
                // usually gives "video/mp4"; an unknown extension gives a null type. Loading stops
                // first, then the URL goes to an ACTION_VIEW intent with request code 256.
                if (url.contains(".mp4")) {
                    view.stopLoading();
                    String extension = MimeTypeMap.getFileExtensionFromUrl(url);
                    String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension
                            (extension);

                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setDataAndType(Uri.parse(url), mimeType);
                    MTVideoNewsFragment.this.startActivityForResult(i,
                            256);
                }
            }


            //重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // Starts the first page load; the later callbacks all come through the client set above.
        mWebView.loadUrl(VIDEO_URL);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // Visibility can change before onCreateView has created the WebView, hence the null check.
        if (mWebView != null) {
            if (visible) {
                // Resuming and pausing the WebView together with the fragment's visibility stops
                // the page from running while the fragment is hidden.
                mWebView.onResume();
            } else {
                mWebView.onPause();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mWebView != null) {
            // Every activity result reloads, not only request 256, which brings back the page
            // after onLoadResource stopped it.
            mWebView.reload();
        }
    }

    /**
     * Adapter for the video news rows, reading from the fragment's shared list.
     */
    public class VideoNewsListAdapter extends BaseAdapter {
        private List<NewsBean> mNewList;

        public VideoNewsListAdapter(List<NewsBean> newsList) {
            this.mNewList = newsList;
        }


        @Override
        public int getCount() {
            // The row count follows the shared list, so it changes as soon as onResponse refills
            // that list.
            return mNewList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            NewsBean news = mNewList.get(position);

            MyHolder myHolder = null;

            // A new row layout is inflated only when there is no recycled view; its child views
            // are looked up once and cached in the tag.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.item_list_news_video, parent, false);

                myHolder = new MyHolder();

                myHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
                myHolder.tvSummary = (TextView) convertView.findViewById(R.id.tv_summary);
                myHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);

                myHolder.ivPreview = (ImageView) convertView.findViewById(R.id.iv_preview);

                convertView.setTag(myHolder);
            } else {
                myHolder = (MyHolder) convertView.getTag();
            }

            // Title and summary are set on every call, overwriting whatever a recycled row showed
            // before.
            myHolder.tvTitle.setText(news.getTitle());
            myHolder.tvSummary.setText(news.getContent());

            return convertView;
        }

        /**
         * Holds a row's child views so that recycled rows skip findViewById.
         */
        public class MyHolder {
            public TextView tvTitle;
            public TextView tvSummary;
            public TextView tvTime;

            public ImageView ivPreview;
        }
    }
}
