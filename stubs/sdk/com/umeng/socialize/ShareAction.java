// Stand-in for the Umeng social SDK's share panel. Not the vendor's code: there is no share service here, so
// open() sends nothing; it keeps what would have been shared as the last share.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    /** What the last open() would have shared. */
    public static volatile ShareAction lastOpened;

    public final Activity activity;
    public SHARE_MEDIA[] platforms = new SHARE_MEDIA[0];
    public String title;
    public String text;
    public String targetUrl;
    public UMImage media;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        platforms = list;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTargetUrl(String url) {
        this.targetUrl = url;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    public void open() {
        lastOpened = this;
    }
}
