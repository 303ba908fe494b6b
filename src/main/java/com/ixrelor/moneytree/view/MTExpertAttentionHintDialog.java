/*
 * Hint dialog about following an expert. setText puts the expert's name into a string resource
 * template, and the close view dismisses the dialog. The checkbox writes its state into
 * MTUserInfoManager each time it is toggled.
 */
package com.ixrelor.moneytree.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.manager.MTUserInfoManager;

public class MTExpertAttentionHintDialog extends Dialog implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{
	
	private final String TAG = "MTExpertAttentionHintDialog";

	private TextView mCloseTextView;
	private Context mContext;
	private TextView mAttentionHint;
	private CheckBox mCheckBox;
	public MTExpertAttentionHintDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		setContentView(R.layout.expert_attention_dialog);
		setupViews();
	}

	private void setupViews() {
		mAttentionHint = (TextView) findViewById(R.id.attention_hint);
		mCloseTextView = (TextView) findViewById(R.id.dismiss_dialog);
		mCloseTextView.setOnClickListener(this);
		mCheckBox = (CheckBox) findViewById(R.id.not_hint_more);
		mCheckBox.setOnCheckedChangeListener(this);
	}
	/**
	 * Call after construction, since the view it fills is found in setupViews. The name replaces
	 * the format specifier in the string_expert_attention_hint template through String.format.
	 */
	public void setText(String expertName){
		String hint = String.format(mContext.getString(R.string.string_expert_attention_hint), expertName);
		mAttentionHint.setText(hint);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dismiss_dialog:
			dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The checked value is stored as it is, with no inversion, on every change, so the saved
		// flag follows the box while the dialog is still open rather than when it closes.
		MTUserInfoManager.getInstance(mContext).setShowExpertAttentionDialog(isChecked);
		
	}
}
