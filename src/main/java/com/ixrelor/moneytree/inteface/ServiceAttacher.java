/*
 * Lets an object expose the Android Service it is attached to.
 */
package com.ixrelor.moneytree.inteface;

import android.app.Service;

public interface ServiceAttacher {
    Service getService();
}
