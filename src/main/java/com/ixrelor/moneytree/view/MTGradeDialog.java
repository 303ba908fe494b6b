/*
 * Rating prompt with two buttons. Both record the user's choice in the injected MTGradeManager
 * with the current time and then dismiss. The grade button also opens this app's market details
 * page, built from its package name. Views are created in onCreate, so the buttons exist only
 * after the dialog is shown, and setmGradeManager has to be called before any click.
 */
package com.ixrelor.moneytree.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.manager.MTGradeManager;

public class MTGradeDialog extends Dialog implements View.OnClickListener{
	private Button mSureButton;
	private Button mDelayButton;
	private MTGradeManager mGradeManager;
	private Context mContext;
	public MTGradeDialog(Context context, int theme) {
		super(context,theme);
		mContext = context;
	}
	
	public MTGradeDialog(Context context) {
		super(context);
		mContext = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popup_to_grade);
		mSureButton = (Button) findViewById(R.id.popup_to_grade);
		mDelayButton = (Button) findViewById(R.id.popup_return);
		mSureButton.setOnClickListener(this);
		mDelayButton.setOnClickListener(this);
	}
	


	public void setmGradeManager(MTGradeManager mGradeManager) {
		this.mGradeManager = mGradeManager;
	}



	@SuppressLint("ShowToast")
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.popup_return:{
			// The later option is recorded as "2" with the click time, and the grade option below
			// records "1".
			mGradeManager.changeGrade("2", System.currentTimeMillis());
			this.dismiss();
		}
		break;
		case R.id.popup_to_grade:{
			mGradeManager.changeGrade("1", System.currentTimeMillis());
			try{
				String marketUrl = "market://details?id="+mContext.getPackageName();
				Intent intent= new Intent ("android.intent.action.VIEW");
				intent.setData(Uri.parse(marketUrl));
				mContext.startActivity(intent);
			}catch(ActivityNotFoundException e){
				Toast.makeText(mContext, "啊哦！您未安装任何电子市场", Toast.LENGTH_SHORT).show();;		
			}
			this.dismiss();
		}
		break;
		}
	}
}
