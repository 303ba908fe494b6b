/*
 * Stores a user order of Function items as a comma-joined list of their ids in the app's private
 * SharedPreferences, under KEY_INDEX_ICON_SORT. loadAndSort reads that order back and reorders a
 * list in place to match it. Both saveSort overloads and loadAndSort share the one preferences
 * object and editor made in the constructor.
 */
package com.ixrelor.moneytree.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixrelor.moneytree.bean.Function;

import java.util.Collections;
import java.util.List;

public class IndexIconSortManager {
	public static final String KEY_INDEX_ICON_SORT = "KEY_INDEX_ICON_SORT";
	private Context mContext;
	private SharedPreferences mPreferences;
	private SharedPreferences.Editor mEditor;

	public IndexIconSortManager(Context context) {
		mContext = context;
		mPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
		mEditor = mPreferences.edit();
	}

	/**
	 * 保存排序
	 * @param productList
	 */
	public void saveSort(List<Function> productList) {
		// Example: ids a, b, c give "a,b,c"; an empty list stores an empty string.
		StringBuilder saveStr = new StringBuilder();
		for(int i=0;i<productList.size();i++){
			saveStr.append(productList.get(i).getId());
			if(i<productList.size()-1){
				saveStr.append(',');
			}
		}
		mEditor.putString(KEY_INDEX_ICON_SORT, saveStr.toString());
		// commit writes synchronously, so the order is stored before the method returns.
		mEditor.commit();
	}
	/**
	 * 保存排序
	 * @param sort
	 */
	public void saveSort(String sort){
		mEditor.putString(KEY_INDEX_ICON_SORT, sort);
		mEditor.commit();
	}
	/**
	 * 读取排序
	 * @param products
	 */
	public void loadAndSort(List<Function> products){
		String sortStr = mPreferences.getString(KEY_INDEX_ICON_SORT, null);
		if(sortStr!=null){
			// For each saved id at position i, a matching product found from slot i onward is
			// swapped into slot i. Example: saved "c,a" on [a,b,c] gives [c,b,a] and then [c,a,b].
			// If an id has no match, slot i keeps its item.
			String[] sortStrs = sortStr.split(",");
			for(int i=0;i<sortStrs.length;i++){
				String sortName = sortStrs[i];
				for(int j=i;j<products.size();j++){
					Function product = products.get(j);
					if(product.getId().equals(sortName)){
						Collections.swap(products, j, i);
					}
				}
			}
		}
	}
}
