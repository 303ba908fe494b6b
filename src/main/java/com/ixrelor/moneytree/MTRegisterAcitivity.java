/*
 * Runs sign-up as fragments swapped in R.id.register_change_area: account number first, then set
 * password, with the terms of service page reachable as a further step. Which fragment is attached
 * (isOnAttach) decides what the close button, the back key and the back-to-login link do. The user
 * name from the account fragment is passed to the set-password fragment as its "username"
 * argument. It is also saved with the instance state, so it survives recreation even when the
 * account fragment is not the current one.
 */
package com.ixrelor.moneytree;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrelor.moneytree.fragment.MTRegisterAccountNumberFragment;
import com.ixrelor.moneytree.fragment.MTRegisterSetPasswordFragment;
import com.ixrelor.moneytree.fragment.MTTermsOfServiceFragment;

/**
 * 用于注册的activity
 */
public class MTRegisterAcitivity extends MTActivity implements View.OnClickListener{

	public final String TAG = "MTRegisterAcitivity";
	private ImageView mReturnButton;
	private TextView mBackLogin;
	private TextView mLoginClose;
	private FragmentManager mFragmentManager;

	
	private MTRegisterAccountNumberFragment mRegisterAccountNumberFragment;
	private MTRegisterSetPasswordFragment mRegisterSetPasswordFragment;
	private MTTermsOfServiceFragment mTermsOfServiceFragment;
	/**
	 * User name read back from the saved state. It is used when mRegisterAccountNumberFragment is
	 * null after recreation.
	 */
	private String mRestoredUserName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		setupViews();
		// Only a fresh start adds the account fragment; after recreation, the FragmentManager
		// already holds the fragment that was shown.
		if (savedInstanceState == null) {
			changeFragment(getRegisterAccountNumberFragment(), false);
		} else {
			restoreFragments(savedInstanceState);
		}
	}

	/**
	 * Points the matching field at the fragment the FragmentManager restored, so the isOnAttach
	 * checks keep working. The other two fields stay null.
	 */
	private void restoreFragments(Bundle state) {
		mRestoredUserName = state.getString("username");
		Fragment current = mFragmentManager.findFragmentById(R.id.register_change_area);
		if (current instanceof MTRegisterAccountNumberFragment) {
			mRegisterAccountNumberFragment = (MTRegisterAccountNumberFragment) current;
		} else if (current instanceof MTRegisterSetPasswordFragment) {
			mRegisterSetPasswordFragment = (MTRegisterSetPasswordFragment) current;
		} else if (current instanceof MTTermsOfServiceFragment) {
			mTermsOfServiceFragment = (MTTermsOfServiceFragment) current;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("username", mRegisterAccountNumberFragment != null
				? mRegisterAccountNumberFragment.mUserName : mRestoredUserName);
	}

	private void setupViews() {
		mReturnButton = (ImageView) findViewById(R.id.login_btn_close);
		mReturnButton.setOnClickListener(this);
		mBackLogin = (TextView) findViewById(R.id.tv_back_to_login);
		mBackLogin.setOnClickListener(this);
		mFragmentManager = getSupportFragmentManager();
	}

	
	private MTRegisterAccountNumberFragment getRegisterAccountNumberFragment(){
		
		// Builds a new instance on every call and replaces the reference held in the field.
		mRegisterAccountNumberFragment = new MTRegisterAccountNumberFragment();
		return mRegisterAccountNumberFragment;
	}
	
	/**
	 * The mUserName of mRegisterAccountNumberFragment, or the one saved with the instance state,
	 * is passed on as the "username" argument.
	 */
	private MTRegisterSetPasswordFragment getRegisterSetPasswordFragment(){
		
		mRegisterSetPasswordFragment = new MTRegisterSetPasswordFragment();
	
		Bundle bundle = new Bundle();
		bundle.putString("username", mRegisterAccountNumberFragment != null
				? mRegisterAccountNumberFragment.mUserName : mRestoredUserName);
		mRegisterSetPasswordFragment.setArguments(bundle);
		
		return mRegisterSetPasswordFragment;
	}
	
	private MTTermsOfServiceFragment geTermsOfServiceFragment(){
		
		// Created once and reused on later visits to the terms page.
		if (mTermsOfServiceFragment == null){
			mTermsOfServiceFragment = new MTTermsOfServiceFragment();
		}
		return mTermsOfServiceFragment;
	}

	/**
	 * 切换fragment
	 */
	private void changeFragment(Fragment fragment, boolean flag) {
		FragmentTransaction transaction = mFragmentManager
				.beginTransaction();
		transaction.replace(R.id.register_change_area, fragment);
		// A false flag adds the change to the back stack; every call in this class passes false.
		if (!flag) {
			transaction.addToBackStack(null);
		}
		transaction.commit();
	}
	
	public void trunToSetPassword(){
		changeFragment(getRegisterSetPasswordFragment(),false);
	}
	
	public void turnToShowTermsOfService(){
		changeFragment(geTermsOfServiceFragment(),false);
	}
	public void back2Login(){
		
		hideKeyboard();		
		// Three independent checks, one per step: the account step closes registration, the
		// set-password step opens MTLoginActivity and finishes, and the terms step returns to set
		// password.
		if (mRegisterAccountNumberFragment != null	&& mRegisterAccountNumberFragment.isOnAttach()) {
			// 退出注册界面
			this.finish();
		}
		if (mRegisterSetPasswordFragment != null
				&& mRegisterSetPasswordFragment.isOnAttach()) {
			// 跳转至登录界面，并将此界面finish掉
			Intent intent = new Intent(this, MTLoginActivity.class);
			startActivity(intent);
			finish();
		}
		if (mTermsOfServiceFragment != null
				&& mTermsOfServiceFragment.isOnAttach()) {
			trunToSetPassword();
		}
	}
	
	@Override
	public void onClick(View v) {
		int viewID = v.getId();
		switch (viewID) {

			case R.id.login_btn_close: // 输入框界面退出注册界面，设置密码界面返回手机号界面
	
				hideKeyboard();
				
				if (mRegisterAccountNumberFragment != null	&& mRegisterAccountNumberFragment.isOnAttach()) {
					// 退出注册界面
					this.finish();
				}
				
				// From set password, the close button goes back by building a new account fragment
				// rather than popping the back stack.
				if (mRegisterSetPasswordFragment != null	&& mRegisterSetPasswordFragment.isOnAttach()) {
					changeFragment(getRegisterAccountNumberFragment(), false);
				}
				if (mTermsOfServiceFragment != null && mTermsOfServiceFragment.isOnAttach()) {
					trunToSetPassword();
				}
				
				break;
				
			case R.id.tv_back_to_login: 
				back2Login();
			break;
			
			default:
				break;
		}
	}
	
	@Override
	public void finish() {
		// Every finish, including the ones above, slides the screen out with the same transition.
		super.finish();
		overridePendingTransition(R.anim.come_from_left ,R.anim.move_to_right);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	
		if(keyCode == KeyEvent.KEYCODE_BACK) {
		
			hideKeyboard();
			
			if (mRegisterAccountNumberFragment != null	&& mRegisterAccountNumberFragment.isOnAttach()) {
				// 退出注册界面
				this.finish();
			}
			
			if (mRegisterSetPasswordFragment != null	&& mRegisterSetPasswordFragment.isOnAttach()) {
				changeFragment(getRegisterAccountNumberFragment(), false);
			}
			if (mTermsOfServiceFragment != null && mTermsOfServiceFragment.isOnAttach()) {
				trunToSetPassword();
			}
			
		}
		// Returns false whichever branch ran, so the key is not reported as handled.
		return false;
	}
	
	@Override
	public void onResponse(Object response, String taskId, boolean fromCache) {
		
		super.onResponse(response, taskId, fromCache);
		if (taskId.contains("UserRegister")){
			
		}
	}
}
