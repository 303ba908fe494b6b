// Stand-in for the JPush SDK: the callback for alias and tag settings. Not the vendor's code.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
