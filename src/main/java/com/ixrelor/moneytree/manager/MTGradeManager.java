/*
 * Decides when to show a rating dialog by keeping one SharedPreferences string,
 * "version;sign;firstTime", under GradeParameter. The constructor reads that string and notes the
 * current app version and time. invokeDialog asks gotoGrade, which compares both against the
 * stored values, and then shows MTGradeDialog with this manager attached. Sign 1 (HAVEN_GRADE)
 * stops all prompts. Signs 0 and 2 wait more than three days and more than one day from firstTime.
 */
package com.ixrelor.moneytree.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.view.MTGradeDialog;

public class MTGradeManager {

	private SharedPreferences mSharedPreferences;
	private Editor mEditor;
	private String[] mGradeString;
	private String mVersion;
	private float mFirstTime;
	private float mNewTime;
	private final float SECONDS_PRE_DAY = 86400;
	private String mGradeSign;
	private String mNewVersion;
	private MTGradeDialog mGradeDialog;
	private Context mContext;

	private final String GRADE_PARAMETER = "GradeParameter";
	private String mCustomerGradeParameter;

	public MTGradeManager(Context context, SharedPreferences sharedPreferences) {
		mContext = context;
		mSharedPreferences = sharedPreferences;
		mEditor = mSharedPreferences.edit();
		init();
	}

	private void init() {
		mNewVersion = getVersion();
		// The raw offset that MTActivity returns for GMT+8 is subtracted from the epoch
		// milliseconds.
		mNewTime = System.currentTimeMillis()
				- MTActivity.getDiffTimeZoneRawOffset("GMT+8");
		mCustomerGradeParameter = mSharedPreferences.getString(GRADE_PARAMETER,
				null);
		// With nothing saved, the state is "never rated" with an empty version, and gotoGrade uses
		// the empty version to start the countdown.
		if (mCustomerGradeParameter == null
				|| mCustomerGradeParameter.equals("")) {
			mVersion = "";
			mGradeSign = MTGradeManager.NEVER_GRADE;
			mFirstTime = 0;
		} else {
			// stored as "version;sign;firstTime"
			mGradeString = mCustomerGradeParameter.split("\\;");
			mVersion = mGradeString[0];
			mGradeSign = mGradeString[1];
			mFirstTime = Float.parseFloat(mGradeString[2]);
		}
		// The dialog is created once here and cannot be cancelled by a touch outside it.
		mGradeDialog = new MTGradeDialog(mContext, R.style.LoginDialog);
		mGradeDialog.setCanceledOnTouchOutside(false);
	}

	public final static String NEVER_GRADE = "0";
	public final static String HAVEN_GRADE = "1";
	public final static String DELAY_GRADE = "2";

	/**
	 * Returns true only when the stored version equals the current one and enough time has passed.
	 * On a first run or after a version change it rewrites the preferences and returns false.
	 */
	private boolean gotoGrade() {
		boolean shouldgoto = false;
		if (mGradeSign.equals(HAVEN_GRADE)) {
			return shouldgoto;
		} else {
			// difference between intervals stored and time current
			float difTime = (mNewTime - mFirstTime) / 1000;
			// nothing stored yet
			if (mVersion.equals("")) {
				// The first run stores the current version and time, so the three-day count starts
				// now.
				updataPreferences(NEVER_GRADE);

				// version has changed
			} else if (!mNewVersion.equals(mVersion)) {
				// restart the countdown for the new version
				updataPreferences(NEVER_GRADE);

				// Analysis time data
			} else {
				// never asked raters, rateable
				if (mGradeSign.equals(NEVER_GRADE)
						&& difTime > 3 * SECONDS_PRE_DAY) {
					shouldgoto = true;
					// delay the assessment, times up, can score
				} else if (mGradeSign.equals(DELAY_GRADE)
						&& difTime > SECONDS_PRE_DAY) {
					shouldgoto = true;
				}
			}
		}
		return shouldgoto;
	}

	/**
	 * Stamps the version and mNewTime with the given sign and commits synchronously. mNewTime
	 * comes from construction, not from the moment of this call.
	 */
	public void updataPreferences(String sign) {
		mVersion = mNewVersion;
		mFirstTime = mNewTime;
		mGradeSign = sign;
		mCustomerGradeParameter = mVersion + ";" + mGradeSign + ";"
				+ mFirstTime;
		mEditor.putString(GRADE_PARAMETER, mCustomerGradeParameter);
		mEditor.commit();
	}

	/**
	 * Returns the package's versionName, or null when the lookup throws.
	 */
	public String getVersion() {
		String version = null;
		try {
			PackageManager pm = mContext.getPackageManager();
			PackageInfo pinfo = pm.getPackageInfo(mContext.getPackageName(),
					0);
			version = pinfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * Keeps the stored version and takes the caller's time. gotoGrade subtracts this time from
	 * mNewTime, so it must be on the same shifted-millisecond base.
	 */
	public void changeGrade(String sign, float time) {
		mGradeSign = sign;
		mFirstTime = time;
		mCustomerGradeParameter = mVersion + ";" + mGradeSign + ";"
				+ mFirstTime;
		mEditor.putString(GRADE_PARAMETER, mCustomerGradeParameter);
		mEditor.commit();
	}

	// shows the rating dialog when it is due
	public void invokeDialog() {
		if (gotoGrade()) {
			mGradeDialog.setmGradeManager(this);
			mGradeDialog.show();
		}
	}
}
