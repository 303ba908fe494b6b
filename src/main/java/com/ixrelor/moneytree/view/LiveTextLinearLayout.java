/*
 * Shows a vertical live-text panel: it inflates live_text_linear into itself, caches the panel's
 * child views, and makes the content area open LiveTextRoom when tapped. Callers pass a data model
 * through setDatas or initDatas, which store the detail and popularity URLs and hide the panel
 * when there is no model or no message. initAcitivity must be called with the host activity before
 * a tap can launch anything. A tap turns clicking off until enableClick is called again.
 */
package com.ixrelor.moneytree.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrelor.moneytree.LiveTextRoom;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.model.LiveMsg;
import com.ixrelor.moneytree.model.MTDataModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 获取动态的layout
 */
public class LiveTextLinearLayout extends LinearLayout implements OnClickListener{
    private LinearLayout mLiveTextLinear;
    private LinearLayout mLiveTextContentAll;
	private LinearLayout mLiveTextContent1;
	private LinearLayout mLiveTextContent2;
	private LinearLayout mLiveTextContent3;

	private ImageView mLiveTextImg;
	private TextView mLiveTextName;

	private ImageView mLiveTextContent1Img;
    private TextView mLiveTextContent1Job;
	private TextView mLiveTextContent1Name;
	private TextView mLiveTextContent1Numbers;
	private TextView mLiveTextContent1Time;
	private TextView mLiveTextContent1Text;

    private ImageView mLiveTextContent2Img;
    private TextView mLiveTextContent2Job;
	private TextView mLiveTextContent2Name;
	private TextView mLiveTextContent2Numbers;
	private TextView mLiveTextContent2Time;
	private TextView mLiveTextContent2Text;

    private ImageView mLiveTextContent3Img;
    private TextView mLiveTextContent3Job;
	private TextView mLiveTextContent3Name;
	private TextView mLiveTextContent3Numbers;
	private TextView mLiveTextContent3Time;
	private TextView mLiveTextContent3Text;
	
	/**
	 * Host activity used to apply the page transition; while it is null, taps start nothing.
	 */
	private Activity mActivity;
	
	/**
	 * Detail URL from the latest non-null model, passed to LiveTextRoom only when non-empty.
	 */
	private String mDetailUrl = "";

	private String mPopularityUrl = ""; 

	public LiveTextLinearLayout(Context context) {
		super(context);
		init();
	}

	public LiveTextLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@SuppressLint("NewApi")
	public LiveTextLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	/**
	 * Shared by all three constructors. The order matters: the layout is inflated and added first,
	 * then views are looked up inside it, and only then is the listener attached to a view that
	 * must already have been found.
	 */
	private void init() {
		this.setOrientation(LinearLayout.VERTICAL);
		// Inflated with a null root, so the root's layout_ attributes from the XML are not applied
		// and addView gives it default layout parameters.
		mLiveTextLinear = (LinearLayout) LinearLayout.inflate(this.getContext(), R.layout.live_text_linear, null);
		this.addView(mLiveTextLinear);
		initLiveText();
		initLiveTextControl();
	}

	/**
	 * 初始化layout
	 * */

	private void initLiveText() {
		mLiveTextContentAll = (LinearLayout) mLiveTextLinear.findViewById(R.id.live_text_content_all);
		mLiveTextContent1 = (LinearLayout) mLiveTextLinear.findViewById(R.id.live_text_content1);
		mLiveTextContent2 = (LinearLayout) mLiveTextLinear.findViewById(R.id.live_text_content2);
		mLiveTextContent3 = (LinearLayout) mLiveTextLinear.findViewById(R.id.live_text_content3);

		mLiveTextImg = (ImageView) mLiveTextLinear.findViewById(R.id.live_text_title_img);
		mLiveTextName = (TextView) mLiveTextLinear.findViewById(R.id.live_text_title_name);
		// The title text comes from the liveTextName string resource, not from the data model.
		mLiveTextName.setText(getContext().getResources().getString(R.string.liveTextName));

		mLiveTextContent1Img = (ImageView) mLiveTextLinear.findViewById(R.id.live_text_content1_img);
        mLiveTextContent1Job = (TextView) mLiveTextLinear.findViewById(R.id.live_text_content1_job);
		mLiveTextContent1Name = (TextView) mLiveTextLinear.findViewById(R.id.live_text_content1_name);
		mLiveTextContent1Numbers = (TextView) mLiveTextLinear.findViewById(R.id.live_text_content1_numbers);
		mLiveTextContent1Time = (TextView) mLiveTextLinear.findViewById(R.id.live_text_content1_time);
		mLiveTextContent1Text = (TextView) mLiveTextLinear.findViewById(R.id.live_text_content1_text);		

		mLiveTextContent2Img = (ImageView) mLiveTextLinear.findViewById(R.id.live_text_content2_img);
        mLiveTextContent2Job = (TextView) mLiveTextLinear.findViewById(R.id.live_text_content2_job);
		mLiveTextContent2Name = (TextView) mLiveTextLinear.findViewById(R.id.live_text_content2_name);
		mLiveTextContent2Numbers = (TextView) mLiveTextLinear.findViewById(R.id.live_text_content2_numbers);
		mLiveTextContent2Time = (TextView) mLiveTextLinear.findViewById(R.id.live_text_content2_time);
		mLiveTextContent2Text = (TextView) mLiveTextLinear.findViewById(R.id.live_text_content2_text);

		mLiveTextContent3Img = (ImageView) mLiveTextLinear.findViewById(R.id.live_text_content3_img);
        mLiveTextContent3Job = (TextView) mLiveTextLinear.findViewById(R.id.live_text_content3_job);
		mLiveTextContent3Name = (TextView) mLiveTextLinear.findViewById(R.id.live_text_content3_name);
		mLiveTextContent3Numbers = (TextView) mLiveTextLinear.findViewById(R.id.live_text_content3_numbers);
		mLiveTextContent3Time = (TextView) mLiveTextLinear.findViewById(R.id.live_text_content3_time);
		mLiveTextContent3Text = (TextView) mLiveTextLinear.findViewById(R.id.live_text_content3_text);
	}

	/**
	 * 控制mLiveTextLiner
	 *
	 * */
	private void initLiveTextControl() {
		// Only the content area listens for clicks, and onClick ignores any other view.
		mLiveTextContentAll.setOnClickListener(this);
	}

	/**
	 * 转换时间戳
	 *
	 * */
    public static String transferLongToDate(String dateFormat, Long millSec) {
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		Date date = new Date(millSec);
		return sdf.format(date);
	}

    public void setDatas(MTDataModel dataModel) {
		initDatas(dataModel);
    }

	/**
	 * 初始化赋值
	 *
	 * */
	public void initDatas(MTDataModel datas) {
		MTDataModel modelDatas = datas;
		// A null model hides the panel but leaves any URLs stored by an earlier call in place, so
		// a later tap still sends them.
		if (modelDatas == null) {
			this.setVisibility(View.GONE);
		}else{
			mDetailUrl = modelDatas.getDetailUrl();

			mPopularityUrl = modelDatas.getPopularityUrl();

			if (modelDatas != null) {
				List<LiveMsg> lists = modelDatas.getMsgs();
				int s = 0;
				// With a model but no messages the URLs are still updated while the panel is
				// hidden; one or more messages make it visible.
				if (lists == null || lists.size() == 0) {
					this.setVisibility(View.GONE);
				}else{
					if (lists.size() >= 3) {
						s = 3;
					}else{
						s = lists.size();
					}
					setVisibility(View.VISIBLE);
				}
			}
			
		}
	}

	public void initAcitivity(Activity activity) {
		mActivity = activity;
	}

	public void enableClick() {
		mLiveTextContentAll.setClickable(true);
	}

	public void disableClick() {
		mLiveTextContentAll.setClickable(false);
	}

	@Override
	public void onClick(View v) {
		// Clicking is switched off before anything else, even when no activity is set, so after
		// one tap the panel stays unclickable until enableClick is called.
		mLiveTextContentAll.setClickable(false);
		if (v == mLiveTextContentAll) {
			if (mActivity != null) {
				Intent intent = new Intent(mActivity,LiveTextRoom.class);
				Bundle bundle = new Bundle();
				// Null or empty URLs are left out of the bundle, so LiveTextRoom finds the key
				// absent rather than empty.
				if (mDetailUrl != null && !"".equals(mDetailUrl)) {
					bundle.putString("detailUrl", mDetailUrl);
				}

				if (mPopularityUrl != null && !"".equals(mPopularityUrl)) {
					bundle.putString("popularityUrl", mPopularityUrl);
				}
				intent.putExtras(bundle);
				// The activity is started from the view's context, and the slide transition is
				// then applied on the stored activity.
				getContext().startActivity(intent);
				mActivity.overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
			}
		}
	}
}
