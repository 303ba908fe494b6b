/*
 * Fetches the signed-in user's profile through one shared instance and stores the result in
 * MTUserInfoManager. refresh() reads the auth token from the manager and passes this object as the
 * listener, so the reply comes back through onResponse(). onResponse() parses the JSON, saves the
 * data model and privileges in the manager, and then notifies the callback. Set the callback
 * before calling refresh(), because the instance holds only one callback and it is read when the
 * reply arrives.
 */
package com.ixrelor.moneytree.util;

import com.ixrelor.moneytree.api.UserAPI;
import com.ixrelor.moneytree.json.MTJsonObjectFactory;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.network.OnResponseListener;

/**
 * 刷新用户信息
 */
@Deprecated
public class RefreshUserInfo implements OnResponseListener{

    /**
     * Created on the first getInstance() call and shared afterwards, so every caller uses the same
     * callback slot and the last setCallback() replaces the earlier one.
     */
    private static RefreshUserInfo mInstance = null;
    /**
     * May be null; each notification checks it first, so with no callback the manager is still
     * updated.
     */
    private onUserInfoCb mLis = null;

    private UserAPI mUserAPI = new UserAPI();

    public static RefreshUserInfo getInstance(){
        if(mInstance == null)
            mInstance = new RefreshUserInfo();
        return mInstance;
    }

    /**
     * Returns this so calls can be chained, as in getInstance().setCallback(cb).refresh().
     */
    public RefreshUserInfo setCallback(onUserInfoCb lis){
        this.mLis = lis;
        return this;
    }
    /**
     * 刷新用户信息
     * @return true 刷新开始, false 刷新无动作
     */
    public boolean refresh(){

        // Without a manager there is no token to send, so no request is made and no callback ever
        // fires.
        if(MTUserInfoManager.getInstance(null) == null) return false;


        String token = MTUserInfoManager.getInstance(null).getAuthToken();
        //获取个人信息
        mUserAPI.getUserInfo(this, token);
        return true;
    }
    @Override
    public void onResponse(Object response, String actionId, boolean rawData) {
        // A null reply is reported as a failure before any cast or parse is attempted.
        if(response == null){
            if(mLis != null) mLis.onUserInfoFailed();
            return;
        }
        String jsonData = (String) response;
        MTBaseModel map = (MTBaseModel) MTJsonObjectFactory.parseToBaseModel(jsonData);
        // Only code "200" counts as success; JSON that cannot be parsed and any other code both
        // report failure.
        if(map == null || !map.getCode().equals("200")){
            if(mLis != null) mLis.onUserInfoFailed();
            return;
        }
        // A "200" reply with no result fires neither callback method.
        if (map.getResult() != null) {
            // The manager is updated before updated() is called, so a listener that reads the
            // manager sees the new data.
            MTDataModel dm = map.getResult();
            //用户信息
            MTUserInfoManager.getInstance(null).setUserDataModel(dm);

            //用户级别
            if (dm.getPrivileges() != null && dm.getPrivileges().size()>0) {
                MTUserInfoManager.getInstance(null).setUserLevel(dm.getPrivileges());
            } else {
                MTUserInfoManager.getInstance(null).setUserLevel(dm.getPrivileges());
            }

            if(mLis != null) mLis.updated(dm);
        }
    }
    @Override
    public boolean isDisable() {
        return false;
    }
    /**
     * updated() receives the stored model; onUserInfoFailed() covers null, unparsable and
     * non-"200" replies.
     */
    public interface onUserInfoCb{
        /**
         * 更新成功
         * @param dataModel 数据模型
         */
        public void updated(MTDataModel dataModel);
        /**
         * 更新失败
         */
        public void onUserInfoFailed();
    }
}
