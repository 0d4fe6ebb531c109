/*
 * Stores backend state in the private "net_cache" SharedPreferences. The stored data covers the
 * user name and password, the login tokens as Gson JSON, the configs as a JSON string map, and the
 * AI use count with the rights set. init must run before any other method, because every read and
 * write goes through sp. Login state lives in separate keys that exitLogin clears, while configs
 * survive sign-out. Writes use apply, so they return before reaching disk.
 */
package com.cynemex.ai31_version2.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.cynemex.ai31_version2.net.constants.FeatureEnum;
import com.cynemex.ai31_version2.net.constants.SysConfigEnum;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What the backend told the app, kept in SharedPreferences: the signed-in user's name and password,
 * the login tokens, the configs, and the user's AI use count and feature rights.
 */
public class CacheUtils {
    /**
     * Null until init runs; any method called earlier throws NullPointerException.
     */
    private static SharedPreferences sp;
    private static final Gson gson = new Gson();

    public static void init(Context context) {
        sp = context.getSharedPreferences("net_cache", Context.MODE_PRIVATE);
    }

    // ---- user name and password
    public static UserPassword getUserPassword() {
        UserPassword up = new UserPassword();
        // Unsaved values come back as empty strings, never null.
        up.userName = sp.getString("userName", "");
        up.password = sp.getString("password", "");
        return up;
    }

    public static void saveUserPassword(String userName, String password) {
        sp.edit().putString("userName", userName).putString("password", password).apply();
    }

    // ---- login tokens
    public static LoginData getLoginData() {
        // The "null" default makes Gson return null, so this returns null when nothing is saved.
        return gson.fromJson(sp.getString("loginData", "null"), LoginData.class);
    }

    public static void saveLoginData(LoginData data) {
        sp.edit().putString("loginData", gson.toJson(data)).apply();
    }

    /** The access token for backend calls, "" when signed out. */
    public static String getToken() {
        LoginData data = getLoginData();
        return data == null || data.token == null ? "" : data.token;
    }

    /**
     * True only when a refresh token exists and its expiry lies after now. For example, an expiry
     * of 0 or one already in the past gives false.
     */
    public static boolean isgetRefreshTokenValid() {
        LoginData data = getLoginData();
        return data != null && data.encryptedRefreshToken != null
                && data.refreshTokenExpire > System.currentTimeMillis();
    }

    /**
     * Removes the user and login keys plus the use count and rights, but keeps configs.
     */
    public static void exitLogin() {
        sp.edit().remove("userName").remove("password").remove("loginData")
                .remove("aiUseCount").remove("rights").apply();
    }

    // ---- configs
    public static void saveConfigs(Map<String, String> configs) {
        sp.edit().putString("configs", gson.toJson(configs)).apply();
    }

    /**
     * The JSON is parsed again on every call, and an empty map stands in when Gson returns null.
     */
    private static Map<String, String> configs() {
        Map<String, String> map = gson.fromJson(sp.getString("configs", "{}"),
                new TypeToken<Map<String, String>>() {}.getType());
        return map == null ? new HashMap<>() : map;
    }

    public static String getConfig(String key, String def) {
        String value = configs().get(key);
        return value == null ? def : value;
    }

    public static boolean getConfigBoolean(String key, boolean def) {
        String value = configs().get(key);
        // Only "true" in any case or "1" count as true. For example, "yes" gives false, and a
        // missing key gives def.
        return value == null ? def : ("true".equalsIgnoreCase(value) || "1".equals(value));
    }

    /** Pay is needed unless the backend's config says otherwise. */
    public static boolean isNeedPay() {
        // Defaults to true, so pay is required until the backend stores this key with a false
        // value.
        return getConfigBoolean(SysConfigEnum.AITOOL_NEED_PAY.getKeyName(), true);
    }

    // ---- use count and rights of the signed-in user
    public static void saveUseInfo(int aiUseCount, List<String> rights) {
        // The rights are copied into a new HashSet, and a null list is stored as an empty set.
        sp.edit().putInt("aiUseCount", aiUseCount)
                .putStringSet("rights", rights == null ? new HashSet<>() : new HashSet<>(rights)).apply();
    }

    public static int getAiUseCount() {
        // Returns 0 when nothing was saved or after exitLogin.
        return sp.getInt("aiUseCount", 0);
    }

    public static boolean canUse(FeatureEnum feature) {
        Set<String> rights = sp.getStringSet("rights", new HashSet<>());
        // Matching uses the enum constant's name. For example, AI_TOOL matches the stored string
        // "AI_TOOL", and there are no rights after exitLogin.
        return rights.contains(feature.name());
    }

    /**
     * The fields are private and have no setters; only getUserPassword, as the enclosing class,
     * fills them.
     */
    public static class UserPassword {
        private String userName;
        private String password;

        public String getUserName() {
            return userName;
        }

        public String getPassword() {
            return password;
        }
    }

    /** Tokens as the backend hands them out; expiries in epoch milliseconds. */
    public static class LoginData {
        public String token;
        public long tokenExpire;
        public String encryptedRefreshToken;
        public long refreshTokenExpire;
    }
}
