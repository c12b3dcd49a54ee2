/*
 * Builds one shared OkHttp client and a RestService that is rebuilt whenever the base URL changes;
 * RestClient uses both. The client's PersistentCookieJar puts every response cookie into an
 * in-memory SetCookieCache. Those with an expiry are also written by SharedPrefsCookiePersistor,
 * which reloads them when the jar is created. On each request the jar drops expired cookies from
 * both stores and sends the ones matching the URL. identity() gives the key that cache and
 * preferences share.
 */
package com.qualatec.twschool.api.retrofit;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.qualatec.twschool.AppContext;
import com.qualatec.twschool.api.remote.TwNetApiUtils;
import com.qualatec.twschool.api.retrofit.persistentcookiejar.ClearableCookieJar;
import com.qualatec.twschool.api.retrofit.persistentcookiejar.cache.CookieCache;
import com.qualatec.twschool.api.retrofit.persistentcookiejar.persistence.CookiePersistor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 创建 Retrofit / OkHttp 实例。
 * 接口根地址：系统属性 "twschool.api.url"（有值时），否则为 TwNetApiUtils.API_URL 中 "%s" 之前的部分。
 * Cookie 由持久化的 CookieJar 管理（内存缓存 + SharedPreferences "CookiePersistence"）。
 */
public final class RestCreator {

    /**
     * Seconds, applied to connect, read and write alike.
     */
    private static final int TIME_OUT = 60;

    private RestCreator() {
    }

    /**
     * 接口根地址，以 "/" 结尾
     */
    public static String getBaseUrl() {
        // A non-empty system property wins. Otherwise API_URL is cut before its first "%s", so
        // "R%s.json" gives "R"; with no "%s" the whole string is used.
        String url = System.getProperty("twschool.api.url");
        if (TextUtils.isEmpty(url)) {
            String api = TwNetApiUtils.API_URL;
            int index = api.indexOf("%s");
            url = index >= 0 ? api.substring(0, index) : api;
        }
        url = url.trim();
        // Retrofit rejects a base URL that doesn't end in "/", so one is added. The value is
        // trimmed first so trailing spaces don't defeat that check.
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        return url;
    }

    public static OkHttpClient getOkHttpClient() {
        return OkHttpHolder.OK_HTTP_CLIENT;
    }

    /** Built anew when the root address changes (tests point it at a new stand-in server). */
    public static synchronized RestService getRestService() {
        // The URL is recomputed on every call. synchronized guards the two static fields below,
        // which are read and written only here.
        String url = getBaseUrl();
        if (sRestService == null || !url.equals(sRestServiceUrl)) {
            sRestService = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(OkHttpHolder.OK_HTTP_CLIENT)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .build().create(RestService.class);
            sRestServiceUrl = url;
        }
        return sRestService;
    }

    private static RestService sRestService;
    private static String sRestServiceUrl;

    /**
     * Holder class: the client, along with its cookie jar and the preferences load, is created
     * when this class is first used, not when RestCreator loads.
     */
    private static final class OkHttpHolder {
        private static final OkHttpClient OK_HTTP_CLIENT = new OkHttpClient.Builder()
                .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
                .cookieJar(new PersistentCookieJar(new SetCookieCache(),
                        new SharedPrefsCookiePersistor(AppContext.getInstance())))
                .build();
    }

    // ------------------------------------------------------------------ 持久化 Cookie

    /**
     * 同一 Cookie 的标识：名称、域、路径、secure、hostOnly 相同即视为同一个（新的替换旧的）。
     */
    private static String identity(Cookie cookie) {
        return (cookie.secure() ? "https" : "http") + "://" + cookie.domain() + cookie.path()
                + "|" + cookie.name() + "|" + cookie.hostOnly();
    }

    private static boolean isExpired(Cookie cookie) {
        // expiresAt is in epoch milliseconds and is compared against the wall clock.
        return cookie.expiresAt() < System.currentTimeMillis();
    }

    /**
     * 内存中的 Cookie 集合，同一标识只保留最新的一个。
     */
    static final class SetCookieCache implements CookieCache {

        private final Map<String, Cookie> cookies = new LinkedHashMap<String, Cookie>();

        @Override
        public synchronized void addAll(Collection<Cookie> newCookies) {
            for (Cookie cookie : newCookies) {
                String key = identity(cookie);
                // Removing first moves a replaced cookie to the end of the insertion order instead
                // of leaving it in its old slot.
                cookies.remove(key);
                cookies.put(key, cookie);
            }
        }

        @Override
        public synchronized void clear() {
            cookies.clear();
        }

        @Override
        public synchronized Iterator<Cookie> iterator() {
            // Iterates over a copy, so callers may remove entries while iterating, as
            // loadForRequest does.
            return new ArrayList<Cookie>(cookies.values()).iterator();
        }

        synchronized void remove(Cookie cookie) {
            cookies.remove(identity(cookie));
        }
    }

    /**
     * 持久 Cookie（带过期时间的）保存在 SharedPreferences 中，值为 Set-Cookie 文本。
     */
    static final class SharedPrefsCookiePersistor implements CookiePersistor {

        private static final String PREFS_NAME = "CookiePersistence";
        private final SharedPreferences sharedPreferences;

        SharedPrefsCookiePersistor(Context context) {
            sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }

        @Override
        public List<Cookie> loadAll() {
            List<Cookie> cookies = new ArrayList<Cookie>();
            for (Map.Entry<String, ?> entry : sharedPreferences.getAll().entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                if (!(value instanceof String)) {
                    continue;
                }
                int end = key.indexOf('|');
                // A key with no "|" after its first character, or whose prefix isn't a URL, is
                // skipped. Cookie.parse then reads the stored Set-Cookie text against that URL,
                // and values it cannot parse are dropped.
                HttpUrl url = end > 0 ? HttpUrl.parse(key.substring(0, end)) : null;
                Cookie cookie = url == null ? null : Cookie.parse(url, (String) value);
                if (cookie != null) {
                    cookies.add(cookie);
                }
            }
            return cookies;
        }

        @Override
        public void saveAll(Collection<Cookie> cookies) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            for (Cookie cookie : cookies) {
                // Uses the same key as the cache, so a newer cookie overwrites the stored one.
                // apply() writes asynchronously.
                editor.putString(identity(cookie), cookie.toString());
            }
            editor.apply();
        }

        @Override
        public void removeAll(Collection<Cookie> cookies) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            for (Cookie cookie : cookies) {
                editor.remove(identity(cookie));
            }
            editor.apply();
        }

        @Override
        public void clear() {
            sharedPreferences.edit().clear().apply();
        }
    }

    /**
     * 可清除的持久化 CookieJar：响应中的 Cookie 放入缓存，带过期时间的同时写入持久层；
     * 请求时去掉已过期的 Cookie，只带上与请求地址匹配的，并把它们记在属性 "cookie" 中。
     */
    static final class PersistentCookieJar implements ClearableCookieJar {

        private final SetCookieCache cache;
        private final CookiePersistor persistor;

        PersistentCookieJar(SetCookieCache cache, CookiePersistor persistor) {
            this.cache = cache;
            this.persistor = persistor;
            // Persisted cookies are loaded at construction, so cookies from an earlier run are
            // sent as soon as the client exists.
            this.cache.addAll(persistor.loadAll());
        }

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            cache.addAll(cookies);
            List<Cookie> persistent = new ArrayList<Cookie>();
            for (Cookie cookie : cookies) {
                // Only cookies with an expiry go to storage; session cookies live in the cache
                // alone.
                if (cookie.persistent()) {
                    persistent.add(cookie);
                }
            }
            persistor.saveAll(persistent);
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> expired = new ArrayList<Cookie>();
            List<Cookie> valid = new ArrayList<Cookie>();
            StringBuilder header = new StringBuilder();
            for (Cookie cookie : cache) {
                // Expired cookies are dropped from the cache during iteration, which the copying
                // iterator allows, and then from storage in one edit.
                if (isExpired(cookie)) {
                    expired.add(cookie);
                    cache.remove(cookie);
                } else if (cookie.matches(url)) {
                    valid.add(cookie);
                    // Builds "name=value" pairs joined by "; ", such as a=1; b=2, from the cookies
                    // being sent.
                    header.append(header.length() > 0 ? "; " : "").append(cookie.name()).append('=').append(cookie.value());
                }
            }
            if (!expired.isEmpty()) {
                persistor.removeAll(expired);
            }
            // the session as the last request sent it ("" before a login): BrowserActivity hands it to its WebView
            AppContext.getInstance().setProperty("cookie", header.toString());
            return valid.isEmpty() ? Collections.<Cookie>emptyList() : valid;
        }

        @Override
        public synchronized void clearSession() {
            // Drops session cookies by rebuilding the cache from storage alone.
            cache.clear();
            cache.addAll(persistor.loadAll());
        }

        @Override
        public synchronized void clear() {
            // Removes every cookie from memory and from storage.
            cache.clear();
            persistor.clear();
        }
    }
}
