// Stand-in for BRVAH 2.x (BaseRecyclerViewAdapterHelper): a RecyclerView adapter over a list,
// where the subclass fills each row in convert(). Not the library's code.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final long FADE_IN_MS = 300;

    private List<T> mData;
    private boolean mAnimate;
    private int mLastAnimated = -1;

    protected BaseQuickAdapter(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
    }

    abstract int getLayoutId(int viewType);

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLastAnimated = -1;
        notifyDataSetChanged();
    }

    // Rows fade in the first time they show. The app only asks for the fade-in (type 1).
    public void openLoadAnimation(int animationType) {
        mAnimate = true;
    }

    // This adapter has no load-more footer (the app sets no load-more listener), so there is
    // nothing to switch on or off.
    public void setEnableLoadMore(boolean enable) {
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        convert(holder, mData.get(position));
        if (mAnimate && position > mLastAnimated) {
            mLastAnimated = position;
            holder.itemView.setAlpha(0f);
            holder.itemView.animate().alpha(1f).setDuration(FADE_IN_MS).start();
        }
    }
}
