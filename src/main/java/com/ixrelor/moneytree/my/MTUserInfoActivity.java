/*
 * Displays the user's avatar, nickname, decrypted account name and a member-level icon, all read
 * from MTUserInfoManager. setupView binds the views and builds the level icon once, in onCreate.
 * onResume fills in the avatar, nickname and account again each time the screen returns. Taps on
 * the name row or the avatar open an editor for a result only when isDefaultLogin is true, and
 * onActivityResult refreshes the matching field by request code. A tap on ll_qq opens the QQ
 * binding screen.
 */
package com.ixrelor.moneytree.my;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.MTMyInfoUpdateNicknameActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.act.UserAvatarChooseActivity;
import com.ixrelor.moneytree.aes.AESClientUtil;
import com.ixrelor.moneytree.autolayout.AutoUtils;
import com.ixrelor.moneytree.fragment.views.FragmentHeadView;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.Privilege;
import com.ixrelor.moneytree.util.GlideProxy;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 个人信息详细页
 *
 */
public class MTUserInfoActivity extends MTActivity implements View.OnClickListener {

    private FragmentHeadView mHeader;
    private TextView mUserName;// 点击跳转修改昵称
    private TextView mUserAccount;
    private ImageView mPortrait;// 点击跳转
    private LinearLayout mPermissionLinear;

    //更新昵称
    public static final int SAVE_NAME = 1;
    //更新头像
    public static final int SAVE_AVATAR = 2;
    private LinearLayout mLlName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_information);
        setupView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateUI();
    }

    /**
     * 设置昵称
     */
    public void initNickName(){
        if (mUserName != null) {
            String nickname = MTUserInfoManager.getInstance().getUserDetailInfo().getNickname();
            // A null or empty nickname shows the "not set" placeholder text instead.
            if(null == nickname || TextUtils.isEmpty(nickname)){
                mUserName.setText("未设置昵称");
            }else{
                mUserName.setText(MTUserInfoManager.getInstance().getUserDetailInfo().getNickname());
            }
        }
    }

    public void  initZhanghao(){
        // 设置账号

        String zhanghao = "";
        // If decryption throws, the exception is printed and the account field is set to an empty
        // string.
        try {
            zhanghao = AESClientUtil.Decrypt(MTUserInfoManager.getInstance().getUserName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        mUserAccount.setText(zhanghao);
    }

    /**
     * 设置头像
     */
    public void initAvatar(){
        String avatarPath = MTUserInfoManager.getInstance().getAvatarPath();
        GlideProxy.loadImgForUrlPlaceHolder(mPortrait,avatarPath,R.drawable.icon_head);
    }


    /**
     * 刷新界面
     */
    private void updateUI() {
        // The three refreshes are independent of each other, and onResume runs them on every
        // return to the screen.
        initAvatar();
        initNickName();
        initZhanghao();
    }

    private void setupView() {
        mHeader = (FragmentHeadView) findViewById(R.id.header);
        mPortrait = (ImageView) findViewById(R.id.iv_user_pic);
        mUserAccount = (TextView) findViewById(R.id.tv_account);
        mUserName = (TextView) findViewById(R.id.tv_name);
        mPermissionLinear = (LinearLayout) findViewById(R.id.linear_permission);
        mLlName = (LinearLayout) findViewById(R.id.ll_name);
        // The name row gets a white background only when isDefaultLogin is false.
        if(!MTUserInfoManager.getInstance(this).isDefaultLogin()){
            mLlName.setBackgroundColor(Color.WHITE);
        }

        // 页面头部
        TextView titleTv = mHeader.headMiddleText("我的资料");
        titleTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // 标题字体颜色
        titleTv.setTag("skin:title_normal:textColor");
        titleTv.setTextColor(getResources().getColorStateList(R.color.title_normal));
        ImageView iv = mHeader.headImag(R.drawable.head_back_gray, true);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });



        // This calls the no-argument overload, which shows the level icon rather than the
        // privilege list.
        initPermissionLinear();
    }


    /**
     * 初始化会员特权
     */
    private void initPermissionLinear(List<Privilege> privilegeList) {
        // 初始化权限
        LayoutInflater mInflater = LayoutInflater.from(this);
        // The list is sorted before the rows are inflated, so rows are added in ascending expiry
        // order.
        sortPrivilegesByDate(privilegeList);
        // An empty list adds no rows and leaves the container unchanged.
        if (null != privilegeList && privilegeList.size() > 0) {
            for (Privilege info : privilegeList) {
                View permission_ui = mInflater.inflate(R.layout.permission_ui,
                        null);

                ImageView icon = (ImageView) permission_ui
                        .findViewById(R.id.permission_icon);
                TextView name = (TextView) permission_ui
                        .findViewById(R.id.permission_name);
                TextView date = (TextView) permission_ui
                        .findViewById(R.id.permission_date);

                icon.setImageDrawable(MTMyActivity.getIcon(info.getId()));
                name.setText(info.getName());
                // The expiry string is shown as stored, followed by the "expires" suffix.
                date.setText(info.getExpire() + "到期");
                // 权限标题和日期字体
                name.setTag("skin:title_normal:textColor");
                name.setTextColor(getResources().getColorStateList(R.color.title_normal));
                date.setTag("skin:title_normal:textColor");
                date.setTextColor(getResources().getColorStateList(R.color.title_normal));

                mPermissionLinear.addView(permission_ui);
            }
        }
    }

    /**
     * 会员特权图标
     */
    private void initPermissionLinear() {
        // Clearing first means that calling this again does not stack a second icon.
        mPermissionLinear.removeAllViews();

        MTUserInfoManager manager = MTUserInfoManager.getInstance(this);

        int mUIconLv = manager.getUIconLv();

        Drawable d;
        // Both branches pass the decimal string of the level to getIcon, so level 0 gives "0"
        // either way, and level 3 would give "3".
        if ( mUIconLv != 0 ) {
            d =  MTMyActivity.getIcon(String.valueOf(mUIconLv));

        }else{
            //用户是0
            d = MTMyActivity.getIcon(String.valueOf("0"));
        }

        // If getIcon returns null, the container is left empty.
        if ( null != d ) {
            ImageView imageView = new ImageView(this);
            // This gives a square of 130 by 130 units, both sides scaled by AutoUtils' width-based
            // sizing.
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(AutoUtils.getPercentWidthSize(130),
                            AutoUtils.getPercentWidthSize(130));
            imageView.setLayoutParams(layoutParams);

            imageView.setImageDrawable(d);
            mPermissionLinear.addView(imageView);
        }
    }

    /**
     * 功能描述： 根据权限到期日期对权限排序
     */
    private void sortPrivilegesByDate(List<Privilege> privilegeList) {
        // Expiry strings are parsed with the yyyy-MM-dd pattern; the formatter is created anew on
        // each call.
        final SimpleDateFormat[] sdf = {new SimpleDateFormat("yyyy-MM-dd",
                Locale.CANADA)};
        Collections.sort(privilegeList, new Comparator<Privilege>() {
            @Override
            public int compare(Privilege info1, Privilege info2) {
                int flag = 0;
                try {
                    Date date1 = sdf[0].parse(info1.getExpire());
                    Date date2 = sdf[0]
                            .parse(info2.getExpire());
                    // A negative result puts the earlier date first, so the list ends up in
                    // ascending date order.
                    flag = date1.compareTo(date2);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return flag;
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // 修改昵称
            case R.id.ll_name:
                // When isDefaultLogin is false, the tap does nothing.
                if (MTUserInfoManager.getInstance(this).isDefaultLogin()) {
                    Intent updateNicknameIntent = new Intent(this,
                            MTMyInfoUpdateNicknameActivity.class);
                    startActivityForResult(updateNicknameIntent, SAVE_NAME);
                }

                break;
            case R.id.iv_user_pic:
                if (MTUserInfoManager.getInstance(this).isDefaultLogin()) {
                    Intent avatarIntent = new Intent(this, UserAvatarChooseActivity.class);
                    startActivityForResult(avatarIntent, SAVE_AVATAR);
                }
                break;
            // Unlike the two cases above, this opens its screen without checking isDefaultLogin.
            case R.id.ll_qq:
                startActivity(new Intent(this, MTMyInfoQQBindActivity.class));
                break;
            default:
                break;

        }

    }

    /**
     * 返回事件
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is not checked, so the field is reloaded even when the editor was cancelled.
        switch (requestCode) {

            case SAVE_NAME:
                // 刷新显示的昵称
                initNickName();
                break;
            case SAVE_AVATAR:
                // 更新头像
                initAvatar();

                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
