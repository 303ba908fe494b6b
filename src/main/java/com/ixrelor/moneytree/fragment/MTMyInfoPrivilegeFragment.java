/*
 * Lists the user's privileges in a ListView, one row per entry in the static
 * MTMoneytreeFragment.mPrivilege, showing icon, name and expiry. The adapter keeps no list of its
 * own: getCount and getView read that static list directly each time, so the rows show whatever it
 * holds when the list is laid out. Row icons are found by using the privilege id as an index into
 * the userLevel list of mainmenu.json under the app's www/<H5_VERSION> directory, and the image is
 * decoded from that directory. The view is inflated once and reused across onCreateView calls.
 */
package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixrelor.moneytree.MTMyInfoActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.api.UserAPI;
import com.ixrelor.moneytree.model.Privilege;
import com.ixrelor.moneytree.model.mainmenu.MainmenuJson;
import com.ixrelor.moneytree.util.MTFileUtil;
import com.ixrelor.moneytree.util.MTLog;

import java.io.File;
import java.util.List;

/**
 * 个人信息权限界面
 */

public class MTMyInfoPrivilegeFragment extends MTBaseFragment implements
		View.OnClickListener {
	public static String TAG = "MTMyInfoPrivilegeFragment";
	private static final String fileName = "mainmenu.json";

	private View mContentView;
	private RelativeLayout mHead_layout, mPrivilege_layout;
	private ListView mListView;
	private UserAPI mUserAPI;
	private BaseAdapter mAdapter;
	private MTMyInfoActivity mSelf;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mContentView == null) {
			// The host must be MTMyInfoActivity; it supplies the context for the adapter and the
			// file paths.
			mSelf = (MTMyInfoActivity) getActivity();
			mContentView = inflater.inflate(R.layout.my_info_privilege_fragment,
					null);
			// The adapter is made once, with the view, and is not replaced later.
			setupViews();

		} else {
			removeFromParent(mContentView);
		}

		return mContentView;
	}

	/**
	 * 初始化控件ID
	 */
	private void setupViews() {
		// 获取ID
		mListView = (ListView) mContentView.findViewById(R.id.privilege_list);
		// 设置适配器
		mAdapter = new PrivilegeListAdapter(mSelf);
		mListView.setAdapter(mAdapter);
	}

	// 根据权限id获取对应图标
	public Drawable setImage(String id) {
		// Called from getView for each bound row, so every bind reads and parses mainmenu.json
		// again and decodes the image file.
		return getIcon(id);
	}

	// 获取ListView中的item图片
	public Drawable getIcon(String index) {
		// Returns null when the menu or its userLevel list is missing, when the id is not a number
		// or is out of range, or when the entry is an empty string.
		Drawable drawable = null;

		String path = getNaviPath();

		MTFileUtil.chmodReadAndWrite(path);

		String jsonData = MTFileUtil.readStringFromeFile(path);
		MainmenuJson mainmenu = JSON.parseObject(jsonData, MainmenuJson.class);

		List<String> icons = mainmenu == null ? null : mainmenu.getUserLevel();
		if (icons != null) {
			String iconPath;
			try {
				// The privilege id is parsed as a decimal index; for id "1" and userLevel [a,
				// "lv/1.png"] the image read is <www>/<version>/lv/1.png.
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
		// The base is the parent of the files directory plus "www", created if needed, with the
		// H5_VERSION preference naming the version subfolder.
		String appDirPath = mSelf.getFilesDir().getParent();
		String dirPath = appDirPath + File.separator + "www";

		File dir = new File(dirPath);
		dir.mkdirs();
		MTFileUtil.chmodReadAndWrite(dirPath);
		String nowVersion = mSelf.getSharedPreferences(mSelf.getPackageName(),
				Activity.MODE_PRIVATE).getString("H5_VERSION", null);

		String path = dirPath + File.separator + nowVersion + File.separator
				+ fileName;

		return path;
	}

	/**
	 * Same folder as getNaviPath with a trailing separator, so that icon paths from the menu
	 * append directly.
	 */
	private String getNaviPathImage() {
		String appDirPath = mSelf.getFilesDir().getParent();
		String dirPath = appDirPath + File.separator + "www";

		File dir = new File(dirPath);
		dir.mkdirs();
		MTFileUtil.chmodReadAndWrite(dirPath);
		String nowVersion = mSelf.getSharedPreferences(mSelf.getPackageName(),
				Activity.MODE_PRIVATE).getString("H5_VERSION", null);

		String path = dirPath + File.separator + nowVersion + File.separator;

		return path;
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		default:
			break;
		}

	}

	/**
	 * getItem and getItemId return null and 0; rows are bound by position straight from
	 * MTMoneytreeFragment.mPrivilege.
	 */
	class PrivilegeListAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater mInflater;

		public PrivilegeListAdapter(Context c) {
			mContext = c;
			mInflater = LayoutInflater.from(c);
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows.
			return MTMoneytreeFragment.mPrivilege == null ? 0
					: MTMoneytreeFragment.mPrivilege.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DataHandler dataHandler = null;
			// View-holder pattern: a new row view is inflated and its children looked up once,
			// then cached in the tag for recycled rows.
			if (convertView == null) {
				dataHandler = new DataHandler();
				convertView = mInflater.inflate(
						R.layout.my_info_privilege_fragment_item, null);

				dataHandler.image = (ImageView) convertView
						.findViewById(R.id.image);
				dataHandler.name = (TextView) convertView
						.findViewById(R.id.name);
				dataHandler.time = (TextView) convertView
						.findViewById(R.id.time);

				convertView.setTag(dataHandler);
			} else {
				dataHandler = (DataHandler) convertView.getTag();
			}

			// Blanks the row if the list is null or empty at bind time.
			if (MTMoneytreeFragment.mPrivilege == null
					|| MTMoneytreeFragment.mPrivilege.size() == 0) {
				dataHandler.image.setImageDrawable(null);
				dataHandler.name.setText("");
				dataHandler.time.setText("");
			} else {
				Privilege privilege = MTMoneytreeFragment.mPrivilege
						.get(position);
				dataHandler.image.setImageDrawable(setImage(privilege.getId()));
				dataHandler.name.setText(privilege.getName());
				// The expiry string is shown as given, with no formatting.
				dataHandler.time.setText(privilege.getExpire());
			}

			return convertView;
		}

		private class DataHandler {
			public ImageView image;
			public TextView name, time;
		}
	}

	@Override
	public void onResponse(Object response, String taskId, boolean rawData) {
		super.onResponse(response, taskId, rawData);
		if (taskId.contains("UserLogin")) {
		}
	}
}
