package com.ixrelor.moneytree.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixrelor.moneytree.view.MTStockListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a list of T. A subclass names its row layout in getItemResource, or returns
 * 0 there to have rows built by newItemView, and fills a row in getItemView.
 */
public abstract class SimpleBaseAdapter<T> extends BaseAdapter {

    protected Context context;

    /**
     * May be null until data arrives; the adapter then has no rows.
     */
    protected List<T> data;

    public SimpleBaseAdapter(Context context) {
        this(context, null);
    }

    public SimpleBaseAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
    }

    public List<T> getData() {
        return data;
    }

    /**
     * Uses the given list itself from now on. The caller notifies.
     */
    public void setDats(List<T> data) {
        this.data = data;
    }

    /**
     * Uses a copy of the given list, so the caller's later changes to it show only after the
     * next call. The caller notifies.
     */
    public void setDats2(List<T> data) {
        this.data = data == null ? null : new ArrayList<T>(data);
    }

    /**
     * Replaces the rows and redraws.
     */
    public void updateDatas(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Appends the rows and redraws.
     */
    public void addAll(List<T> data) {
        if (this.data == null) {
            this.data = new ArrayList<T>();
        }
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            if (getItemResource() == 0) {
                convertView = newItemView();
            } else {
                convertView = View.inflate(context, getItemResource(), null);
            }
        }
        return getItemView(position, convertView);
    }

    /**
     * The row layout, or 0 to build rows with newItemView.
     */
    public abstract int getItemResource();

    public abstract View getItemView(int position, View convertView);

    /**
     * A row built in code: a stock row, unless a subclass builds its own.
     */
    public View newItemView() {
        return new MTStockListItem(context);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getChildView(View convertView, int id) {
        return (V) convertView.findViewById(id);
    }
}
