// Stand-in for the Umeng social SDK: its settings. Not the vendor's code.
package com.umeng.socialize;

public class Config {
    public static String REDIRECT_URL;
}
