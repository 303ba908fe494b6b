/*
 * Lets the user pick one of four theme choices, marks the chosen one with a check view, and stores
 * the choice as an int under THEME_KEY in the app_theme SharedPreferences. onCreate reads the
 * stored index before building the views, so updateSelectIcon can mark it at once. Each click in
 * onClick writes the new index, switches the skin, updates the cached AppThemeDatas value and
 * posts a SkinEvent. The static getThemeType and getThemeColor read that cached value from
 * anywhere in the app.
 */
package com.ixrelor.moneytree.my;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTMoneyTreeApplication;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.bean.events.SkinEvent;
import com.ixrelor.moneytree.changeskin.SkinManager;
import com.ixrelor.moneytree.fragment.views.FragmentHeadView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置-主题色
 */
public class MTStockThemeSettingActivity extends MTActivity {
    private FragmentHeadView mHeader;
    public static final String TITLE = "title";

    /**
     * 保存主题状态的SharePreferences
     */
    private SharedPreferences mSharedPreferences;

    /**
     * SharePreferences的键值
     */
    public static String APP_THEME = "app_theme";
    /**
     * Both keys are shared with AppThemeDatas, which opens the same preference file, so the two
     * always read the same stored index.
     */
    public static String THEME_KEY = "theme_key";

    /**
     * 四种主题，两种白色，两种黑色
     */
    public static final int THEME_WRITE_1 = 0;
    /**
     * These values double as positions in mSetlectIcons, so a theme constant can be used directly
     * as a list index.
     */
    public static final int THEME_WRITE_2 = 1;
    public static final int THEME_BLACK_1 = 2;
    public static final int THEME_BLACK_2 = 3;

    private static final int THEME_NUM = 2;

    /**
     * 当前选择的主题
     */
    private int mSelectIndex = 0;

    /**
     * Filled in setupViews in the order tv_select1 to tv_select4, so list index i is the check
     * view for theme constant i.
     */
    private List<TextView> mSetlectIcons = new ArrayList<TextView>();

    /**
     * 单实例模式
     */
    public static class AppThemeDatas {
        /**
         * Created on the first getInstance call and kept in this static field after that.
         */
        public static AppThemeDatas mInstance = null;
        private int mThemeType = THEME_WRITE_1;//当前的主题

        /**
         * 构造器
         */
        private AppThemeDatas(Context context) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(APP_THEME, Context.MODE_PRIVATE);
            // The stored theme is read only once, here; later changes reach this object only
            // through setmThemeType, so writing the preference alone does not update it. When
            // nothing is stored it falls back to 0, which is THEME_WRITE_1.
            mThemeType = sharedPreferences.getInt(THEME_KEY, 0);

        }

        public void setmThemeType(int type) {
            mThemeType = type;
        }

        public int getmThemeType() {
            return mThemeType;
        }

        /**
         * Only the first call's context is used to read the preferences; later calls ignore the
         * argument and return the cached object.
         */
        public static AppThemeDatas getInstance(Context context) {

            if (mInstance == null) {
                mInstance = new AppThemeDatas(context);
            }

            return mInstance;
        }
    }

    /**
     * 获取应用的当前主题
     */
    public static int getThemeType() {
        return AppThemeDatas.getInstance(MTMoneyTreeApplication.getApplication()).mThemeType;
    }

    /**
     * 获取应用当前字体的颜色
     */
    public static int getThemeColor() {
        // Only index 0 yields WHITE; indexes 1, 2 and 3 all yield BLACK.
        return (getThemeType() == THEME_WRITE_1 ? Color.WHITE : Color.BLACK);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_detail);

        // This must run first: it sets mSelectIndex, which updateSelectIcon reads, and opens
        // mSharedPreferences, which onClick edits.
        initSharedPreferences();
        setupViews();

        // Must follow setupViews, because the check-view list is empty until setupViews fills it.
        updateSelectIcon();

    }

    private void setupViews() {
        mHeader = (FragmentHeadView) findViewById(R.id.header);
        TextView titleTv = mHeader.headMiddleText(getIntent().getStringExtra(TITLE));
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

        ///主题色的选择勾
        mSetlectIcons.add((TextView) findViewById(R.id.tv_select1));
        mSetlectIcons.add((TextView) findViewById(R.id.tv_select2));
        mSetlectIcons.add((TextView) findViewById(R.id.tv_select3));
        mSetlectIcons.add((TextView) findViewById(R.id.tv_select4));


    }

    /**
     * 更新选择图标，此处的选择图标是用来表示到底选择的是哪一个主题色。
     */
    private void updateSelectIcon() {

        // All check views are hidden, then only the one at mSelectIndex is shown, so exactly one
        // check mark is visible.
        for (TextView img : mSetlectIcons) {
            img.setVisibility(View.GONE);
        }

        mSetlectIcons.get(mSelectIndex).setVisibility(View.VISIBLE);
    }


    public void onClick(View v) {
        int vId = v.getId();
        // An editor is created on every click, even when the view id matches none of the cases
        // below.
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        switch (vId) {
            // For example, tapping the third row sets mSelectIndex to 2, stores 2 and switches the
            // skin to "night".
            case R.id.ll_theme_color_one:
                mSelectIndex = THEME_WRITE_1;
                updateSelectIcon();
                editor.putInt(THEME_KEY, THEME_WRITE_1);
                editor.commit();
                // Indexes 0 and 1 both pass an empty skin name and indexes 2 and 3 both pass
                // "night", so each pair shares one skin.
                SkinManager.getInstance().changeSkin("");
                break;

            case R.id.ll_theme_color_two:
                mSelectIndex = THEME_WRITE_2;
                updateSelectIcon();
                editor.putInt(THEME_KEY, THEME_WRITE_2);
                editor.commit();
                SkinManager.getInstance().changeSkin("");
                break;

            case R.id.ll_theme_color_three:
                mSelectIndex = THEME_BLACK_1;
                updateSelectIcon();
                editor.putInt(THEME_KEY, THEME_BLACK_1);
                editor.commit();
                SkinManager.getInstance().changeSkin("night");
                break;
            case R.id.ll_theme_color_fouth:
                mSelectIndex = THEME_BLACK_2;
                updateSelectIcon();
                editor.putInt(THEME_KEY, THEME_BLACK_2);
                editor.commit();
                SkinManager.getInstance().changeSkin("night");
                break;

        }

        //更新主题类型
        AppThemeDatas.getInstance(MTStockThemeSettingActivity.this).setmThemeType(mSelectIndex);

        // This runs after the switch for every click. If no case matched, mSelectIndex is
        // unchanged, so the same index is stored in AppThemeDatas again and posted again in the
        // SkinEvent.
        EventBus.getDefault().post(new SkinEvent(mSelectIndex));
    }

    /**
     * 初始化，配置信息的保存载体
     */
    public void initSharedPreferences() {
        mSharedPreferences = getSharedPreferences(APP_THEME, Context.MODE_PRIVATE);
        // The default of 0 matches the default in AppThemeDatas, so both report the same theme
        // before anything has been saved.
        mSelectIndex = mSharedPreferences.getInt(THEME_KEY, 0);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
