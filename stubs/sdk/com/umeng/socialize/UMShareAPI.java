// Stand-in for the Umeng social SDK: not the vendor's code, and no third-party sign-in service
// behind it. It stands in for each platform's app, so isInstall says yes, and a sign-in completes at
// once with a fixed stand-in identity of this machine: its ANDROID_ID under the platform's name, a
// plain nickname and no picture. The listener gets onComplete on the main thread, action 0 for the
// sign-in, then action 2 with the profile under the keys that each platform's profile is read by.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_GET_PROFILE = 2;
    private static UMShareAPI sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return true;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("uid", openId(activity, platform));
        complete(platform, ACTION_AUTHORIZE, data, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        complete(platform, ACTION_GET_PROFILE, profile(activity, platform), listener);
    }

    // No platform screen is ever opened, so there is no result to hand on.
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static String openId(Activity activity, SHARE_MEDIA platform) {
        String id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        return platform.name().toLowerCase() + "-" + (id == null ? "0" : id);
    }

    /** The stand-in identity as the platform's profile; empty for a platform without sign-in. */
    private static Map<String, String> profile(Activity activity, SHARE_MEDIA platform) {
        Map<String, String> data = new HashMap<String, String>();
        String id = openId(activity, platform);
        switch (platform) {
            case QQ:
                data.put("openid", id);
                data.put("screen_name", "QQ用户");
                data.put("profile_image_url", "");
                data.put("gender", "男");
                data.put("city", "");
                break;
            case WEIXIN:
                data.put("unionid", id);
                data.put("nickname", "微信用户");
                data.put("headimgurl", "");
                data.put("sex", "1");
                data.put("city", "");
                break;
            case SINA:
                try {
                    data.put("result", new JSONObject().put("id", id).put("name", "微博用户")
                            .put("profile_image_url", "").put("gender", "m").put("location", "").toString());
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                break;
            default:
                break;
        }
        return data;
    }

    private void complete(final SHARE_MEDIA platform, final int action, final Map<String, String> data,
            final UMAuthListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, action, data);
            }
        });
    }
}
