/*
 * Sets up the QQ binding screen: a bold QQ title, a binding button, a number field and a back
 * arrow that closes the screen.
 */
package com.ixrelor.moneytree.my;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.fragment.views.FragmentHeadView;

public class MTMyInfoQQBindActivity extends MTActivity {
	private FragmentHeadView mHeader;
	private Button mBtnBinding;
	private View mEtQQNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qq_binding);
		setupViews();

	}

	private void setupViews() {
		this.mHeader = (FragmentHeadView) findViewById(R.id.header);
		this.mBtnBinding = (Button) findViewById(R.id.btn_binding);
		this.mEtQQNumber = findViewById(R.id.et_qq_number);
		this.mBtnBinding.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				
			}
		});
		// The header helpers return the views they create, so the title and back arrow are styled
		// and wired here.
		TextView tv = mHeader.headMiddleText("QQ");
		tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		ImageView im = mHeader.headImag(R.drawable.head_back_gray,
				true);
		im.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides the soft keyboard before finishing so it does not remain on screen after
				// this activity closes.
				hideKeyboard();
				MTMyInfoQQBindActivity.this.finish();

			}
		});
	}
}
