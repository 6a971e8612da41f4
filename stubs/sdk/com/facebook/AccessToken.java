// Stand-in for a Facebook access token, issued by the sign-in stand-in (login.LoginManager).
// The token string is "fb-token-<email>"; the user id is the same string.
package com.facebook;

public final class AccessToken {
    private static AccessToken sCurrent;

    private final String mToken;
    private final String mEmail;

    public AccessToken(String email) {
        mEmail = email;
        mToken = "fb-token-" + email;
    }

    public String getToken() {
        return mToken;
    }

    public String getUserId() {
        return mToken;
    }

    /** The account this token was issued for. */
    public String getEmail() {
        return mEmail;
    }

    public static synchronized void setCurrentAccessToken(AccessToken token) {
        sCurrent = token;
    }
}
