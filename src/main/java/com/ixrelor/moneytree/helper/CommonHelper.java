/*
 * Toggles a news item's collected state on the server, sending its entity id and current flag
 * through NetHelper.getDataXlcLogin. On success the flag is flipped locally, a toast picks its
 * text by the new state, and a NewsEvent is posted on the default EventBus; failures are ignored.
 */
package com.ixrelor.moneytree.helper;

import com.ixrelor.moneytree.bean.events.NewsEvent;
import com.ixrelor.moneytree.model.NewsBean;
import com.ixrelor.moneytree.util.MapParamsHelper;
import com.ixrelor.moneytree.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class CommonHelper {

	public static void doCollectNews(final NewsBean mNewsDetail, Object tag){
		final String actions = "user/add_delete_user_collection.uds";
		NetHelper.getDataXlcLogin(MapParamsHelper.collectionOrNot(actions, 3, mNewsDetail.getEntityId(),mNewsDetail.isCollect()), actions, new HttpCallBack<String>() {
			@Override
			public void onSuccess(String baseResp) {
				mNewsDetail.setCollect(!mNewsDetail.isCollect());
				if(mNewsDetail.isCollect() ){
					ToastUtil.showToast("收藏成功");
				}else{
					ToastUtil.showToast("取消收藏成功");
				}
				EventBus.getDefault().post(new NewsEvent(mNewsDetail));
			}

			@Override
			public void onFailure(String error) {

			}
		}, tag);

	}
}
