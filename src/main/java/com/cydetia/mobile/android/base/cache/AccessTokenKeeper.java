package com.cydetia.mobile.android.base.cache;

import com.cydetia.mobile.android.base.constant.BaseConstant;

/**
 * Keeps the access token that sign-in gets; read() gives it back, an empty token when none is kept.
 */
public class AccessTokenKeeper extends CacheDataBase {

    private static final String KEY_ACCESS_TOKEN = "access_token";

    private String access_token;

    @Override
    public String getSpName() {
        return BaseConstant.CACHE_APP_DATA + "_ACCESS_TOKEN";
    }

    public String getAccess_token() {
        return access_token;
    }

    public static void keep(String accessToken) {
        new AccessTokenKeeper().keep(KEY_ACCESS_TOKEN, accessToken);
    }

    public static AccessTokenKeeper read() {
        AccessTokenKeeper token = new AccessTokenKeeper();
        token.access_token = token.read(KEY_ACCESS_TOKEN, "");
        return token;
    }
}
