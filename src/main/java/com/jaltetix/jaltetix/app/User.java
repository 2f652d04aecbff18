/*
 * Holds the signed-in user as a lazily loaded singleton: the first call to current() reads it from
 * TaDbValue under "user" or creates an empty one, and later calls return that same object. Setting
 * the token writes the whole object back, so the login state persists.
 */
package com.jaltetix.jaltetix.app;

import com.google.gson.reflect.TypeToken;
import com.jaltetix.jaltetix.app.database.TaDbValue;

public class User {

    private static volatile User SINGLE_INSTANCE;
    private static final Object lock = new Object();

    public static User current() {
        // Double-checked locking: the volatile read lets the common path skip the lock, and the
        // second read inside the lock stops two threads from each loading a user.
        User result = SINGLE_INSTANCE;
        if (result == null) {
            synchronized (lock) {
                result = SINGLE_INSTANCE;
                if (result == null) {
                    result = TaDbValue.get("user", new TypeToken<User>(){});
                    if (result == null) {
                        result = new User();
                    }
                    SINGLE_INSTANCE = result;
                }
            }
        }
        return result;
    }

    private String authToken;

    User() {
    }

    public boolean isLoggedIn() {
        return authToken != null;
    }

    public void setAuthToken(String token){
        this.authToken = token;
        TaDbValue.set("user", this);
    }

    public String getAuthToken(){
        return authToken;
    }
}
