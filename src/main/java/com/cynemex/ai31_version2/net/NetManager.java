/*
 * Runs the login flows on AppExecutors.runNetworkIO and reports each login outcome as an
 * AutoLoginEvent on EventBus. A password or refresh-token login that succeeds goes through
 * loggedIn. It stores the login data, then blocks to reload configs and the use info before
 * posting success. A refused refresh clears the local login. loadUseInfoSync blocks and can also
 * be called alone to update the use count and rights.
 */
package com.cynemex.ai31_version2.net;

import android.app.Activity;

import com.cynemex.ai31_version2.net.event.AutoLoginEvent;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Login: by name and password, by refresh token, or by a one-key token. Each ends in an AutoLoginEvent. */
public class NetManager {

    public static void logNet(String userName, String password) {
        AppExecutors.runNetworkIO(() -> {
            try {
                JsonObject answer = HttpManager.post("/api/user/login",
                        HttpManager.json("userName", userName, "password", password));
                if (HttpManager.isOk(answer)) {
                    // Credentials are cached only after the backend accepted them.
                    CacheUtils.saveUserPassword(userName, password);
                    loggedIn(answer);
                } else {
                    EventBus.getDefault().post(new AutoLoginEvent(false, HttpManager.msg(answer)));
                }
            } catch (Exception e) {
                EventBus.getDefault().post(new AutoLoginEvent(false, "网络异常，请重试"));
            }
        });
    }

    public static void refreshToken(String refreshToken) {
        AppExecutors.runNetworkIO(() -> {
            try {
                JsonObject answer = HttpManager.post("/api/user/refreshToken",
                        HttpManager.json("refreshToken", refreshToken));
                if (HttpManager.isOk(answer)) {
                    loggedIn(answer);
                } else {
                    // A refused refresh token ends the session: the login is cleared, and configs
                    // are reloaded without a token in a separate task.
                    CacheUtils.exitLogin();
                    InterfaceManager.LoginNet.loadConfigs();
                    EventBus.getDefault().post(new AutoLoginEvent(false, HttpManager.msg(answer)));
                }
            } catch (Exception e) {
                EventBus.getDefault().post(new AutoLoginEvent(false, "网络异常，请重试"));
            }
        });
    }

    /** One-key (carrier) login is not available here: no carrier service stands behind the token. */
    public static void logNetSingle(String token, Activity activity) {
        // Posts a failure at once on the caller's thread; token and activity are not used.
        EventBus.getDefault().post(new AutoLoginEvent(false, "一键登录不可用，请使用账号密码登录"));
    }

    /** Stores the tokens, then loads the configs and the user's use count and rights. */
    private static void loggedIn(JsonObject answer) throws IOException {
        // Order matters here. The login data with the token is saved first, because the next
        // requests read the token header when they are built. Success is posted only after both
        // loads returned.
        CacheUtils.saveLoginData(HttpManager.gson.fromJson(answer.get("data"), CacheUtils.LoginData.class));
        InterfaceManager.LoginNet.loadConfigsSync();
        loadUseInfoSync();
        EventBus.getDefault().post(new AutoLoginEvent(true, HttpManager.msg(answer)));
    }

    /** Fetches the signed-in user's AI use count and feature rights into CacheUtils (blocking). */
    public static void loadUseInfoSync() throws IOException {
        // Without a token the request is skipped and the cached use info is left as is.
        if (CacheUtils.getToken().isEmpty()) return;
        JsonObject answer = HttpManager.get("/api/user/useInfo");
        if (!HttpManager.isOk(answer)) return;
        JsonObject data = answer.getAsJsonObject("data");
        List<String> rights = new ArrayList<>();
        JsonArray array = data.getAsJsonArray("rights");
        // rights must be an array of strings, e.g. ["x","y"] becomes a two-element list in the
        // same order.
        for (int i = 0; i < array.size(); i++) rights.add(array.get(i).getAsString());
        CacheUtils.saveUseInfo(data.get("aiUseCount").getAsInt(), rights);
    }
}
