/*
 * Shows a message title and body in a themed dialog that closes on an outside touch or on its
 * close icon. The views are bound in the constructor, so the text setters work before show.
 */
package com.ixrelor.moneytree.my;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrelor.moneytree.R;

/**
 * 消息通知dialog
 */
public class MTUserMessageInfoDialog extends Dialog implements View.OnClickListener{
	private TextView mTitle,mContent;
	private ImageView mCancel;
	
	public MTUserMessageInfoDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.dialog_usermessageinfo);
		setCanceledOnTouchOutside(true);
		setupView();
	}
	
	public void setupView() {
		mTitle = (TextView) findViewById(R.id.title);
		mContent = (TextView) findViewById(R.id.content);
		mCancel = (ImageView) findViewById(R.id.cancel_img);
		mCancel.setOnClickListener(this);
	}
	
	/**
	 * A null argument keeps the previous text, so a reused dialog can still show an earlier title.
	 */
	public void setTitle(String str){
		if(str != null){
			mTitle.setText(str);
		}
	}
	
	public void setContent(String str){
		if(str != null){
			mContent.setText(str);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.cancel_img:
			cancel();
			break;

		default:
			break;
		}
	}
	

}
