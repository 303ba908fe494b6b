/*
 * Edits the user's nickname. The current name from MTUserInfoManager fills the text field, and the
 * save button checks the input. modifyNickName then posts the name with the auth token through a
 * Retrofit service and RxJava. On success the new name is written to the in-memory user detail
 * info and stored through UserDetailInfoBusiness, and then the screen closes.
 */
package com.ixrelor.moneytree;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.act.api.UserApi;
import com.ixrelor.moneytree.act.bean.BaseResp;
import com.ixrelor.moneytree.act.db.business.UserDetailInfoBusiness;
import com.ixrelor.moneytree.fragment.views.FragmentHeadView;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.util.HRetrofitNetHelper;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MapParamsHelper;
import com.ixrelor.moneytree.util.ToastUtil;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MTMyInfoUpdateNicknameActivity extends MTActivity implements View.OnClickListener{
	private EditText mNickname_edit;//昵称
	private Button mSave_btn;//确认保存按钮
	private String mNickname;//昵称

	private FragmentHeadView mHeader;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_info_update_nickname_layout);
		setupViews();
	}
	private void setupViews(){
		String userNick = MTUserInfoManager.getInstance().getUserDetailInfo().getNickname();
		mNickname_edit = (EditText) findViewById(R.id.nickname_edit);
		mSave_btn = (Button) findViewById(R.id.save_btn);
		// A null nickname leaves the field empty instead of being passed to setText.
		if(userNick!=null){
			mNickname_edit.setText(userNick);
		}
		mSave_btn.setOnClickListener(this);

		mHeader = (FragmentHeadView) findViewById(R.id.header);
		// The header's middle text and back image come from FragmentHeadView, and the back image
		// only closes the screen.
		TextView textView = mHeader.headMiddleText("昵称");
		textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		textView.setTag("skin:title_normal:textColor");
		textView.setTextColor(getResources().getColor(R.color.title_normal));
		ImageView backImage = mHeader.headImag(R.drawable.head_back_gray, true);
		backImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
			case R.id.save_btn://确认保存
				// The input is trimmed first, so a name made only of spaces counts as empty;
				// length counts chars, so "abcdef" (6) is rejected and a 5-char name is sent.
				mNickname = mNickname_edit.getText().toString().trim();
				if(mNickname != null && !mNickname.equals("")){
					if(mNickname.length() > 5) {
						Toast.makeText(this, "最多为5个汉字", Toast.LENGTH_SHORT).show();
					} else {
						modifyNickName();
					}
				}else{
					Toast.makeText(this, "不能为空", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
		}
	}
	public void modifyNickName(){
		showLoadingDialog();
		final Observable<BaseResp<String>> obsLogin=HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getApplication()).getSpeUrlService(MTConst.BaseApi.UCS_URL, UserApi.class)
				.saveNickName(HRetrofitNetHelper.createReqJsonBody(MapParamsHelper.saveNickName(mNickname)),MTUserInfoManager.getInstance().getAuthToken());
		// The request runs on the io scheduler and its callbacks on the main thread, so onNext can
		// show toasts and finish the activity.
		obsLogin.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<BaseResp<String>>() {
					@Override
					public void onCompleted() {}
					@Override
					public void onError(Throwable e) {
						// A failed request only closes the loading dialog; no message is shown and
						// the screen stays open.
						dismissLoadingDialog();
					}
					@Override
					public void onNext(BaseResp<String> stringBaseResp) {
						dismissLoadingDialog();
						// Only code "8200" counts as saved; other codes keep the screen open and
						// show the server's message.
						if(stringBaseResp.getCode().equals("8200")){
							ToastUtil.showToast("保存成功");
							// The shared user detail object is updated before it is persisted, so
							// createOrUpdate stores the new name.
							MTUserInfoManager.getInstance().getUserDetailInfo().setNickname(mNickname);
							UserDetailInfoBusiness.getInstance(MTMyInfoUpdateNicknameActivity.this).createOrUpdate(MTUserInfoManager.getInstance().getUserDetailInfo());
							finish();
						}else{
							ToastUtil.showToast(stringBaseResp.getMsg());
						}
					}
				});

	}
	@Override
	protected void onDestroy(){
		super.onDestroy();
	}
}
