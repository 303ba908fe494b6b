/*
 * Drives password recovery with two fragments in R.id.retrieve_password_change_area. An auth-code
 * step is added without a back-stack entry. A set-password step follows; it is added to the back
 * stack and receives the auth-code fragment's user name as its "username" argument. The close
 * button pops back one step while the back stack has entries and otherwise finishes.
 */
package com.ixrelor.moneytree;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrelor.moneytree.fragment.MTRetrievePasswordAuthCodeFragment;
import com.ixrelor.moneytree.fragment.MTRetrieveSetPasswordFragment;

/**
 * 用于找回登录密码
 */
public class MTRetrievePasswordActivity extends MTActivity implements View.OnClickListener{
	
	public final String TAG = "MTRetrievePasswordActivity";
	private ImageView mReturnButton;
	private TextView mTurnToLogin;
	private FragmentManager mFragmentManager;
	private MTRetrievePasswordAuthCodeFragment mRetrievePasswordAuthCodeFragment;
	private MTRetrieveSetPasswordFragment mRetrieveSetPasswordFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);
		
		setupViews();
		// A true flag keeps this first step off the back stack, so a back-stack count of zero
		// means the auth-code step is showing.
		changeFragment(getRetrievePasswordAuthCodeFragment(), true);
	}
	
	private void setupViews() {
		
		mReturnButton = (ImageView) findViewById(R.id.retrieve_btn_close);
		mReturnButton.setOnClickListener(this);
		mTurnToLogin = (TextView) findViewById(R.id.tv_back_to_login);
		mTurnToLogin.setOnClickListener(this);
		
		mFragmentManager = getSupportFragmentManager();
	}

	private MTRetrievePasswordAuthCodeFragment getRetrievePasswordAuthCodeFragment() {
	
		if (mRetrievePasswordAuthCodeFragment == null){
			mRetrievePasswordAuthCodeFragment = new MTRetrievePasswordAuthCodeFragment();
		}
		return mRetrievePasswordAuthCodeFragment;
	}
	
	private MTRetrieveSetPasswordFragment getRetrieveSetPasswordFragment(){
		
		// Needs mRetrievePasswordAuthCodeFragment to exist, which onCreate ensures. Each call
		// builds a new set-password fragment carrying the latest user name.
		mRetrieveSetPasswordFragment = new MTRetrieveSetPasswordFragment();		
	
		Bundle bundle = new Bundle();
		bundle.putString("username",mRetrievePasswordAuthCodeFragment.mUserName);
		mRetrieveSetPasswordFragment.setArguments(bundle);
		
		return mRetrieveSetPasswordFragment;
	}

	/**
	 * 切换fragment
	 */
	private void changeFragment(Fragment fragment, boolean flag) {
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		transaction.replace(R.id.retrieve_password_change_area, fragment);
		if (!flag) {
			transaction.addToBackStack(null);
		}
		transaction.commit();
	}
	
	public void trunToSetPassword(){
		changeFragment(getRetrieveSetPasswordFragment(),false);
	}
	
	@Override
	public void onClick(View view) {
		
		int viewID = view.getId();
		switch (viewID) {

			case R.id.retrieve_btn_close: // 回退栈多于一层时返回上一步，否则退出找回密码界面
					
				if (mFragmentManager.getBackStackEntryCount() > 0) {
					mFragmentManager.popBackStack();
				} else{		
					
					hideKeyboard();
					this.finish();
				}
				
				break;
				
			case R.id.tv_back_to_login:
	
				finish();
				// finish already applies this same transition, so here it is set a second time.
				overridePendingTransition(R.anim.come_from_left, R.anim.move_to_right);
				break;
			
			default:
				break;
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Applies the slide-out transition on every finish of this screen.
		overridePendingTransition(R.anim.come_from_left,R.anim.move_to_right);
	}
}
