package com.qualatec.twschool.api.retrofit.persistentcookiejar.cache;

import java.util.Collection;

import okhttp3.Cookie;

/**
 * Interface for cookie cache backend
 */
public interface CookieCache extends Iterable<Cookie> {

    /**
     * Add a whole collection of cookies to the cache
     *
     * @param cookies Collection of cookies Cookies to add
     */
    void addAll(Collection<Cookie> cookies);

    /**
     * Clear the cache
     */
    void clear();

}
