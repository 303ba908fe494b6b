/*
 * Signs the user in through a third-party platform picked by the SHARE_MEDIA ordinal in the
 * SHARE_TYPE extra. onCreate checks network, extra and app installation, shows a centred status
 * text and starts OAuth through UMShareAPI. The shared listener receives action 0 and then asks
 * for the profile with the same listener, so the profile arrives in the same onComplete as action
 * 2. That action maps the profile into the fields through getUserInfo, stores them in
 * MTUserInfoManager, posts LoginEvent and finishes. onActivityResult forwards results to the SDK
 * so that flows returning through another app can complete.
 */
package com.ixrelor.moneytree.fragment.share;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixrelor.moneytree.LogoActivity;
import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.bean.events.LoginEvent;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTLog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MTAuthActivty extends MTActivity {
    public static final int REQ_LOGIN = 1001;

    TextView mText;
    private UMShareAPI mShareAPI = null;

    private SHARE_MEDIA platform = null;

    /**
     * Intent extra key holding the SHARE_MEDIA ordinal of the platform to log in with.
     */
    public static String SHARE_TYPE = "share_type";

    /**
     * These profile fields are filled by getUserInfo; a platform that none of its branches handles
     * stores these starting values, including gender 1.
     */
    String openId = "";
    String userNick = "";
    String userImgUrl = "";
    String address = "";
    int gender = 1;
    //1表示qq，2表示微信，3表示新浪微博
    int logintype = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each early exit calls finish and returns, so nothing after it runs on an activity that
        // is finishing.
        if(!LogoActivity.isConnect(this)){
            showToast(R.string.string_alert_can_not_connect_network);
            finish();
            return;
        }
        // -1 is returned when the extra is missing, and any negative value is rejected; an ordinal
        // at or beyond the enum's size would throw at the values() lookup below.
        int ish = getIntent().getIntExtra(SHARE_TYPE, -1);
        if (ish < 0) {
            Toast.makeText(getApplicationContext(), "no share type", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        mShareAPI = UMShareAPI.get(this);

        MTConst.initUmeng();

        // The ordinal follows SHARE_MEDIA's declaration order, so the caller must send ordinal(),
        // not some other code.
        platform = SHARE_MEDIA.values()[ish];
        if (!mShareAPI.isInstall(this, platform)) {
            Toast.makeText(getApplicationContext(), platform.name() + " 未安装", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        RelativeLayout layout = new RelativeLayout(this);
        layout.setBackgroundColor(0xffffffff);
        mText = new TextView(this);
        mText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(80));
        mText.setTextColor(0xffcccccc);
        mText.setText("login " + platform.name() + " ...");
        RelativeLayout.LayoutParams pm = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        pm.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        layout.addView(mText, pm);

        setContentView(layout);
        // The result comes back to umAuthListener, which is already set because field initializers
        // run before onCreate.
        mShareAPI.doOauthVerify(this, platform, umAuthListener);
    }

    private UMAuthListener umAuthListener = new UMAuthListener() {

        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            MTLog.v("auth", "UMAuthListener onComplete action="+action);
            if(mText!=null)
                mText.setText("login "+platform.name()+" OK");
            // The same listener is passed again, so the profile reply comes back through this
            // method with action 2.
            if(action==0){
                mShareAPI.getPlatformInfo(MTAuthActivty.this, platform, umAuthListener);
            }
            if(action==2){
                // Without profile data nothing is stored and no LoginEvent is posted, but the
                // activity still finishes.
                if(data!=null && data.size()>0) {
                    // Storing the profile before posting ensures that LoginEvent subscribers read
                    // the updated user info.
                    getUserInfo(platform, data);
                    EventBus.getDefault().post(new LoginEvent());
                }else{
                    MTLog.v("auth", "UMAuthListener onComplete no data "+platform.name());
                }
                finish();
            }
        }

        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            MTLog.v("auth", "UMAuthListener onError action="+action);
            if(mText!=null)
                mText.setText("login "+platform.name()+" fail");
            // Errors and cancels finish without touching stored user info.
            finish();
        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            MTLog.v("auth", "UMAuthListener onCancel action="+action);
            if(mText!=null)
                mText.setText("login "+platform.name()+" fail");
            finish();
        }
    };

    /**
     * Its callbacks only log.
     */
    private UMAuthListener umdelAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            MTLog.v("auth", "umdelAuthListener onComplete");
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            MTLog.v("auth", "umdelAuthListener onError");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            MTLog.v("auth", "umdelAuthListener onCancel");
        }
    };
    /**
     * Returns the entry's value when its key matches case-insensitively, otherwise the old value.
     * Looping over all entries therefore keeps the last match: for ("NickName","Ann") and key
     * "nickname" the result is "Ann".
     */
    private String getUserValue(Map.Entry<String, String> e, String oldvalue, String key) {
        if (key.equalsIgnoreCase(e.getKey())) {
            oldvalue = e.getValue();
        }
        return oldvalue;
    }
    /**
     * Picks profile keys by platform, since each platform names the same fields differently, then
     * writes the fields to MTUserInfoManager.
     */
    private void getUserInfo(SHARE_MEDIA platform, Map<String, String> data) {
        String sex = "";
        if (platform == SHARE_MEDIA.WEIXIN) {
            for (Map.Entry<String, String> e : data.entrySet()) {
                openId = getUserValue(e,openId,"unionid");
                userNick = getUserValue(e,userNick,"nickname");
                userImgUrl = getUserValue(e,userImgUrl,"headimgurl");
                sex = getUserValue(e,sex,"sex");
                address = getUserValue(e,address,"city");
            }
            // Only the string "1" gives gender 1; any other value, or a missing key, gives 0.
            gender = sex.equalsIgnoreCase("1")?1:0;
            logintype = 2;
        }

        if (platform == SHARE_MEDIA.QQ) {
            for (Map.Entry<String, String> e : data.entrySet()) {
                openId = getUserValue(e,openId,"openid");
                userNick = getUserValue(e,userNick,"screen_name");
                userImgUrl = getUserValue(e,userImgUrl,"profile_image_url");
                sex = getUserValue(e,sex,"gender");
                address = getUserValue(e,address,"city");
            }
            // A QQ gender of "男" gives 1; anything else gives 0.
            gender = sex.equalsIgnoreCase("男")?1:0;
            logintype = 1;
        }


        if (platform == SHARE_MEDIA.SINA) {
            // Sina returns the user profile as a JSON string under "result"
            String result = null;
            for (Map.Entry<String, String> e : data.entrySet()) {
                result = getUserValue(e,result,"result");
            }
            // A missing or empty result skips the whole branch, leaving the fields and logintype
            // as they were.
            if(!TextUtils.isEmpty(result)){
                JSONObject jbody = JSON.parseObject(result);
                if(jbody!=null){
                    openId = jbody.getString("id");
                    userNick = jbody.getString("name");
                    userImgUrl = jbody.getString("profile_image_url");
                    sex = jbody.getString("gender");
                    address = jbody.getString("location");
                    // Only "m", in either case, gives gender 1.
                    gender = sex.equalsIgnoreCase("m")?1:0;
                    logintype = 3;
                }
            }
        }
        // The writes run for every platform, whether or not a branch above matched.
        MTUserInfoManager.getInstance(this).setOpenID(openId);
        MTUserInfoManager.getInstance(this).setUserNick(userNick);
        MTUserInfoManager.getInstance(this).setUserImgUrl(userImgUrl);
        MTUserInfoManager.getInstance(this).setGender(gender);
        MTUserInfoManager.getInstance(this).setLocation(address);
        MTUserInfoManager.getInstance(this).setLoginType(logintype);
        MTUserInfoManager.getInstance(this).setLoginType(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MTLog.d("auth", "onActivityResult");
        // Forwarding lets the SDK finish authorisation that returns through another app's activity
        // result.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Network is checked again on every resume, so losing the connection while away closes the
        // activity.
        if(!LogoActivity.isConnect(this)){
            showToast(R.string.string_alert_can_not_connect_network);
            finish();
            return;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
