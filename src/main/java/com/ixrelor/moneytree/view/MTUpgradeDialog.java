/*
 * Dialog that tells the user a feature needs an upgrade and offers to open the matching web page.
 * The constructor inflates the layout, applies the current skin, wires the close and upgrade
 * buttons to onClick and presets level 2. setText then swaps the hint and the target page. The
 * upgrade button hands mPrivilege and mPrivilegeName to skipH5, which starts MTPhoneGapWebActivity
 * and closes the dialog.
 */
package com.ixrelor.moneytree.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrelor.moneytree.MTPhoneGapWebActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.changeskin.SkinManager;
import com.ixrelor.moneytree.util.joeyu.StockType;

public class MTUpgradeDialog extends Dialog implements View.OnClickListener {

    public final String TAG = "MTLoginDialog";
    private Context mContext;
    private TextView mUpgradeHint;
    private TextView mCloseTextView;
    private TextView mUpgradeTextView;
    private String mHint;
    private String mPrivilege;
    private String mPrivilegeName;
    private Intent mH5Intent;
    private LinearLayout mHintAreaLayout;
    private int[] mBuyTitle = { R.string.securities_loan,
            R.string.moneytree_diagnosis_title, R.string.buffett_option_title,
            R.string.soros_stocks_title };

    public MTUpgradeDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
        setContentView(R.layout.upgrade_dialog);
        setupViews();
    }

    private void setupViews() {
        LinearLayout linear = (LinearLayout) findViewById(R.id.linear);
        // Applies the current skin to the root layout of the dialog.
        SkinManager.getInstance().injectSkin(linear);
        mUpgradeHint = (TextView) findViewById(R.id.upgrade_hint);
        mCloseTextView = (TextView) findViewById(R.id.close);
        mUpgradeTextView = (TextView) findViewById(R.id.upgrade);

        mCloseTextView.setOnClickListener(this);
        mUpgradeTextView.setOnClickListener(this);

        // Starts with the level-2 hint so the dialog has text and a target page even if setText is
        // never called.
        setText(2);
    }

    public void setText(int hintLevel) {
        String hint = "";
        // Levels other than 2 to 4 leave the hint empty, which clears the text. Levels 2 to 4 also
        // set the page the upgrade button opens.
        switch (hintLevel) {
        case 2:
            hint = String.format(mContext.getString(R.string.string_upgrade_hint), "诊股器" );
            mPrivilege = StockType.ZGQ.getUrl();
            mPrivilegeName = StockType.ZGQ.getName();
            break;

        case 3:
            hint = String.format(mContext.getString(R.string.string_upgrade_hint), "选股器" );
            mPrivilege = StockType.XGQ.getUrl();
            mPrivilegeName = StockType.XGQ.getName();
            break;

        case 4:
            hint = String.format(mContext.getString(R.string.string_upgrade_hint), "炒股器" );
            mPrivilege = StockType.CGQ.getUrl();
            mPrivilegeName = StockType.CGQ.getName();
            break;
        }
        
        mUpgradeHint.setText(hint);
    }
    
    /**
     * Uses a caller-supplied feature name as both the hint text and the page title. A null or
     * empty name keeps the previous hint and target, yet the dialog is still shown.
     */
    public void setText(String hintText, String privilege) {
        if (hintText != null && !hintText.equals("")) {
            mHint = String.format(mContext.getString(R.string.string_upgrade_hint), hintText);
            mPrivilege = privilege;
            mPrivilegeName = hintText;
            mUpgradeHint.setText(mHint);
        }
        show();
    }

    public void showText(String content) {
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
        case R.id.close: {
            dismiss();
        }
            break;
        case R.id.upgrade: {
            skipH5(mPrivilege, mPrivilegeName);
        }
            break;
        }
    }

    /**
     * Builds the intent once and reuses it, overwriting the path and title extras on each call;
     * CLEAR_TOP brings back an existing web activity if one is already in the back stack. The
     * context must be an Activity, because it is cast to one to apply the slide-in transition.
     */
    public void skipH5(String path, String title) {
        if (mH5Intent == null) {
            mH5Intent = new Intent(mContext, MTPhoneGapWebActivity.class);
            mH5Intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        mH5Intent.putExtra("KEY_H5_PATH", path);
        mH5Intent.putExtra("KEY_H5_CONTENT", title);
        mContext.startActivity(mH5Intent);
        ((Activity) mContext).overridePendingTransition(R.anim.come_from_right,
                R.anim.move_to_left);
        dismiss();
    }

}
