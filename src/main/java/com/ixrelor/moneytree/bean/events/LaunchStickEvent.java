/*
 * Event object whose one Uri is set in the constructor and has no setter; getmUri returns it as
 * given.
 */
package com.ixrelor.moneytree.bean.events;

import android.net.Uri;

/**
 * 从外部链接启动时的广播，带着启动 Intent 的 Uri（可能为空）。
 */
public class LaunchStickEvent {

    private Uri mUri;

    public LaunchStickEvent(Uri uri) {
        this.mUri = uri;
    }

    public Uri getmUri() {
        return mUri;
    }
}
