/*
 * Implements the notification manager by passing each call unchanged to one MTNotificationDAO. The
 * DAO is built in the constructor from the given context, and the context is kept as long as the
 * manager lives.
 */
package com.ixrelor.moneytree.notification;

import android.content.Context;

import com.ixrelor.moneytree.database.dao.MTNotificationDAO;

import java.util.List;

public class MTNotificationManagerImpl implements MTNotificationManager {

    private Context mContext;
    private MTNotificationDAO mNotificationDAO;

    public MTNotificationManagerImpl(Context context) {
        mContext = context;
        // One DAO is created per manager instance, so separate managers each hold their own DAO.
        mNotificationDAO = new MTNotificationDAO(mContext);
    }

    @Override
    public List<MTNotification> getAllNotificationList() {
        return mNotificationDAO.getSavedNotifications();
    }

    @Override
    public void removeAllNotifications() {
        mNotificationDAO.clear();
    }

    @Override
    public long insertNotification(MTNotification in) {
        return mNotificationDAO.insertNotification(in);
    }

}
