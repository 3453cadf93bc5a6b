/*
 * Stand-in for the TapTap SDK's access token (TapTap's SDK is not served).
 */
package com.taptap.sdk.login;

public class AccessToken {
    final String kid;

    AccessToken(String kid) {
        this.kid = kid;
    }
}
