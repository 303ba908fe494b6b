// Stand-in for the Umeng social SDK: the platforms the app signs in with. Not the vendor's code.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    QQ,
    SINA
}
