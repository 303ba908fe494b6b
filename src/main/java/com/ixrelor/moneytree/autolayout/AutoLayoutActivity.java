package com.ixrelor.moneytree.autolayout;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * Base of every MTActivity. Layouts inflated in it get an AutoRelativeLayout wherever they name a
 * plain RelativeLayout, so code may read those children's parameters as
 * AutoRelativeLayout.LayoutParams. It also holds the starting and fragment-switching helpers that
 * the main screen calls.
 */
public class AutoLayoutActivity extends AppCompatActivity {

    private static final String LAYOUT_RELATIVELAYOUT = "RelativeLayout";

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        if (LAYOUT_RELATIVELAYOUT.equals(name)) {
            return new AutoRelativeLayout(context, attrs);
        }
        return super.onCreateView(name, context, attrs);
    }

    public void startAct(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * The fragment added under tag, or a new instance of cls when none is. A new instance is not
     * added here: changeFragment adds it to the container under its simple class name, which is
     * the tag callers pass.
     */
    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T getFragment(String tag, Class<T> cls, int containerId) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            fragment = Fragment.instantiate(this, cls.getName());
        }
        return (T) fragment;
    }

    /**
     * Shows fragment in the container and hides every other fragment there, adding it first when
     * it is not added yet.
     */
    protected void changeFragment(Fragment fragment, int containerId) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        List<Fragment> fragments = manager.getFragments();
        if (fragments != null) {
            for (Fragment other : fragments) {
                if (other != null && other != fragment && other.getId() == containerId) {
                    ft.hide(other);
                }
            }
        }
        if (!fragment.isAdded()) {
            ft.add(containerId, fragment, fragment.getClass().getSimpleName());
        }
        ft.show(fragment).commitAllowingStateLoss();
    }
}
