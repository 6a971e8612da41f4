// Stand-in for the Facebook SDK's callback manager: the handle LoginManager delivers a login
// result through to the callback registered with it.
package com.facebook;

public interface CallbackManager {
    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
            };
        }
    }
}
