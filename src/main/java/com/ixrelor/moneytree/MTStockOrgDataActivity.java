/*
 * Shows a detail screen for one stock: the title shows the name and code from the launching
 * intent's extras, and a ListView shows one section per entry of mHeaderArray. MyAdapter builds
 * every section from the same extras bundle, reading key mKeyArray[i] with the 1-based section
 * number appended, so the bundle must hold a full key set for each section. onCreate copies the
 * shared key array and loads the extras before setupView attaches the adapter, because binding
 * reads both. Each section body is a fixed stack of LinearBodyItem rows plus two plain text views,
 * which getView fills by child index.
 */
package com.ixrelor.moneytree;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class MTStockOrgDataActivity extends MTActivity implements View.OnClickListener {

	/**
	 * Set in onCreate; LinearBodyItem and the extra text views in getView are built from it, so
	 * they can only be created after onCreate has run.
	 */
	private Context mContext;

	static final String TAG = "MTStockOrgDataActivity";

	private ListView mOrgDataListView;
	private TextView mTitle;
	/**
	 * Entry i is the bundle key prefix for label i of mCellNameArray, so it needs at least 18
	 * entries in the same order.
	 */
	private String[] mKeyArray;
	/**
	 * Index layout matters to getView: labels 0-13 are plain name/value rows, 14 and 15 share one
	 * row, 16 is the last name/value row and 17 heads the two free text lines.
	 */
	private final String[] mCellNameArray = { "成本价", "大鳄收益榜", "历史持股均价",
			"本季持股均价", "首次上榜时间", "最新上榜时间", "出击次数", "新建仓股数", "机构加仓数", "机构总仓位",
			"变化占比", "占流通比", "增发价", "解套指标", "机构家数(增减)", "基金家数变化", "机构舵主", "机构名称" };
	private ImageView mBtnBack;

	/**
	 * Eight headers; the length sets the adapter's row count, so key suffixes run from 1 to 8.
	 */
	private final String mHeaderArray[] = { "大鳄一哥数据", "大鳄操盘轨迹",
			"机构加持数据", "机构秘密建仓数据", "大股东加持数据", "机构被套秘录数据", "机构减持数据",
			"大股东减持数据" };

	/**
	 * Extras of the launching intent, holding every value shown on the screen.
	 */
	private Bundle mBundle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stock_orgdata_detail);
		mContext = this;
		// Read before setupView, since the adapter indexes this array while binding rows.
		mKeyArray = MTStockOrgModelActivity.mKeyArray;
		initData();
		setupView();
	}

	public void initData() {
		mBundle = getIntent().getExtras();

	}

	public void setupView() {
		mTitle = (TextView) findViewById(R.id.title);
		// Bundle.get returns an Object, so a missing key is printed as "null" here rather than
		// failing.
		mTitle.setText(mBundle.get("name") + " " + mBundle.get("code"));

		mBtnBack = (ImageView) findViewById(R.id.btn_back);
		mBtnBack.setOnClickListener(this);

		mOrgDataListView = (ListView) findViewById(R.id.orgDataListView);
		MyAdapter myAdapter = new MyAdapter(this);
		mOrgDataListView.setAdapter(myAdapter);
	}

	/**
	 * getItem and getItemId carry no data because getView reads every value straight from mBundle
	 * by position.
	 */
	public class MyAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mHeaderArray.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;

			// Children are built only for a fresh view; a recycled view keeps the same 18
			// children, which lets the bind code below address them by fixed index.
			if (convertView == null) {

				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.stock_orgdata_item,
						null);

				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.img = (ImageView) convertView
						.findViewById(R.id.myColorView);
				holder.linearBody = (LinearLayout) convertView
						.findViewById(R.id.linear_body);

				LinearBodyItem Item;

				int i;
				// Creates children 0-13, one per plain label.
				for (i = 0; i < mCellNameArray.length - 4; i++) {
					Item = new LinearBodyItem();
					holder.linearBody.addView(Item);
				}

				// Child 14, which shows label 14 with the bracketed value.
				Item = new LinearBodyItem();
				holder.linearBody.addView(Item);

				// Child 15, which is filled from label and key 16.
				Item = new LinearBodyItem();
				holder.linearBody.addView(Item);

				// Children 16 and 17 are full-width text views, so the label and its value sit on
				// separate lines.
				TextView orgName = new TextView(mContext);
				LinearLayout.LayoutParams orgNameParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				orgName.setLayoutParams(orgNameParams);
				orgName.setGravity(Gravity.LEFT);
				orgName.setTextColor(Color.parseColor("#ffffff"));
				holder.linearBody.addView(orgName);

				TextView orgNameValue = new TextView(mContext);
				LinearLayout.LayoutParams orgNameValueParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				orgNameValue.setLayoutParams(orgNameValueParams);
				orgNameValue.setGravity(Gravity.LEFT);
				orgNameValue.setTextColor(Color.parseColor("#ffffff"));
				holder.linearBody.addView(orgNameValue);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			int i;
			// The key suffix is position + 1: section 0 reads mKeyArray[i] + "1" and section 7
			// reads mKeyArray[i] + "8".
			for (i = 0; i < mCellNameArray.length - 4; i++) {
				LinearBodyItem Item = (LinearBodyItem) holder.linearBody
						.getChildAt(i);
				Item.name.setText(mCellNameArray[i]);
				// Signed cells: the key must be present, since equals is called on the result.
				// "--" is shown as is in white; any other value must parse as a double, because
				// Double.valueOf throws otherwise. Zero or positive gets "+" and red, negative
				// keeps its minus and turns green: "3.5" becomes "+3.5%", "-1.2" becomes "-1.2%".
				if (mCellNameArray[i].equals("大鳄收益榜")) {
					String str = mBundle.getString(mKeyArray[i]
							+ String.valueOf(position + 1));
					if (str.equals("--")) {
						Item.value.setTextColor(getResources().getColor(
								R.color.white_text));
						Item.value.setText(str);
					} else {
						Double dou = Double.valueOf(str);
						if (dou >= 0) {
							Item.value.setText("+" + str + "%");
							Item.value.setTextColor(Color.parseColor("#ff0000"));
						} else {
							Item.value.setText(str + "%");
							Item.value.setTextColor(Color.parseColor("#00ff00"));
						}
					}
				} else if (mCellNameArray[i].equals("机构加仓数")) {
					String str = mBundle.getString(mKeyArray[i]
							+ String.valueOf(position + 1));
					if (str.equals("--")) {
						Item.value.setTextColor(getResources().getColor(
								R.color.white_text));
						Item.value.setText(str);
					} else {
						Double dou = Double.valueOf(str);
						if (dou >= 0) {
							Item.value.setText("+" + str + "万股");
							Item.value.setTextColor(Color.parseColor("#ff0000"));
						} else {
							Item.value.setText(str + "万股");
							Item.value.setTextColor(Color.parseColor("#00ff00"));
						}
					}
				} else if (mCellNameArray[i].equals("机构总仓位")) {
					// Only the unit is appended; the text is not parsed, so any non-"--" value is
					// accepted.
					String str = mBundle.getString(mKeyArray[i]
							+ String.valueOf(position + 1));
					if (str.equals("--")) {
						Item.value.setTextColor(getResources().getColor(
								R.color.white_text));
						Item.value.setText(str);
					} else {
						Item.value.setText(str + "万股");
					}
				} else if (mCellNameArray[i].equals("变化占比")) {
					String str = mBundle.getString(mKeyArray[i]
							+ String.valueOf(position + 1));
					if (str.equals("--")) {
						Item.value.setTextColor(getResources().getColor(
								R.color.white_text));
						Item.value.setText(str);
					} else {
						Double dou = Double.valueOf(str);
						if (dou >= 0) {
							Item.value.setText("+" + str + "%");
							Item.value.setTextColor(Color.parseColor("#ff0000"));
						} else {
							Item.value.setText(str + "%");
							Item.value.setTextColor(Color.parseColor("#00ff00"));
						}
					}
				} else if (mCellNameArray[i].equals("占流通比")) {
					// Like the cell above, only "%" is appended, with no sign or parsing.
					String str = mBundle.getString(mKeyArray[i]
							+ String.valueOf(position + 1));
					if (str.equals("--")) {
						Item.value.setTextColor(getResources().getColor(
								R.color.white_text));
						Item.value.setText(str);
					} else {
						Item.value.setText(str + "%");
					}
				} else {
					// Every other label in 0-13 shows the bundle string unchanged.
					Item.value.setText(mBundle.getString(mKeyArray[i]
							+ String.valueOf(position + 1)));
				}

				// Applied after formatting, so this cell's value colour always wins.
				if (mCellNameArray[i].equals("新建仓股数")) {
					Item.value.setTextColor(Color.parseColor("#f26e10"));
				}
			}

			// The last four cells: institution count with its change in
			// brackets, followed by the leader row and the name rows.
			LinearBodyItem item = (LinearBodyItem) holder.linearBody
					.getChildAt(i);
			// After the loop i is 14: label 14 with key 14's value and key 15's value in brackets,
			// so values 12 and 3 show as "12(3)".
			item.name.setText(mCellNameArray[i]);
			item.name.setTextColor(Color.parseColor("#ffffff"));
			item.value.setText(mBundle.getString(mKeyArray[i]
					+ String.valueOf(position + 1))
					+ "("
					+ mBundle.getString(mKeyArray[i + 1]
							+ String.valueOf(position + 1)) + ")");
			item.value.setTextColor(Color.parseColor("#ffffff"));

			// Child 15 takes label and key 16, not 15, because key 15 was already used for the
			// bracketed part above.
			i = i + 1;
			LinearBodyItem item1 = (LinearBodyItem) holder.linearBody
					.getChildAt(i);
			item1.name.setText(mCellNameArray[i + 1]);
			item1.name.setTextColor(Color.parseColor("#ffffff"));
			item1.value.setText(mBundle.getString(mKeyArray[i + 1]
					+ String.valueOf(position + 1)));
			item1.value.setTextColor(Color.parseColor("#f26e10"));

			i = i + 1;
			// With i at 16, child 16 shows label 17 and child 17 shows the value of key 17.
			TextView orgName = (TextView) holder.linearBody.getChildAt(i);
			orgName.setText(mCellNameArray[i + 1]);
			orgName.setTextColor(Color.parseColor("#ffffff"));

			TextView orgNameValue = (TextView) holder.linearBody.getChildAt(i + 1);
			orgNameValue.setText(mBundle.getString(mKeyArray[i + 1]
					+ String.valueOf(position + 1)));
			orgNameValue.setTextColor(Color.parseColor("#ffffff"));

			holder.title.setText(mHeaderArray[position]);
			holder.title.setBackgroundColor(Color.parseColor("#ff363939"));
			// Each case sets the swatch visibility explicitly, because a recycled view may come
			// from section 0, where it was hidden.
			switch (position) {
			case 0:
				holder.img.setVisibility(View.GONE);
				holder.title.setTextColor(Color.parseColor("#f26e10"));
				break;
			case 1:
				holder.img.setVisibility(View.VISIBLE);
				holder.img.setBackgroundColor(Color.parseColor("#f26e10"));
				holder.title.setTextColor(Color.parseColor("#f26e10"));
				break;
			case 2:
				holder.img.setVisibility(View.VISIBLE);
				holder.img.setBackgroundColor(Color.parseColor("#137c13"));
				holder.title.setTextColor(Color.parseColor("#137c13"));
				break;
			case 3:
				holder.img.setVisibility(View.VISIBLE);
				holder.img.setBackgroundColor(Color.parseColor("#00ff00"));
				holder.title.setTextColor(Color.parseColor("#00ff00"));
				break;
			case 4:
				holder.img.setVisibility(View.VISIBLE);
				holder.img.setBackgroundColor(Color.parseColor("#137c13"));
				holder.title.setTextColor(Color.parseColor("#137c13"));
				break;
			case 5:
				holder.img.setVisibility(View.VISIBLE);
				holder.img.setBackgroundColor(Color.parseColor("#ff54acea"));
				holder.title.setTextColor(Color.parseColor("#ff54acea"));
				break;
			case 6:
				holder.img.setVisibility(View.VISIBLE);
				holder.img.setBackgroundColor(Color.parseColor("#a284c2"));
				holder.title.setTextColor(Color.parseColor("#a284c2"));
				break;
			case 7:
				holder.img.setVisibility(View.VISIBLE);
				holder.img.setBackgroundColor(Color.parseColor("#a4751e"));
				holder.title.setTextColor(Color.parseColor("#a4751e"));
				break;
			}
			return convertView;
		}

	}

	/**
	 * Stored as the convert view's tag so a recycled row skips the findViewById lookups.
	 */
	public class ViewHolder {
		public LinearLayout linearBody;
		public ImageView img;
		public TextView title;
	}

	/**
	 * One name/value row: the name takes only its own width and the value fills the rest with
	 * right gravity, so all values line up at the right edge.
	 */
	public class LinearBodyItem extends LinearLayout {

		public TextView name;
		public TextView value;

		public LinearBodyItem() {
			// Uses the activity's mContext, so it can only be built once onCreate has set that
			// field.
			super(MTStockOrgDataActivity.this.mContext);

			LinearLayout linearLayout = new LinearLayout(mContext);
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);
			LayoutParams linearParams = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			linearLayout.setLayoutParams(linearParams);
			linearLayout.setGravity(Gravity.CENTER_VERTICAL);

			this.name = new TextView(mContext);
			LayoutParams nameParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			this.name.setLayoutParams(nameParams);
			this.name.setGravity(Gravity.LEFT);
			this.name.setTextColor(Color.parseColor("#ffffff"));
			linearLayout.addView(this.name);

			this.value = new TextView(mContext);
			LayoutParams valueParams = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			this.value.setLayoutParams(valueParams);
			this.value.setGravity(Gravity.RIGHT);
			this.value.setTextColor(Color.parseColor("#ffffff"));
			linearLayout.addView(this.value);

			this.addView(linearLayout);

		}
	}

	@Override
	public void onClick(View v) {
		// Only the back button registers this listener; it closes the screen.
		int vId = v.getId();
		switch (vId) {
		case R.id.btn_back:
			this.finish();
			break;

		}
	}

}
