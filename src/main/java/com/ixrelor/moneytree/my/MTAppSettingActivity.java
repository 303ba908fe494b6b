/*
 * Shows the system settings screen: a title bar with a back arrow, the current theme colour read
 * from shared preferences, and the size of the app's cache directory. onResume re-reads the theme
 * so the label reflects changes made in the theme screen this activity opens. A click on the cache
 * row deletes cache files and shows the new size. A static helper also reads application meta-data
 * strings.
 */
package com.ixrelor.moneytree.my;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.fragment.views.FragmentHeadView;
import com.ixrelor.moneytree.util.DataCleanManager;

/**
 * 系统设置
 */
public class MTAppSettingActivity extends MTActivity implements View.OnClickListener {
	private TextView mTvColor;
	private TextView mTvCache;
	private FragmentHeadView mHeader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo_app_setting);
		setupViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		updateUI();
	}
	
	/**
	 * Maps the stored theme key to a label: 0 and 1 give 白色, 2 and 3 give 黑色, and any other value
	 * gives 白色, as does the default 0 when nothing is saved.
	 */
	private void updateUI() {
		SharedPreferences sp = this.getSharedPreferences(
				MTStockThemeSettingActivity.APP_THEME, Context.MODE_PRIVATE);
		int themeKey = sp.getInt(
				MTStockThemeSettingActivity.THEME_KEY, 0);
		String color = "";
		switch (themeKey) {
		case 0:
			color = "白色";
			break;
		case 1:
			color = "白色";
			break;
		case 2:
			color = "黑色";
			break;
		case 3:
			color = "黑色";
			break;
		default:
			color = "白色";
			break;
		}
		mTvColor.setText(color);
	}

	private void setupViews() {
		this.mTvColor = (TextView) findViewById(R.id.tv_color);
		mTvCache = (TextView) findViewById(R.id.tv_cache);
		mHeader = (FragmentHeadView) findViewById(R.id.header);
		TextView tv = mHeader.headMiddleText("系统设置");
		tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		tv.setTag("skin:title_normal:textColor");
		tv.setTextColor(getResources().getColorStateList(R.color.title_normal));
		ImageView im = mHeader.headImag(R.drawable.head_back_gray,
				true);
		im.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// A failure to measure the cache only prints the stack trace and leaves the label with its
		// layout text.
		try {
			mTvCache.setText(DataCleanManager
					.getCacheSize(getCacheDir()));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The intent is built on every click, but only the theme row starts it, passing a title
		// extra to the next screen.
		Intent intent = new Intent(this,
				MTStockThemeSettingActivity.class);
		switch (id) {
		case R.id.ll_cache:
			DataCleanManager.deleteFolderFile(getCacheDir()
					.getAbsolutePath(), false);
			Toast.makeText(this, "已清除缓存", Toast.LENGTH_SHORT).show();
			// Recomputes the size after deleting so the label shows what remains.
			try {
				mTvCache.setText(DataCleanManager
						.getCacheSize(getCacheDir()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.ll_theme_color:
			intent.putExtra("title", "主题皮肤");
			startActivity(intent);
			break;
		default:
			break;
		}

	}
	
	/**
	 * 获取app的name:value
	 */
	public static String getAppMetaData(Context ctx, String key) {
		// Returns null for a null context or empty key, when the package has no meta-data bundle
		// or no string under the key, and when the package lookup throws.
		if (ctx == null || TextUtils.isEmpty(key)) {
			return null;
		}
		String resultData = null;
		try {
			PackageManager packageManager = ctx.getPackageManager();
			if (packageManager != null) {
				ApplicationInfo applicationInfo = packageManager
						.getApplicationInfo(ctx.getPackageName(),
								PackageManager.GET_META_DATA);
				if (applicationInfo != null) {
					if (applicationInfo.metaData != null) {
						resultData = applicationInfo.metaData.getString(key);
					}
				}

			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return resultData;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

}
