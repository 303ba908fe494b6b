/*
 * Common base for the app's fragments: it gives network callbacks no-op defaults, funnels both
 * hide/show and pager visibility changes into one onVisibilityChanged hook, and offers typed view
 * lookups. isInitComplete becomes true at the first onResume and nothing here resets it.
 */
package com.ixrelor.moneytree.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.ixrelor.moneytree.network.OnResponseListener;

public abstract class MTBaseFragment extends Fragment implements OnResponseListener {
	protected View mRootView;
	protected boolean isInitComplete = false;

	@Override
	public void onResume() {
		super.onResume();
		isInitComplete = true;
	}

	public void removeFromParent(View View) {
		if (View != null) {
			ViewGroup parent = (ViewGroup) View.getParent();
			if (parent != null) {
				parent.removeView(View);
			}
		}
	}

	/**
	 * Needs a public no-argument constructor; any reflection failure is printed and null is
	 * returned, so callers must check the result.
	 */
	public static <T extends MTBaseFragment> T newBaseInstance(Class<T> cls) {
		T t = null;
		try {
			t = cls.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return t;
	}

	/**
	 * Fragment ui是否可用
	 * 
	 * @return true表示ui不可用，false表示ui可用
	 */
	@Override
	public boolean isDisable() {
		return false;
	}

	@Override
	public void onResponse(Object data, String flag, boolean noNet) {
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		onVisibilityChanged(!hidden);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		onVisibilityChanged(isVisibleToUser);
	}

	public void onVisibilityChanged(boolean visible) {

	}

	/**
	 * Searches mRootView, which a subclass must assign first; the cast is unchecked, so a wrong T
	 * fails only where the result is used.
	 */
	@SuppressWarnings("unchecked")
	protected <T extends View> T findViews(int viewId) {
		return (T) mRootView.findViewById(viewId);
	}

	@SuppressWarnings("unchecked")
	protected <T extends View> T findWithRoot(View root, int viewId) {
		return (T) root.findViewById(viewId);
	}

	/**
	 * The id must exist under root, since the listener is attached to the result directly.
	 */
	@SuppressWarnings("unchecked")
	protected <T extends View> T findWithRoot(View root, int viewId, View.OnClickListener clickListener) {
		T t = (T) root.findViewById(viewId);
		t.setOnClickListener(clickListener);
		return t;
	}
}
