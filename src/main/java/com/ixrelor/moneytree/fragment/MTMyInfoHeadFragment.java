/*
 * Lets the user replace the avatar by picking a gallery image or taking a photo. Both use
 * startActivityForResult: request 0 for the gallery and request 1 for the camera, which writes to
 * a timestamped jpg under DCIM/Camera on external storage. onActivityResult passes the chosen
 * image's Uri to UserAvatarChooseActivity. onResume shows the stored head URL whenever one is set.
 */
package com.ixrelor.moneytree.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixrelor.moneytree.MTMyInfoActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.act.UserAvatarChooseActivity;
import com.ixrelor.moneytree.manager.MTUserInfoManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 修改头像页
 */

public class MTMyInfoHeadFragment extends MTBaseFragment implements
		View.OnClickListener {
	private View mContentView;

	public ImageView mMy_head;

	private Button mPhoto_btn, mShoot_btn;

	private MTMyInfoActivity mMTMyInfoActivity;

	/**
	 * Set when a photo is requested and read again when the camera result arrives, so that the
	 * same file path is rebuilt; it is static and so shared by every instance.
	 */
	public static String timeString;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated once and cached; later calls call removeFromParent on the cached view and
		// return it.
		if (mContentView == null) {
			mMTMyInfoActivity = (MTMyInfoActivity) getActivity();
			mContentView = inflater.inflate(R.layout.my_info_head_fragment,
					null);

			setupViews();
		} else {
			removeFromParent(mContentView);
		}
		return mContentView;
	}

	private void setupViews() {
		// 获取ID
		mMy_head = (ImageView) mContentView.findViewById(R.id.my_head);
		mPhoto_btn = (Button) mContentView.findViewById(R.id.photo_btn);
		mShoot_btn = (Button) mContentView.findViewById(R.id.shoot_btn);

		// 添加监听
		mMy_head.setOnClickListener(this);
		mPhoto_btn.setOnClickListener(this);
		mShoot_btn.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// 保证标题显示
		mMTMyInfoActivity.title_layout.setVisibility(View.VISIBLE);
		MTUserInfoManager userInfoManager = MTUserInfoManager.getInstance(getActivity());
		String headUrl = userInfoManager.getHeadUrl();

		// Glide is skipped for a null or empty URL, leaving whatever the image view already shows.
		if (headUrl != null && !headUrl.equals("")) {
			Glide.with(getActivity())
					.load(MTUserInfoManager.getInstance(getActivity())
							.getHeadUrl()).into(mMy_head);
		}
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.photo_btn:// 相册
			// ACTION_PICK on the external images collection; the result comes back as request 0
			// with the picked Uri in data.
			Intent intent1 = new Intent(Intent.ACTION_PICK, null);
			intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			startActivityForResult(intent1, 0);
			break;

		case R.id.shoot_btn:// 拍照
			Date date = new Date(System.currentTimeMillis());
			// The quoted IMG stays literal, followed by an underscore and a 14-digit timestamp at
			// a fixed GMT+08 offset, so the name does not depend on the device's time zone.
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"'IMG'_yyyyMMddHHmmss");
			dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08"));
			timeString = dateFormat.format(date);
			// Ensures DCIM/Camera exists before the camera writes there; it does nothing when
			// external storage is not mounted.
			createSDCardDir();
			// 拍照结果保存到SD卡的DCIM/Camera目录
			Intent mIntent = new Intent("android.media.action.IMAGE_CAPTURE");
			mIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment
							.getExternalStorageDirectory() + "/DCIM/Camera",
							timeString + ".jpg")));
			startActivityForResult(mIntent, 1);
			break;

		default:
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picked or shot picture is saved as the avatar by the drawer's chooser; onResume
		// shows it on return.
		if (resultCode == Activity.RESULT_OK && (requestCode == 1 || data != null)) {
			// Request 0 takes the Uri from data; any other request rebuilds the camera file from
			// timeString, since the condition requires data only when the request code is not 1.
			Uri picture = requestCode == 0 ? data.getData() : Uri.fromFile(new File(Environment
					.getExternalStorageDirectory() + "/DCIM/Camera", timeString + ".jpg"));
			startActivity(new Intent(getActivity(), UserAvatarChooseActivity.class).setData(picture));
		}
	}

	public void createSDCardDir() {
		// "mounted" is the value of Environment.MEDIA_MOUNTED.
		if ("mounted".equals(Environment.getExternalStorageState())) {
			// 创建一个文件夹对象，赋值为外部存储器的目录
			File sdcardDir = Environment.getExternalStorageDirectory();
			// 得到一个路径，内容是sdcard的文件夹路径和名字
			String path = sdcardDir.getPath() + "/DCIM/Camera";
			File path1 = new File(path);
			if (!path1.exists()) {
				// 若不存在，创建目录
				path1.mkdirs();
			}
		}
	}
}
