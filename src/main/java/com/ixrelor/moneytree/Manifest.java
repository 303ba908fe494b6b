/*
 * Holds the custom push-message permission name as a string constant.
 */
package com.ixrelor.moneytree;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.ixrelor.moneytree.permission.JPUSH_MESSAGE";
    }
}
