package cn.jpush.android.api;

import java.util.Set;

/**
 * Stand-in for the JPush SDK (not served by any registry): the answer to setting an alias.
 */
public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
