package com.qualatec.twschool.api.retrofit.persistentcookiejar;

import okhttp3.CookieJar;

/**
 * This interface represents a mutable {@link CookieJar} whose cookies can be cleared
 */
public interface ClearableCookieJar extends CookieJar {
    /**
     * Clear all cookies
     */
    void clear();

    /**
     * Clear all cookies with session expires set
     */
    void clearSession();
}
