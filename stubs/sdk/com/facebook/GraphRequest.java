// Stand-in for a Facebook Graph API request. Only "me" is answered, from the signed-in account of
// the token: id (the token's user id), email, first_name (the part of the email before "@") and
// name; the "fields" parameter picks which of them come back. The answer is delivered on the main
// thread.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject json, GraphResponse response);
    }

    private final AccessToken mToken;
    private final GraphJSONObjectCallback mCallback;
    private Bundle mParameters = new Bundle();

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        mToken = token;
        mCallback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback);
    }

    public Bundle getParameters() {
        return mParameters;
    }

    public void setParameters(Bundle parameters) {
        mParameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject json = me();
            if (mCallback != null) {
                mCallback.onCompleted(json, new GraphResponse(json));
            }
        });
    }

    private JSONObject me() {
        if (mToken == null) {
            return null;
        }
        String email = mToken.getEmail();
        String firstName = email.substring(0, Math.max(email.indexOf('@'), 0));
        JSONObject all = new JSONObject();
        JSONObject out = new JSONObject();
        try {
            all.put("id", mToken.getUserId());
            all.put("email", email);
            all.put("first_name", firstName);
            all.put("name", firstName);
            String fields = mParameters.getString("fields");
            if (fields == null) {
                return all;
            }
            out.put("id", mToken.getUserId());
            for (String field : fields.split(",")) {
                Object value = all.opt(field.trim());
                if (value != null) {
                    out.put(field.trim(), value);
                }
            }
        } catch (JSONException e) {
            return null;
        }
        return out;
    }
}
