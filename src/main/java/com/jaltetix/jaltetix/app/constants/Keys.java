/*
 * String constants used as keys for values kept in the database.
 */
package com.jaltetix.jaltetix.app.constants;

public class Keys {

    // Database
    public static final String DB_USER = "user";
    public static final String DB_INTERSTITIAL_TRACKER = "interstitial_tracker";
    public static final String DB_LOGIN_PROVIDER_OBJECT = "login_provider_object";
    public static final String DB_LAST_EMAIL = "last_login_email";
}
