/*
 * Logout confirmation dialog that also implements the network response listener. Confirming shows
 * the host's loading dialog, calls UserManagerHelper.LoginOutConfig and dismisses. onResponse
 * hides the loading dialog, parses the JSON reply and acts on its code. The context is cast to
 * MTActivity in both paths and to MTMyActivity on the network-error path.
 */
package com.ixrelor.moneytree.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.act.utils.UserManagerHelper;
import com.ixrelor.moneytree.api.UserAPI;
import com.ixrelor.moneytree.changeskin.SkinManager;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.fragment.MTMoneytreeFragment;
import com.ixrelor.moneytree.json.MTJsonObjectFactory;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.network.OnResponseListener;
import com.ixrelor.moneytree.util.MTLog;

public class MTLogoutDialog extends Dialog implements View.OnClickListener,
		OnResponseListener {

	private final String TAG = "MTLogoutDialog";

	private TextView mCloseTextView;
	private TextView mUpgradeTextView;
	private Context mSelf;
	private LinearLayout mLinearLayout;
	private UserAPI mUserAPI;

	public MTLogoutDialog(Context context, int theme) {
		super(context, theme);
		mSelf = context;
		setContentView(R.layout.logout_dialog);

		setupViews();
	}

	private void setupViews() {
		mUserAPI = new UserAPI();
		mLinearLayout = (LinearLayout) findViewById(R.id.loginout_layout);
		SkinManager.getInstance().injectSkin(mLinearLayout);

		mCloseTextView = (TextView) findViewById(R.id.close);
		mUpgradeTextView = (TextView) findViewById(R.id.upgrade);

		mCloseTextView.setOnClickListener(this);
		mUpgradeTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.close:
			dismiss();
			break;
		// The loading dialog shown here is hidden again at the start of onResponse.
		case R.id.upgrade:
			((MTActivity) mSelf).showLoadingDialog();
			UserManagerHelper.LoginOutConfig((MTActivity) mSelf);
			dismiss();
			break;
		default:
			break;
		}

	}

	@Override
	public boolean isDisable() {
		return false;
	}

	@Override
	public void onResponse(Object response, String taskId, boolean rawData) {

		((MTActivity) mSelf).dismissLoadingDialog();
		try {
			// A null response becomes an MTException with code 0x00FFFFFF. That is the code the
			// catch below maps to the network-error toast.
			if (response == null) {
				throw new MTException(0x00FFFFFF);
			}
			String jsonData = (String) response;
			MTLog.d("response", "json=" + jsonData);

			MTBaseModel map = (MTBaseModel) MTJsonObjectFactory
					.parseToBaseModel(jsonData);
			// Only task ids containing UserLogout have their code checked. "200" clears the token
			// and MTMoneytreeFragment.mPrivilege and opens MTMyActivity. "990502" only opens
			// MTMyActivity. Any other code, or any other task, shows the server message as a
			// toast.
			if (taskId.contains("UserLogout")) {
				String code = map.getCode();
				if (code.equals("200")) {
					// The token is set to null here and then to an empty string after dismissing,
					// so it ends up empty.
					MTUserInfoManager.getInstance(mSelf).setAuthToken(null);
					MTMoneytreeFragment.mPrivilege = null;
					this.dismiss();
					MTUserInfoManager.getInstance(mSelf).setAuthToken("");
					mSelf.startActivity(new Intent(mSelf, MTMyActivity.class));
				} else if (code.equals("990502")) {
					mSelf.startActivity(new Intent(mSelf, MTMyActivity.class));
				} else {
					Toast.makeText(mSelf, map.getMsg(), Toast.LENGTH_SHORT)
							.show();
				}

			} else {
				Toast.makeText(mSelf, map.getMsg(), Toast.LENGTH_SHORT).show();
			}

		} catch (MTException e) {
			int code = e.getCode();
			switch (code) {
			case 0x00FFFFFF:
				((MTMyActivity) mSelf).showToast(R.string.string_net_error);
				break;
			default:
				break;
			}
		}
	}

}
