/*
 * Holds a Context and the MTDataModels from getInstance, which every DAO subclass uses to open and
 * close the database.
 */
package com.ixrelor.moneytree.database.dao;

import android.content.Context;

import com.ixrelor.moneytree.database.MTDataModels;

/**
 * Data Access Object
 * 
 */
public abstract class MTDAO {

	/**
	 * Context
	 */
	protected Context mContext;

	/**
	 * Data Models.
	 */
	protected MTDataModels mDataModels;

	public MTDAO(Context context) {
		mContext = context;
		mDataModels = MTDataModels.getInstance(context);
	}
}
