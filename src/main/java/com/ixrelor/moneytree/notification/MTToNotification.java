/*
 * Lets a type expose an MTNotification form of itself through one getter.
 */
package com.ixrelor.moneytree.notification;

public interface MTToNotification {

    MTNotification getNotification();
}
