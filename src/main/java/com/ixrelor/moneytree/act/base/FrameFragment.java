package com.ixrelor.moneytree.act.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base fragment: a subclass gives its view in inflaterView, then finds its views in initViews and
 * loads its data in initData. Both run once, when the view is first made; later onCreateView calls
 * return the same view.
 */
public abstract class FrameFragment extends Fragment {

    protected View viewRoot;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (viewRoot == null) {
            viewRoot = inflaterView(inflater, container, savedInstanceState);
            initViews();
            initData();
        } else if (viewRoot.getParent() instanceof ViewGroup) {
            ((ViewGroup) viewRoot.getParent()).removeView(viewRoot);
        }
        return viewRoot;
    }

    protected abstract View inflaterView(LayoutInflater inflater, ViewGroup container,
                                         Bundle savedInstanceState);

    protected void initViews() {
    }

    protected void initData() {
    }

    protected View findViews(View root, int id) {
        return root.findViewById(id);
    }
}
