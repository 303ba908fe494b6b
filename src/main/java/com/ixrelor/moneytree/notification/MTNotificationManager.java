/*
 * Contract for listing, clearing and inserting stored notifications, where an insert returns a
 * long.
 */
package com.ixrelor.moneytree.notification;

import java.util.List;

public interface MTNotificationManager {
    List<MTNotification> getAllNotificationList();

    void removeAllNotifications();

    long insertNotification(MTNotification in);
}
