package com.qualatec.twschool.api.retrofit.persistentcookiejar.persistence;

import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;

/**
 * Interface for cookie persistance backend
 */
public interface CookiePersistor {
    /**
     * Loads all the persisted cookies
     *
     * @return All the persisted cookies
     */
    List<Cookie> loadAll();

    /**
     * Save a whole collection of cookies
     *
     * @param cookies Cookies to save
     */
    void saveAll(Collection<Cookie> cookies);

    /**
     * Remove a whole collection of cookies.
     *
     * @param cookies The cookies to be remove
     */
    void removeAll(Collection<Cookie> cookies);

    /**
     * Removes all persisted cookies
     */
    void clear();
}
