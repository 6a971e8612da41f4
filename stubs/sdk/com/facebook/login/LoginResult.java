// Stand-in for a Facebook login result.
package com.facebook.login;

import com.facebook.AccessToken;

import java.util.Set;

/**
 * Only the access token can be read back.
 */
public class LoginResult {
    private final AccessToken mAccessToken;
    private final Set<String> mGrantedPermissions;

    public LoginResult(AccessToken accessToken, Set<String> grantedPermissions) {
        mAccessToken = accessToken;
        mGrantedPermissions = grantedPermissions;
    }

    public AccessToken getAccessToken() {
        return mAccessToken;
    }
}
