/*
 * Backs a home-screen grid with one tile per MainmenuItems entry, inflating fragment_home_griditem
 * and reusing rows through a GridViewHolder kept in each row's tag. The mode given to the
 * constructor (NORMAL, DELETE or ADD) decides whether each tile's second image is shown and
 * clickable. Taps on that image come back to onClick, which reads the position from the image's
 * tag and passes it to the registered ModifyData as delete or add. Ordinary tiles load their icon
 * from a file under the app's www folder for the stored H5_VERSION. The light flag picks the
 * enable or the disable file.
 */
package com.ixrelor.moneytree.fragment.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.autolayout.AutoUtils;
import com.ixrelor.moneytree.changeskin.SkinManager;
import com.ixrelor.moneytree.model.mainmenu.MainmenuItems;
import com.ixrelor.moneytree.util.MTFileUtil;
import com.ixrelor.moneytree.util.MTViewTools;

import java.io.File;
import java.util.List;

public class DispalyGridAdapter extends BaseAdapter implements View.OnClickListener {
	private List<MainmenuItems> mDatas;
	private LayoutInflater mInflater;
	private Context mSelf;
	public static final int NORMAL = 0;
	public static final int DELETE = 1;
	public static final int ADD = 2;
	private int mType = NORMAL;
	private boolean canClick = false;
	private boolean mIsLight = false;
	public static final boolean IS_LIGHT = true;
	public static final boolean NOT_LIGHT = false;
	private ModifyData mModifyData;
	public static final String ENABLE_TYPE = "enable";

	public boolean ismIsLight() {
		return mIsLight;
	}

	public void setmIsLight(boolean mIsLight) {
		this.mIsLight = mIsLight;
	}

	public List<MainmenuItems> getmDatas() {
		return mDatas;
	}

	public void setmDatas(List<MainmenuItems> mDatas) {
		this.mDatas = mDatas;
	}

	public void setCanClick(boolean canClick) {
		this.canClick = canClick;
	}

	public void setInterModifyData(ModifyData d) {
		mModifyData = d;
	}

	/**
	 * Drops the listener, so later taps on the second image do nothing, because onClick checks it
	 * for null before dispatching.
	 */
	public void regesistModifyData() {
		if (mModifyData != null)
			mModifyData = null;
	}

	public static final String DISABLE_TYPE = "disable";
	public static final String MORE_CONTENT = "更多功能";

	public DispalyGridAdapter(Context context, int type,
			List<MainmenuItems> mailst, boolean islight) {

		mSelf = context;
		mInflater = LayoutInflater.from(context);
		mType = type;
		mDatas = mailst;
		mIsLight = islight;
	}

	@Override
	public int getCount() {
		// A null list gives an empty grid instead of failing.
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.fragment_home_griditem,
					null);
			viewHolder = new GridViewHolder();
			viewHolder.mLinearMain = ((LinearLayout) convertView
					.findViewById(R.id.linear_main));
			viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
			viewHolder.imgName = (TextView) convertView
					.findViewById(R.id.imgName);
			// Only DELETE and ADD look up img2, so in NORMAL mode the holder's img2 stays null and
			// the position refresh below is skipped.
			switch (mType) {
			case DELETE:
				viewHolder.img2 = (ImageView) convertView
						.findViewById(R.id.img2);
				viewHolder.img2.setVisibility(View.VISIBLE);
				viewHolder.img2.setOnClickListener(this);
				viewHolder.img2.setTag(position);
				break;

			case ADD:
				viewHolder.img2 = (ImageView) convertView
						.findViewById(R.id.img2);
				viewHolder.img2.setVisibility(View.VISIBLE);
				viewHolder.img2.setOnClickListener(this);
				viewHolder.img2.setTag(position);
				break;
			default:

			}
			AutoUtils.autoSize(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GridViewHolder) convertView.getTag();
		}
		// recycled views must carry the current position for onClick
		if (viewHolder.img2 != null) {
			viewHolder.img2.setTag(position);
		}
		// Reapplied on every bind, whether the row is new or recycled, before injectSkin runs on
		// the whole row.
		viewHolder.mLinearMain.setTag("skin:bg_color_normal:background");
		SkinManager.getInstance().injectSkin(convertView);
		convertView.setTag(viewHolder);
		if (mDatas != null) {
			MainmenuItems itemData = mDatas.get(position);
			// A placeholder name blanks the label. The "more" tile takes a bundled drawable chosen
			// by its type field. Every other name loads its icon file from disk.
			if (itemData.getName().equals("空的标志")) {
				viewHolder.imgName.setText("");
			} else if (itemData.getName().equals(MORE_CONTENT)) {
				viewHolder.imgName.setText(MORE_CONTENT);

				if (itemData.getType().equals(ENABLE_TYPE)) {
					viewHolder.img.setImageBitmap(MTViewTools.readBitMap(
							mSelf, R.drawable.home_enable_more));

				} else {
					viewHolder.img.setImageBitmap(MTViewTools.readBitMap(
							mSelf, R.drawable.home_disable_more));
				}

			} else {
				String imagePath = null;
				// Example: with H5_VERSION "v3" and img_enable "a.png", a light tile reads <parent
				// of filesDir>/www/v3/a.png.
				if (mIsLight) {
					imagePath = getNaviPathImage() + itemData.getImg_enable();
				} else {
					imagePath = getNaviPathImage() + itemData.getImg_disable();
				}
				viewHolder.img
						.setImageDrawable(MTViewTools.getCustomStateBgForBitmap(
								null, new BitmapDrawable(mSelf.getResources(),
										imagePath)));
				viewHolder.imgName.setText(itemData.getName());
			}
		}

		return convertView;
	}

	private static class GridViewHolder {
		ImageView img, img2;
		TextView imgName;
		LinearLayout mLinearMain;
	}

	@Override
	public void onClick(View v) {
		// The Integer tag comes from getView and is refreshed on each bind, so a recycled image
		// reports the row it now shows.
		int position = (Integer) v.getTag();
		if (null != mModifyData) {
			switch (mType) {
			case DELETE:
				mModifyData.delete(position);
				break;
			case ADD:
				mModifyData.add(position);
				break;
			}
		}
	}

	/**
	 * Builds the prefix <parent of filesDir>/www/<H5_VERSION>/ and creates www and sets its
	 * permissions on each call, so this work repeats for every icon tile bound.
	 */
	private String getNaviPathImage() {
		String appDirPath = mSelf.getFilesDir().getParent();
		String dirPath = appDirPath + File.separator + "www";
		(new File(dirPath)).mkdirs();
		// 修改目录权限
		MTFileUtil.chmodReadAndWrite(dirPath);

		String nowVersion = mSelf.getSharedPreferences(mSelf.getPackageName(),
				Context.MODE_PRIVATE).getString("H5_VERSION", null);
		return dirPath + File.separator + nowVersion + File.separator;
	}

}
