/*
 * Collects an account phone number, checks it, encrypts it and asks the server to send an SMS
 * verification code. On success the host activity moves on to the set-password step. The loading
 * dialog opens before the request and is closed in each callback. onResponse handles replies for
 * task ids containing "GetCheckCode" and treats a null reply as a network error. Both activity
 * fields are cast from getActivity, so the host must be MTRetrievePasswordActivity.
 */
package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.MTMoneyTreeApplication;
import com.ixrelor.moneytree.MTRetrievePasswordActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.act.api.UserApi;
import com.ixrelor.moneytree.act.bean.BaseResp;
import com.ixrelor.moneytree.aes.AESClientUtil;
import com.ixrelor.moneytree.api.UserAPI;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.inteface.RetrofitCallBack;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.util.HRetrofitNetHelper;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MapParamsHelper;
import com.ixrelor.moneytree.util.ToastUtil;

import retrofit2.Call;

/**
 * 找回密码的fragment 验证码窗口
 */
public class MTRetrievePasswordAuthCodeFragment extends MTBaseFragment implements View.OnClickListener {

    private final String TAG = "MTRetrievePasswordAuthCodeFragment";

    /**
     * Holds the same host activity as mMTRetrievePasswordActivity, set together in onCreateView;
     * used as the Toast context.
     */
    private Activity mSelf;
    private View mContentView;
    private MTRetrievePasswordActivity mMTRetrievePasswordActivity;
    // 忘记密码userName
    public String mUserName;
    private UserAPI mUserAPI;
    /**
     * 输入用户帐号，获取验证码
     */
    private EditText mAccountNumberEditText;
    /**
     * 获取验证码
     */
    private TextView mTurnToSetPasswordButton;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated once and cached; on later calls the cached view goes through
        // removeFromParent and is returned without running setupViews again.
        if (null == mContentView) {

            mSelf = getActivity();
            // The cast throws ClassCastException if the fragment is hosted by any other activity.
            mMTRetrievePasswordActivity = (MTRetrievePasswordActivity) getActivity();
            mContentView = inflater.inflate(R.layout.retrieve_password_auth_code, null);
            setupViews();
        } else {
            removeFromParent(mContentView);
        }
        return mContentView;
    }

    // 初始化控件
    private void setupViews() {
        mUserAPI = new UserAPI();
        mAccountNumberEditText = (EditText) mContentView.findViewById(R.id.retrieve_password_account_number);

        mTurnToSetPasswordButton = (TextView) mContentView.findViewById(R.id.get_auth_code);
        mTurnToSetPasswordButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mTurnToSetPasswordButton) {
            getCheckCode();
        }
    }

    /**
     * 发送短信验证码
     */
    public void getCheckCode() {
        // Trimmed so surrounding spaces neither fail the length check nor reach the server.
        mUserName = mAccountNumberEditText.getText().toString().trim();
        // 户口验证
        if (mUserName == null || "".equals(mUserName)) {
            Toast.makeText(mSelf, R.string.string_check_user, Toast.LENGTH_SHORT).show();
        } else if (mUserName.length() != 11) {
            Toast.makeText(mSelf, R.string.string_check_phone_right, Toast.LENGTH_SHORT).show();
        } else {
            ((MTRetrievePasswordActivity) mSelf).hideKeyboard();
            // Dismissed again in both onSuccess and onFailure, so every finished request closes
            // the dialog.
            mMTRetrievePasswordActivity.showLoadingDialog();
            // 手机号加密后再发送
            try {
                // After a successful encryption the public mUserName holds the encrypted form, not
                // the typed number.
                mUserName = AESClientUtil.Encrypt(mUserName);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Builds a getFastRegisterCode call against the UDS_URL service, with a JSON body made
            // from the send-code parameter map.
            Call<BaseResp<String>> mcal = HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getApplication()).getSpeUrlService(MTConst.BaseApi.UDS_URL, UserApi.class).
                    getFastRegisterCode(HRetrofitNetHelper.createReqJsonBody(MapParamsHelper.getSendCode(mUserName)));
            HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getApplication()).enqueueCall(mcal, new RetrofitCallBack<String>() {
                @Override
                public void onSuccess(String baseResp) {
                    mMTRetrievePasswordActivity.dismissLoadingDialog();
                    ToastUtil.showToast("验证码已发送");
                    ((MTRetrievePasswordActivity) mSelf).trunToSetPassword();
                }
                @Override
                public void onFailure(String error_msg) {
                    ToastUtil.showToast(error_msg);
                    mMTRetrievePasswordActivity.dismissLoadingDialog();
                }
            });
        }
    }

    @Override
    public void onResponse(Object object, String taskid, boolean isLocal) {
        super.onResponse(object, taskid, isLocal);
        // Dismissed before any parsing, so the dialog closes on every branch, including
        // exceptions.
        mMTRetrievePasswordActivity.dismissLoadingDialog();
        try {
            // 无响应按网络错误处理
            if (object == null) {
                // Thrown so the catch below shows string_net_error for an empty reply.
                throw new MTException(16777215);
            }
            String data = (String) object;
            if (taskid.contains("GetCheckCode")) {
                MTBaseModel mtBaseModel = FastJSONParser.getBean(data, MTBaseModel.class);
                // Only a code of "200" advances; any other code shows the server's message
                // instead.
                if (mtBaseModel.getCode().equals("200")) {
                    ((MTRetrievePasswordActivity) mSelf).trunToSetPassword();
                } else {
                    Toast.makeText(mMTRetrievePasswordActivity, mtBaseModel.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (MTException exception) {
            int code = exception.getCode();
            switch (code) {
                case 16777215:
                    mMTRetrievePasswordActivity.showToast(R.string.string_net_error);
                    break;
                // Any other MTException code is ignored without a message.
                default:
                    break;
            }

        }
    }
}
