package com.ixrelor.moneytree.act.fragments;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.ixrelor.moneytree.MTMoneyTreeApplication;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.act.adapter.DooMessageMultiAdapter;
import com.ixrelor.moneytree.act.api.UserApi;
import com.ixrelor.moneytree.act.base.FrameFragment;
import com.ixrelor.moneytree.act.bean.BaseResp;
import com.ixrelor.moneytree.act.bean.HomeWorkBean;
import com.ixrelor.moneytree.act.bean.UserMessagesBean;
import com.ixrelor.moneytree.act.view.DooSwipeRefreshLayout;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.util.HRetrofitNetHelper;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MapParamsHelper;
import com.ixrelor.moneytree.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * description: 用户的推送消息页 homework
 */
public class UserMessageFragment extends FrameFragment implements SwipeRefreshLayout.OnRefreshListener {
    private DooSwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView; // 主视图
    private RelativeLayout mNoDataLayout;
    private DooMessageMultiAdapter pullToRefreshAdapter; // 主视图使用的适配器

    private List<UserMessagesBean> UserMessageList; // 普通消息list
    List<HomeWorkBean> mHomeWorkList; // 作业消息list

    private boolean isMessageReqOk = false;
    private boolean isHomeWorkRrqOk = false;

    /**
     * description: 填充指定的layout文件
     */
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_myclassinfo_layout, container, false);
    }

    @Override
    protected void initViews() {
        super.initViews();
        mRecyclerView = (RecyclerView) findViews(viewRoot, R.id.classinfo_recycler);
        mSwipeRefreshLayout = (DooSwipeRefreshLayout) findViews(viewRoot, R.id.swipeLayout);
        mNoDataLayout = (RelativeLayout) findViews(viewRoot, R.id.no_message_layout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        initAdapter();
    }

    /**
     * description: 初始化Adapter
     */
    private void initAdapter() {
        pullToRefreshAdapter = new DooMessageMultiAdapter(null);
        pullToRefreshAdapter.openLoadAnimation(1);
        mRecyclerView.setAdapter(pullToRefreshAdapter);

        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view,
                                          int position) {
                if(adapter.getData().get(position) instanceof UserMessagesBean) {
                    UserMessagesBean bean = (UserMessagesBean) adapter.getData().get(position);
                    if (bean.getIs_read() == 0) {
                        readMessage(bean);
                    }
                } else if(adapter.getData().get(position) instanceof HomeWorkBean) {
                    HomeWorkBean bean = (HomeWorkBean) adapter.getData().get(position);
                    if (bean.getRead_status() == 0) {
                        readMessage(bean);
                    }
                }
            }
        });
    }

    /**
     * description: 消息设置为已读
     * @param bean
     */
    private void readMessage(MultiItemEntity bean) {
        long id = 0;
        if(bean instanceof UserMessagesBean) {
            id = ((UserMessagesBean) bean).getContent_id();
        } else if(bean instanceof HomeWorkBean) {
            id = ((HomeWorkBean)bean).getId();
        }
        Observable<BaseResp<String>> obs = HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getAppContext()).
                getSpeUrlService(MTConst.BaseApi.USE_BASE_API,UserApi.class).
                sendNotReadMessage(HRetrofitNetHelper.createReqJsonBody(MapParamsHelper.sendMessages(id, bean instanceof HomeWorkBean)),MTUserInfoManager.getInstance().getAuthToken());
        obs.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseResp<String>>() {
            @Override
            public void onCompleted() {
                Log.d("dodo", "onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                Log.d("dodo", "onError");
            }

            @Override
            public void onNext(BaseResp<String> stringBaseResp) {
                Log.d("dodo", "onNext   code = " + stringBaseResp.getCode());
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        startGetDatas();
    }

    /**
     * description: 消息和作业都拉取
     */
    private void startGetDatas() {
        isMessageReqOk = false;
        isHomeWorkRrqOk = false;
        remoteGetUserMessage();
        remoteGetUserHomeWork();
    }

    @Override
    public void onRefresh() {
        pullToRefreshAdapter.setEnableLoadMore(false);
        startGetDatas();
    }

    /**
     * description: 拉取用户消息
     */
    private void remoteGetUserMessage() {
        Observable<BaseResp<String>> obs = HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getAppContext()).
                getSpeUrlService(MTConst.BaseApi.UDS_URL,UserApi.class).
                getAllMessage(HRetrofitNetHelper.createReqJsonBody(MapParamsHelper.getMessages()),MTUserInfoManager.getInstance().getAuthToken());
        obs.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseResp<String>>() {
            @Override
            public void onCompleted() {
                isMessageReqOk = true;
                gotoRefresh(isHomeWorkRrqOk && isMessageReqOk);
            }

            @Override
            public void onError(Throwable e) {
                isMessageReqOk = true;
                gotoRefresh(isHomeWorkRrqOk && isMessageReqOk);
            }

            @Override
            public void onNext(BaseResp<String> stringBaseResp) {
                if("8200".equals(stringBaseResp.getCode())) {
                    String res = stringBaseResp.getResult();
                    UserMessageList = FastJSONParser.getBeanList(res,UserMessagesBean.class);
                } else if(!"990506".equals(stringBaseResp.getCode())) {
                    ToastUtil.showToast(stringBaseResp.getMsg());
                }
            }
        });
    }

    /**
     * description: 拉取用户作业
     */
    private void remoteGetUserHomeWork() {
        Observable<BaseResp<String>> obs = HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getAppContext()).
                getSpeUrlService(MTConst.BaseApi.UDS_URL,UserApi.class).
                getUserHomeWork(HRetrofitNetHelper.createReqJsonBody(MapParamsHelper.getUserHomeWork(false)),MTUserInfoManager.getInstance().getAuthToken());
        obs.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseResp<String>>() {
            @Override
            public void onCompleted() {
                isHomeWorkRrqOk = true;
                gotoRefresh(isHomeWorkRrqOk && isMessageReqOk);
            }

            @Override
            public void onError(Throwable e) {
                isHomeWorkRrqOk = true;
                gotoRefresh(isHomeWorkRrqOk && isMessageReqOk);
            }

            @Override
            public void onNext(BaseResp<String> stringBaseResp) {
                if("8200".equals(stringBaseResp.getCode())) {
                    String res = stringBaseResp.getResult();
                    mHomeWorkList = FastJSONParser.getBeanList(res,HomeWorkBean.class);
                } else if(!"990506".equals(stringBaseResp.getCode())) {
                    ToastUtil.showToast(stringBaseResp.getMsg());
                }
            }
        });
    }

    /**
     * description: 网络数据拉取完成后，Adapter的数据更新操作
     * @param isAllReady true标识成功，false标识有一些请求还没有拉去完成
     */
    private void gotoRefresh(boolean isAllReady) {
        if(isAllReady) {
            List<MultiItemEntity> datas = new ArrayList<>();
            if(UserMessageList != null) {
                datas.addAll(UserMessageList);
            }
            if(mHomeWorkList != null) {
                datas.addAll(mHomeWorkList);
            }
            resetLayoutShow(datas.size() > 0);
            pullToRefreshAdapter.setNewData(datas);
            mSwipeRefreshLayout.setRefreshing(false);

        }
    }

    /**
     * description: 用于在没有数据时的界面显示
     * @param hasDatas
     */
    public void resetLayoutShow(boolean hasDatas) {
        mNoDataLayout.setVisibility(hasDatas ? View.GONE : View.VISIBLE);
        mSwipeRefreshLayout.setVisibility(hasDatas ? View.VISIBLE : View.GONE);
    }
}
