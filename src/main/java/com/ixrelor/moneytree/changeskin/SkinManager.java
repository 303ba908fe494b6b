package com.ixrelor.moneytree.changeskin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrelor.moneytree.changeskin.callback.ISkinChangedListener;
import com.ixrelor.moneytree.changeskin.utils.L;

import java.util.ArrayList;
import java.util.List;

/**
 * Skins the views that carry a tag "skin:<res>:<attr>" (several joined by "|"), attr being
 * textColor, background, divider or src. The default skin uses the resource <res> itself; a skin
 * with suffix s uses <res>_s where it exists, e.g. title_normal_night for "night". The chosen
 * suffix is kept in preferences, and changing it reskins every registered activity at once.
 */
public class SkinManager {

    private static final String PREF_NAME = "skin_prefs";
    private static final String KEY_SUFFIX = "skin_suffix";
    private static final String TAG_PREFIX = "skin:";

    private static SkinManager sInstance;

    private Context mContext;
    private String mSuffix = "";
    private final List<Activity> mActivities = new ArrayList<Activity>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private SkinManager() {
    }

    public static synchronized SkinManager getInstance() {
        if (sInstance == null) {
            sInstance = new SkinManager();
        }
        return sInstance;
    }

    /**
     * Reads the saved skin; called once at application start.
     */
    public void init(Context context) {
        mContext = context.getApplicationContext();
        mSuffix = getPrefs().getString(KEY_SUFFIX, "");
    }

    /**
     * Called from onCreate before the content view is set, so the activity is skinned once the
     * current message has run. Under the default skin its layout already shows the default
     * resources and is left as it is.
     */
    public void register(final Activity activity) {
        if (!mActivities.contains(activity)) {
            mActivities.add(activity);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mActivities.contains(activity) && !TextUtils.isEmpty(mSuffix)) {
                    apply(activity);
                }
            }
        });
    }

    public void unregister(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * @param suffix "" for the default skin, "night" for the night skin
     */
    public void changeSkin(String suffix) {
        mSuffix = suffix == null ? "" : suffix;
        getPrefs().edit().putString(KEY_SUFFIX, mSuffix).apply();
        L.d("changeSkin suffix=" + mSuffix);
        for (Activity activity : new ArrayList<Activity>(mActivities)) {
            apply(activity);
            if (activity instanceof ISkinChangedListener) {
                ((ISkinChangedListener) activity).onSkinChanged();
            }
        }
    }

    /**
     * Skins view and every view below it.
     */
    public void injectSkin(View view) {
        if (view == null) {
            return;
        }
        Object tag = view.getTag();
        if (tag instanceof String && ((String) tag).startsWith(TAG_PREFIX)) {
            for (String item : ((String) tag).split("\\|")) {
                String[] parts = item.split(":");
                if (parts.length == 3 && item.startsWith(TAG_PREFIX)) {
                    applyAttr(view, parts[1], parts[2]);
                }
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                injectSkin(group.getChildAt(i));
            }
        }
    }

    private void apply(Activity activity) {
        injectSkin(activity.findViewById(android.R.id.content));
    }

    private SharedPreferences getPrefs() {
        return mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private void applyAttr(View view, String resName, String attr) {
        Resources res = view.getResources();
        String pkg = view.getContext().getPackageName();
        if ("textColor".equals(attr)) {
            int id = getResId(res, pkg, resName, "color");
            if (id != 0 && view instanceof TextView) {
                ((TextView) view).setTextColor(res.getColorStateList(id));
            }
        } else if ("background".equals(attr) || "divider".equals(attr) || "src".equals(attr)) {
            Drawable drawable = getDrawable(res, pkg, resName);
            if (drawable == null) {
                return;
            }
            if ("background".equals(attr)) {
                view.setBackgroundDrawable(drawable);
            } else if ("divider".equals(attr) && view instanceof ListView) {
                // setDivider takes the drawable's own height, which a colour does not have.
                ListView listView = (ListView) view;
                int height = listView.getDividerHeight();
                listView.setDivider(drawable);
                listView.setDividerHeight(height);
            } else if ("src".equals(attr) && view instanceof ImageView) {
                ((ImageView) view).setImageDrawable(drawable);
            }
        } else {
            L.d("unknown skin attr " + attr + " on " + view);
        }
    }

    private Drawable getDrawable(Resources res, String pkg, String resName) {
        int id = getResId(res, pkg, resName, "drawable");
        if (id != 0) {
            return res.getDrawable(id);
        }
        id = getResId(res, pkg, resName, "color");
        if (id != 0) {
            return new ColorDrawable(res.getColor(id));
        }
        return null;
    }

    /**
     * The id of the current skin's variant of resName, or of resName itself when the skin has no
     * variant of it; 0 when neither exists.
     */
    private int getResId(Resources res, String pkg, String resName, String type) {
        if (!TextUtils.isEmpty(mSuffix)) {
            int id = res.getIdentifier(resName + "_" + mSuffix, type, pkg);
            if (id != 0) {
                return id;
            }
        }
        return res.getIdentifier(resName, type, pkg);
    }
}
