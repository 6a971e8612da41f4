// Stand-in for Facebook login: a plain sign-in service. It signs in the one account named by the
// system property "meltara.facebook.account" (an email); with no account set the user is taken to
// have cancelled. The result reaches the callback registered with the given CallbackManager, on the
// main thread, after the call returns (as when the login screen closes).
package com.facebook.login;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.WeakHashMap;

public class LoginManager {
    public static final String ACCOUNT_PROPERTY = "meltara.facebook.account";

    private static LoginManager sInstance;

    private final Map<CallbackManager, FacebookCallback<LoginResult>> mCallbacks = new WeakHashMap<>();

    public static synchronized LoginManager getInstance() {
        if (sInstance == null) {
            sInstance = new LoginManager();
        }
        return sInstance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        mCallbacks.put(callbackManager, callback);
    }

    public void logInWithReadPermissions(Fragment fragment, CallbackManager callbackManager,
            Collection<String> permissions) {
        String account = System.getProperty(ACCOUNT_PROPERTY, "").trim();
        new Handler(Looper.getMainLooper()).post(() -> {
            FacebookCallback<LoginResult> callback = mCallbacks.get(callbackManager);
            if (callback == null) {
                return;
            }
            if (account.isEmpty()) {
                callback.onCancel();
            } else if (account.indexOf('@') <= 0) {
                callback.onError(new FacebookException("Not an email account: " + account));
            } else {
                AccessToken token = new AccessToken(account);
                AccessToken.setCurrentAccessToken(token);
                callback.onSuccess(new LoginResult(token, new LinkedHashSet<>(permissions)));
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
