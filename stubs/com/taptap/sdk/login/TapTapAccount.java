/*
 * Stand-in for the TapTap SDK's signed-in account (TapTap's SDK is not served).
 */
package com.taptap.sdk.login;

public class TapTapAccount {
    private final AccessToken accessToken;
    private final String unionId;
    private final String name;
    private final String avatar;

    TapTapAccount(AccessToken accessToken, String unionId, String name, String avatar) {
        this.accessToken = accessToken;
        this.unionId = unionId;
        this.name = name;
        this.avatar = avatar;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }
}
