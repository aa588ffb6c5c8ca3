/*
 * Abstracts a whitelist that can be listed, typed, extended and committed.
 */
package com.qihoo.cleandroid.sdk.whitelist;

import java.util.List;

/**
 * 白名单内容的抽象接口。
 */
public interface WhitelistStore {

    List<WhitelistInfo> getWhitelist();

    void setType(int type);

    void add(WhitelistInfo info);

    int commit();
}
