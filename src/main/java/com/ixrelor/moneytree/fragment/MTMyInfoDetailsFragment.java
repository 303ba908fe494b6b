/*
 * Shows the signed-in user's profile summary inside MTMyInfoActivity: the avatar, the decrypted
 * user name in the phone field, the nickname and a row of privilege icons. The view is inflated
 * once and cached in mContentView. Later onCreateView calls reuse it, so setupViews and the icon
 * row run once per fragment instance. onResume reloads the avatar, phone and nickname from
 * MTUserInfoManager each time the fragment comes back. Each privilege icon is found by using the
 * privilege id as an index into the userLevel list of mainmenu.json in the app's www/<H5_VERSION>
 * directory, and the image file is read from that same directory.
 */
package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.ixrelor.moneytree.MTMyInfoActivity;
import com.ixrelor.moneytree.MTMyInfoUpdateNicknameActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.aes.AESClientUtil;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.Privilege;
import com.ixrelor.moneytree.model.mainmenu.MainmenuJson;
import com.ixrelor.moneytree.util.MTFileUtil;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.view.ShapedImageView;

import java.io.File;
import java.util.List;

/**
 * 个人信息主界面
 */

public class MTMyInfoDetailsFragment extends MTBaseFragment implements View.OnClickListener {
	public static String TAG = "MTMyInfoDetailsFragment";
	/**
	 * Menu file name, joined to the versioned www directory by getNaviPath.
	 */
	private static final String fileName = "mainmenu.json";
	private View mContentView;
	private RelativeLayout mHead_layout, mPrivilege_layout, mNickname_layout;
	public TextView mMy_nickname_value;
	private TextView mMy_phone_value;
	private ImageView mMy_head_img;
	private MTMyInfoActivity mMTMyInfoActivity;// 个人信息Activity

	/**
	 * Only images[6] is read, as the placeholder icon when the user has no privileges.
	 */
	private int images[] = { R.drawable.type_stock, R.drawable.right_diagnosis,
			R.drawable.right_screen, R.drawable.right_stocks,
			R.drawable.type_future, R.drawable.type_spot,
			R.drawable.icon_domestic_consumer };

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated only on first creation; afterwards removeFromParent is called on
		// the cached view before it is returned again.
		if (mContentView == null) {
			// The host must be MTMyInfoActivity or this cast throws; its title_layout, mTitle_text
			// and changeFragment are used later.
			mMTMyInfoActivity = (MTMyInfoActivity) getActivity();
			mContentView = inflater.inflate(R.layout.my_info_detail_fragment, null);

			setupViews();
		} else {
			removeFromParent(mContentView);
		}
		return mContentView;
	}

	@Override
	public void onResume() {
		super.onResume();

		// 保证标题显示
		mMTMyInfoActivity.title_layout.setVisibility(View.VISIBLE);

		// 显示头像
		Glide.with(getActivity())
				.load(MTUserInfoManager.getInstance(getActivity()).getHeadUrl())
				.into(mMy_head_img);

		mMTMyInfoActivity.mTitle_text.setText(R.string.string_myinfo);

		// The stored user name is encrypted and is decrypted with AESClientUtil before display;
		// any exception is only printed, so the phone field keeps its previous text.
		try {
		      String userPhoneName = MTUserInfoManager.getInstance(mMTMyInfoActivity)
              .getUserName();
		      userPhoneName = AESClientUtil.Decrypt(userPhoneName);
			mMy_phone_value.setText(userPhoneName); 
		} catch (Exception e) {
			e.printStackTrace();
		}

		MTDataModel dataModel = MTUserInfoManager.getInstance(mMTMyInfoActivity)
				.getUserDataModel();
		
		// With no data model, the nickname text is left as it was.
		if (dataModel != null) {
			mMy_nickname_value.setText(dataModel.getUserNick());
		}
	}

	/**
	 * 初始化控件id,控件的监听事件及控件的效果图
	 */
	private void setupViews() {
		// 获取控件ID
		mMy_head_img = (ShapedImageView) mContentView.findViewById(R.id.my_head_img);
		mMy_phone_value = (TextView) mContentView
				.findViewById(R.id.my_phone_value);
		mMy_nickname_value = (TextView) mContentView
				.findViewById(R.id.my_nickname_value);
		mHead_layout = (RelativeLayout) mContentView
				.findViewById(R.id.head_layout);
		mPrivilege_layout = (RelativeLayout) mContentView
				.findViewById(R.id.privilege_layout);
		mNickname_layout = (RelativeLayout) mContentView
				.findViewById(R.id.nickname_layout);

		// 添加点击事件
		mHead_layout.setOnClickListener(this);
		mPrivilege_layout.setOnClickListener(this);
		mNickname_layout.setOnClickListener(this);
		// The icon row is built only here, so it reflects the privileges known when the view was
		// first inflated.
		addImageView();
	}

	@SuppressLint("InlinedApi")
	public void addImageView() {
		RelativeLayout layout = (RelativeLayout) mContentView
				.findViewById(R.id.add_limits);
		MTDataModel userDataModel = MTUserInfoManager.getInstance(mMTMyInfoActivity).getUserDataModel();

		// With no data model nothing is added, not even the placeholder icon.
		if (userDataModel != null) {
			List<Privilege> privileges = userDataModel.getPrivileges();
			if (privileges != null && privileges.size() > 0) {

				// Icons are 33dp squares anchored top-right, each shifted left by 40dp times its
				// index, leaving 7dp gaps; at density 2.0 icon 2 gets a right margin of 80 × 2 =
				// 160px.
				for (int i = 0; i < privileges.size(); i++) {
					ImageView image = new ImageView(mMTMyInfoActivity);
					image.setImageDrawable(getIcon(privileges.get(i).getId()));

					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							calculateDpToPx(33), calculateDpToPx(33));
					lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					lp.rightMargin = calculateDpToPx(40) * i;
					// Each icon's view id is its loop index, 0 to n-1.
					image.setId(i);
					image.setLayoutParams(lp);
					layout.addView(image);
				}
			} else {
				// 这里是没有权限时候的图片,默认是图片最后一项
				ImageView image = new ImageView(mMTMyInfoActivity);
				// The placeholder sits at the rightmost slot with a zero margin and view id 6.
				image.setImageResource(images[6]);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						calculateDpToPx(33), calculateDpToPx(33));
				lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				lp.rightMargin = 0;
				image.setId(6);
				image.setLayoutParams(lp);
				layout.addView(image);
			}
		}

	}

	/**
	 * Reads and parses mainmenu.json on every call, then parses the id as a decimal index into
	 * userLevel; for id "2" and a list [a, b, "img/x.png"] the file decoded is
	 * <www>/<version>/img/x.png. It returns null when the menu or its list is missing, when the id
	 * is non-numeric or out of range (both caught as RuntimeException), or when the entry is
	 * empty.
	 */
	public Drawable getIcon(String index) {
		Drawable drawable = null;

		String path = getNaviPath();

		MTFileUtil.chmodReadAndWrite(path);

		String jsonData = MTFileUtil.readStringFromeFile(path);
		MainmenuJson mainmenu = JSON.parseObject(jsonData, MainmenuJson.class);

		List<String> icons = mainmenu != null ? mainmenu.getUserLevel() : null;
		if (icons != null) {
			String iconPath;
			try {
				iconPath = icons.get(Integer.parseInt(index));
			} catch (RuntimeException e) {
				MTLog.i(TAG, "parse path exception");
				return drawable;
			}
			if (iconPath.equals("")) {
				MTLog.i(TAG, "target path icons is null");
			} else {
				drawable = convertBitmap2Drawable(BitmapFactory
						.decodeFile(getNaviPathImage() + iconPath));
			}
		}

		return drawable;
	}

	// 将Bitmap类型转化为Drawable类型
	public Drawable convertBitmap2Drawable(Bitmap bitmap) {
		BitmapDrawable bd = new BitmapDrawable(bitmap);
		// 因为BtimapDrawable是Drawable的子类，最终直接使用bd对象即可。
		return bd;
	}

	// 获取mainmenu.json路径
	private String getNaviPath() {
		// The base is the parent of the files directory plus "www", and it is created if absent.
		String appDirPath = mMTMyInfoActivity.getFilesDir().getParent();
		String dirPath = appDirPath + File.separator + "www";

		File dir = new File(dirPath);
		dir.mkdirs();
		MTFileUtil.chmodReadAndWrite(dirPath);
		// The H5_VERSION preference names the version subfolder, and getNaviPathImage reads the
		// same key, so the menu and its images come from one folder.
		String nowVersion = mMTMyInfoActivity.getSharedPreferences(
				mMTMyInfoActivity.getPackageName(), Activity.MODE_PRIVATE)
				.getString("H5_VERSION", null);

		String path = dirPath + File.separator + nowVersion + File.separator
				+ fileName;

		return path;
	}

	/**
	 * Same directory as getNaviPath but with no file name, ending in a separator so that a
	 * relative icon path can be appended directly.
	 */
	private String getNaviPathImage() {
		String appDirPath = mMTMyInfoActivity.getFilesDir().getParent();
		String dirPath = appDirPath + File.separator + "www";

		File dir = new File(dirPath);
		dir.mkdirs();
		MTFileUtil.chmodReadAndWrite(dirPath);
		String nowVersion = mMTMyInfoActivity.getSharedPreferences(
				mMTMyInfoActivity.getPackageName(), Activity.MODE_PRIVATE)
				.getString("H5_VERSION", null);

		String path = dirPath + File.separator + nowVersion + File.separator;

		return path;
	}

	// dp_value ->px
	private int calculateDpToPx(int padding_in_dp) {
		final float scale = getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel; 33dp at density 1.5 gives 49.5
		// + 0.5 = 50px.
		int padding_in_px = (int) (padding_in_dp * scale + 0.5f);
		return padding_in_px;
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.head_layout:// 头像切换
			 mMTMyInfoActivity.changeFragment(mMTMyInfoActivity.getMTMyInfoHeadFragment(),
			 false);
			break;
		case R.id.privilege_layout:// 权限
			mMTMyInfoActivity.changeFragment(mMTMyInfoActivity.getMTMyInfoPrivilegeFragment(),
			false);
			break;
		case R.id.nickname_layout:// 修改昵称
			// The nickname now shown is passed to the editor under the "nickname" extra.
			Intent intent = new Intent();
			intent.putExtra("nickname", mMy_nickname_value.getText().toString());
			intent.setClass(mMTMyInfoActivity, MTMyInfoUpdateNicknameActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	@Override
	public void onResponse(Object response, String taskId, boolean rawData) {
		super.onResponse(response, taskId, rawData);
		// A response whose task id contains "UserLogin" clears the avatar and nickname; the next
		// onResume fills them again.
		if (taskId.contains("UserLogin")) {
			mMy_head_img.setImageURI(null);
			mMy_nickname_value.setText("");
		}
	}
}
