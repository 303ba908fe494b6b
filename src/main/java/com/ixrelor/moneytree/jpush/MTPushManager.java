/*
 * A process-wide singleton for push setup. Its lifecycle methods and setAlias only write debug
 * logs here. setDeviceIdAlias picks the alias: the user id when logged in, otherwise the device
 * id. It passes the alias to the singleton's setAlias. A TagAliasCallback field logs the result
 * code of an alias or tag request.
 */
package com.ixrelor.moneytree.jpush;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.TagAliasCallback;

import com.ixrelor.moneytree.MTMoneyTreeApplication;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.util.json.MTStringUtil;

import java.util.Set;

public class MTPushManager {
    private static final String TAG = "MTPushManager";
    private static MTPushManager mPushManager;
    private Context mContext;

    private MTPushManager(Context context) {
        this.mContext = context;
    }

    /**
     * The context from the first call is kept for the life of the process. Contexts passed later
     * are ignored.
     */
    public static synchronized MTPushManager getInstance(Context context) {
        if (mPushManager == null) {
            mPushManager = new MTPushManager(context);

        }
        return mPushManager;
    }

    // 初始化
    public void init() {
        MTLog.d(TAG, "init");
    }

    public void resume() {
        MTLog.d(TAG, "resume");
    }

    public void stop() {
        MTLog.d(TAG, "stop");
    }

    /**
     * Code 0 logs success and 6002 logs a timeout, both at info level. Every other code is logged
     * as an error with its number.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs = "" ;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i(TAG, logs);
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i(TAG, logs);
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e(TAG, logs);
                    break;
            }
        }
    };

    // 设置推送别名
    public void setAlias(String alias) {
        MTLog.d(TAG, "setAlias" + "  --alias =  " + alias);
    }

    /**
     * The numeric user id is made into a string by concatenation. Without a login, the id from
     * MTStringUtil.getDeviceId is used.
     */
    public static void setDeviceIdAlias() {
        String alias = "";
        if (MTUserInfoManager.getInstance().haveLogined()) {
            alias = "" + MTUserInfoManager.getInstance().getUserDetailInfo().getUser_id();
        } else {
            alias = MTStringUtil.getDeviceId(MTMoneyTreeApplication.getAppContext());
        }

        // Passes the application object, so if this call creates the singleton, it holds the
        // application context.
        MTPushManager.getInstance(MTMoneyTreeApplication.getApplication()).setAlias(alias);
    }
}
