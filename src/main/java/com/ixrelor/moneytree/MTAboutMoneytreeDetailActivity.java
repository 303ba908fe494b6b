/*
 * Shows the About details page: a version line, a fixed, scrollable release-notes text, and either
 * the version-history or the team section, chosen by the POPUP_TYPE intent extra. The about screen
 * sends 0 or 1, and a missing extra reads as 0. Any other value sets no title and leaves both
 * sections as the layout declares them.
 */
package com.ixrelor.moneytree;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrelor.moneytree.fragment.views.FragmentHeadView;
import com.ixrelor.moneytree.util.MTConst;

@SuppressLint("ResourceAsColor")
public class MTAboutMoneytreeDetailActivity extends MTActivity implements
		View.OnClickListener {

	private TextView mDetailText = null;
	private TextView mVersionText = null;
	private WebView mDetailWeb = null;
	private int popup_type;

	private FragmentHeadView mHeader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_about_moneytree_popup_window);

		mVersionText = (TextView) findViewById(R.id.tv_1);
		// Unlike the about screen's label, no space is put before "V".
		mVersionText.setText(getString(R.string.app_name) + "V"
				+ MTConst.getAppVersionName(this));

		mDetailText = (TextView) findViewById(R.id.tv_2);
		// The size is in raw pixels (COMPLEX_UNIT_PX), taken from MTMyActivity.GP(48).
		mDetailText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(48));
		// Lets the long notes scroll inside the TextView itself, without a surrounding ScrollView.
		mDetailText.setMovementMethod(ScrollingMovementMethod.getInstance());
		mDetailText.setGravity(Gravity.LEFT);
		String detail = "摇钱术手机APP交互及视觉全新改版\n首页:\n" + "1,根据等级权限显示功能并能自定义排列功能顺序。"
				+ "用户更直观了解所拥有的权限并随时根据自己的习惯去排列顺序。\n" + "2,加入文字直播，让用户24小时实时看到股市动态，"
				+ "更全面的了解股市信息。\n" + "行情：\n" + "用颜色提醒用户，黄色-买入，红色-持有，绿色-卖出，"
				+ "蓝色-清仓。让炒股变得更加简单。\n" + "自选股：\n" + "突破列表形式，采用块状瀑布流形式并结合分时图。"
				+ "个股信息、分时状态一览无余。\n" + "资讯：\n" + "要闻、原创、视频 三合一，最新最全的股市信息一网打尽。\n" + "";
		mDetailText.setText(detail);

		mHeader = (FragmentHeadView) findViewById(R.id.header);
		ImageView leftImage = mHeader.headImag(R.drawable.head_back_gray, true);
		leftImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MTAboutMoneytreeDetailActivity.this.finish();

			}
		});

		LinearLayout ll_history = (LinearLayout) findViewById(R.id.ll_history);
		LinearLayout ll_team = (LinearLayout) findViewById(R.id.ll_team);

		// A team tap sends 1 and shows the team section; an intent with no extra gets 0 and shows
		// the history section.
		popup_type = getIntent().getIntExtra("POPUP_TYPE", 0);
		if (popup_type == 0) {
			TextView headTitleText = mHeader.headMiddleText(getResources()
					.getString(R.string.string_about_moneytree_history_version));
			headTitleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

			headTitleText.setTag("skin:title_normal:textColor");
			headTitleText.setTextColor(getResources().getColorStateList(
					R.color.title_normal));

			ll_history.setVisibility(View.VISIBLE);
			ll_team.setVisibility(View.GONE);
		} else if (popup_type == 1) {
			TextView headTitleText = mHeader.headMiddleText(getResources()
					.getString(R.string.string_about_moneytree_team));
			headTitleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

			headTitleText.setTag("skin:title_normal:textColor");
			headTitleText.setTextColor(getResources().getColorStateList(
					R.color.title_normal));

			ll_history.setVisibility(View.GONE);
			ll_team.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Declared as the listener type but takes no action on any click.
	 */
	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
