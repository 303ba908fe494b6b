/*
 * Reads a phone number on the registration screen, checks it and asks the server to send a
 * registration verification code. checkUserName rejects empty input or any length other than 11
 * and otherwise calls GetRegisterCode. GetRegisterCode shows the host activity's loading dialog,
 * AES-encrypts the number, builds a Retrofit call and enqueues it; both callbacks close the
 * dialog, and success moves the activity on to the set-password step. onResponse handles a
 * separate task-id based callback path with the same outcome. The host activity is cast to
 * MTRegisterAcitivity throughout, so the fragment can only be placed in that activity.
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
import com.ixrelor.moneytree.MTRegisterAcitivity;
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
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.util.MapParamsHelper;
import com.ixrelor.moneytree.util.ToastUtil;

import retrofit2.Call;

public class MTRegisterAccountNumberFragment extends MTBaseFragment implements
		View.OnClickListener {

	private View mContentView;
	private Activity mSelf;
	private MTRegisterAcitivity mMTRegisterAcitivity;
	private final String TAG = "MTRegisterAccountNumber";
	private EditText mRegisterAccountNumberEditText; // 用户账号输入框
	private TextView mTurnToSetPasswordButton; // 获取验证码按钮（跳转到设置密码界面）
	public String mUserName; // 手机号码
	/**
	 * Boxed flag set to true on every onCreateView and to false in onDestroyView; isOnAttach
	 * returns null until onCreateView has run once.
	 */
	private Boolean mIsOnAttach;
	private UserAPI mUserAPI;

	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mContentView == null) {
			mSelf = getActivity();
			// The cast throws ClassCastException when the fragment is attached to any other
			// activity type.
			mMTRegisterAcitivity = (MTRegisterAcitivity) getActivity();
			mContentView = inflater.inflate(R.layout.register_account_number,
					null);
			setupViews();
		} else {
			removeFromParent(mContentView);
		}
		mIsOnAttach = true;
		return mContentView;
	}

	private void setupViews() {
		mUserAPI =new UserAPI();
		mRegisterAccountNumberEditText = (EditText) mContentView
				.findViewById(R.id.register_account_number);
		mTurnToSetPasswordButton = (TextView) mContentView
				.findViewById(R.id.get_auth_code);
		mTurnToSetPasswordButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == mTurnToSetPasswordButton)
			checkUserName();
	}

	public void checkUserName() {
		mUserName = mRegisterAccountNumberEditText.getText().toString();// 手机号码
		// Only the length is checked: empty text shows the enter-number toast, 10 or 12 characters
		// show the format toast, and any 11 characters go on to GetRegisterCode.
		if (mUserName != null && !"".equals(mUserName)) {
			if (mUserName.length() == 11) {
				 GetRegisterCode();
			} else {
				Toast.makeText(mSelf, R.string.string_check_phone_right,
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(mSelf, R.string.string_check_phone,
					Toast.LENGTH_SHORT).show();
		}
	}

	public void GetRegisterCode() {
		// The dialog is shown before the request, and each of onSuccess and onFailure dismisses
		// it.
		mMTRegisterAcitivity.showLoadingDialog();
		try {

			// The field is overwritten with the encrypted form, so after this call mUserName no
			// longer holds the typed text; if Encrypt throws, the exception is only printed and
			// the field keeps its previous value for the request.
			mUserName = AESClientUtil.Encrypt(mUserName);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The call targets the service at UDS_URL, with a JSON body built from the parameter map
		// that MapParamsHelper.getSendCode produces for the number.
		Call<BaseResp<String>> mcal = HRetrofitNetHelper
				.getInstance(MTMoneyTreeApplication.getApplication())
				.getSpeUrlService(MTConst.BaseApi.UDS_URL, UserApi.class)
				.getFastRegisterCode(
						HRetrofitNetHelper.createReqJsonBody(MapParamsHelper
								.getSendCode(mUserName)));
		// The call is enqueued rather than executed, so GetRegisterCode returns right away and one
		// of the two callbacks finishes the flow later.
		HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getApplication())
				.enqueueCall(mcal, new RetrofitCallBack<String>() {
					@Override
					public void onSuccess(String baseResp) {
						mMTRegisterAcitivity.dismissLoadingDialog();
						// On success the keyboard is hidden before the activity switches to the
						// set-password step.
						ToastUtil.showToast("验证码已发送");
						((MTRegisterAcitivity) mSelf).hideKeyboard();
						((MTRegisterAcitivity) mSelf).trunToSetPassword();
					}

					@Override
					public void onFailure(String error) {
						ToastUtil.showToast(error);
						mMTRegisterAcitivity.dismissLoadingDialog();
					}
				});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mIsOnAttach = false;
	}

	public Boolean isOnAttach() {
		return mIsOnAttach;
	}

	@Override
	public void onResponse(Object response, String taskId, boolean rawData) {
		super.onResponse(response, taskId, rawData);
		mMTRegisterAcitivity.dismissLoadingDialog();
		try {
			if (response == null) {
				throw new MTException(0x00ffffff);
			}
			String jsonData = (String) response;
			MTLog.d("response", "json=" + jsonData);
			if (taskId.contains("GetRegisterCode")) {
				MTBaseModel map = FastJSONParser.getBean(jsonData,
						MTBaseModel.class);
				if (map.getCode().equals("200")) {

					((MTRegisterAcitivity) mSelf).hideKeyboard();
					((MTRegisterAcitivity) mSelf).trunToSetPassword();
				} else {
					Toast.makeText(mSelf, map.getMsg(), Toast.LENGTH_SHORT)
							.show();
				}
			}
		} catch (MTException e) {
			int code = e.getCode();
			switch (code) {
			case 0xffffff:
				((MTRegisterAcitivity) mSelf)
						.showToast(R.string.string_net_error);
				break;

			// Any other MTException code is caught and ignored.
			default:
				break;
			}
		}
	}
}
