/*
 * Shows the app's About screen with its name and version, and opens the detail activity with a
 * POPUP_TYPE extra of 1 for the team button or 0 for the history button. Taps on the icon image
 * raise a counter. Once that counter reaches five, the next history tap resets it and opens a list
 * dialog instead, whose chosen row goes to debug(). debug() logs the user out, rewrites
 * process-wide static settings in MTConst, MTLog, MTRecord and PGAction, and stores a "debug" flag
 * in preferences named after the package.
 */
package com.ixrelor.moneytree;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.fragment.views.FragmentHeadView;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.phonegap.widget.PGAction;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.util.MTRecord;

public class MTAboutMoneytreeActivity extends MTActivity implements
		View.OnClickListener {

	public final String TAG = MTAboutMoneytreeActivity.class.getSimpleName();

	TextView mTextVersion;
	private FragmentHeadView mHeader;
	private TextView mTvVersionName;
	private ImageView mIconImageView;
	/**
	 * One Intent aimed at the detail activity is reused for both buttons; each path writes
	 * POPUP_TYPE again before starting it, so the previous tap's value is always replaced.
	 */
	private Intent mIntent;
	/**
	 * Counts icon taps; only the history button reads and resets it, so team-button visits leave
	 * the count unchanged.
	 */
	private int mDebugIndex = 0;
	SharedPreferences mSp;
	SharedPreferences.Editor mEditor;
	/**
	 * Id passed to showDialog and matched in onCreateDialog; it must stay equal in both places.
	 */
	private static final int DIALOG = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_moneytree_layout);

		setupViews();

		// Opened after setupViews, which does not touch it; mEditor is used only from debug(),
		// reachable only once the dialog exists.
		mSp = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		mEditor = mSp.edit();

	}

	private void setupViews() {
		mIntent = new Intent();
		mIntent.setClass(MTAboutMoneytreeActivity.this,
				MTAboutMoneytreeDetailActivity.class);
		mIconImageView = (ImageView) findViewById(R.id.moneytree_img);
		mIconImageView.setOnClickListener(this);
		mTextVersion = (TextView) findViewById(R.id.moneytree_info);
		// If the version name is 3.0 the label reads the app name followed by " V3.0".
		String head = getResources().getString(R.string.app_name) + " V"
				+ MTConst.getAppVersionName(this);
		mTextVersion.setText(head);

		mHeader = (FragmentHeadView) findViewById(R.id.header);
		TextView headTitleText = mHeader.headMiddleText("关于我们");
		headTitleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

		headTitleText.setTag("skin:title_normal:textColor");
		headTitleText.setTextColor(getResources().getColorStateList(
				R.color.title_normal));
		ImageView leftImage = mHeader.headImag(R.drawable.head_back_gray, true);
		leftImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MTAboutMoneytreeActivity.this.finish();

			}
		});

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.moneytree_team_btn: {
			mIntent.putExtra("POPUP_TYPE", 1);
			startActivity(mIntent);
		}
			break;
		// Example: five icon taps give mDebugIndex 5, then a history tap opens the dialog and sets
		// it back to 0; after only four taps the history page opens and the count stays 4.
		case R.id.moneytree_history_btn: {
			// After five taps on the icon, open the hidden server switch dialog
			if (mDebugIndex >= 5) {
				mDebugIndex = 0;
				showDialog(DIALOG);
			} else {
				mIntent.putExtra("POPUP_TYPE", 0);
				startActivity(mIntent);
			}
		}
			break;
		case R.id.moneytree_img: {
			mDebugIndex++;
		}
			break;

		default:
			break;
		}
	}

	/**
	 * which is the index of the tapped dialog row. Before the switch, every choice logs out, turns
	 * debug logging on and stores debug=true; the default branch then sets those three back to
	 * false. Cases 0, 1, 3 and 4 change the API address, record address and record token. There is
	 * no case 2, so index 2 and any index above 5 fall to the default.
	 */
	private void debug(int which) {
		MTUserInfoManager userInfoManager = MTUserInfoManager
				.getInstance(this);
		// Logout runs for every row, including the web-test toggle of case 5.
		userInfoManager.logout();
		MTConst.DEBUG = true;
		MTLog.D = true;
		mEditor.putBoolean("debug", true);
		// commit writes synchronously; the default branch commits a second time to replace the
		// value with false.
		mEditor.commit();
		switch (which) {
		case 0:
			MTConst.SERVER_IP = "http://192.168.1.12:8100/ixrelor/api";
			Toast.makeText(getApplicationContext(), "切换到测试：12服务器", Toast.LENGTH_SHORT).show();
			MTRecord.RECOERD_IP = "http://192.168.1.12:5180/tjapi/api";
			MTRecord.RECOERD_TOKEN = "<LOCAL_RECORD_TOKEN>";
			break;
		case 1:
			MTConst.SERVER_IP = "http://qa.server.example/ixrelor/api";
			Toast.makeText(getApplicationContext(), "切换到测试：QA服务器", Toast.LENGTH_SHORT).show();
			MTRecord.RECOERD_IP = "http://qa.server.example/tjapi/api";
			MTRecord.RECOERD_TOKEN = "<QA_RECORD_TOKEN>";
			break;
		case 3:
			MTConst.SERVER_IP = "http://api.server.example/ixrelor/api";
			Toast.makeText(getApplicationContext(), "切换到正式：有LOG", Toast.LENGTH_SHORT).show();
			MTRecord.RECOERD_IP = "http://tj.server.example/tjapi/api";
			MTRecord.RECOERD_TOKEN = "<RECORD_TOKEN>";
			break;
		case 4:
			MTConst.SERVER_IP = "http://192.168.50.58:8100/ixrelor/api";
			Toast.makeText(getApplicationContext(), "切换到测试：192.168.50.58", Toast.LENGTH_SHORT)
					.show();
			MTRecord.RECOERD_IP = "http://tj.server.example/tjapi/api";
			MTRecord.RECOERD_TOKEN = "<RECORD_TOKEN>";
			break;
		// Only flips PGAction.WEB_DEBUG and leaves the server settings as they were; the message
		// is chosen from the state before the flip, so when WEB_DEBUG was false the first text
		// shows and the flag becomes true.
		case 5:
			String webTest = "开启网页测试";
			if (PGAction.WEB_DEBUG) {
				webTest = "关闭网页测试";
			}
			PGAction.WEB_DEBUG = !PGAction.WEB_DEBUG;
			Toast.makeText(getApplicationContext(), webTest, Toast.LENGTH_SHORT).show();
			break;

		default:
			MTConst.DEBUG = false;
			MTLog.D = false;
			mEditor.putBoolean("debug", false);
			mEditor.commit();
			MTConst.SERVER_IP = "http://api.server.example/ixrelor/api";
			Toast.makeText(getApplicationContext(), "切换到正式：无LOG", Toast.LENGTH_SHORT).show();
			MTRecord.RECOERD_IP = "http://tj.server.example/tjapi/api";
			MTRecord.RECOERD_TOKEN = "<RECORD_TOKEN>";
			break;
		}
	}

	/**
	 * The Activity calls this on the first showDialog for an id and keeps the result, so later
	 * openings reuse the same dialog and listener; any id other than DIALOG returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {

		case DIALOG: {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setItems(R.array.test, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					debug(which);
				}
			});
			dialog = builder.create();
		}
			break;

		default:
			break;
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

}
