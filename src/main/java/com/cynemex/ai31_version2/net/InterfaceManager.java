/*
 * Groups account calls under LoginNet. Configs are fetched from the backend into CacheUtils, and
 * account deletion posts to the backend and reports through an EventBus DeleteUserEvent.
 * loadConfigsSync blocks and is also used by the login flow; the other calls hand their work to
 * AppExecutors.runNetworkIO.
 */
package com.cynemex.ai31_version2.net;

import com.cynemex.ai31_version2.net.event.DeleteUserEvent;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.Map;

public class InterfaceManager {

    /** Configs and account deletion. */
    public static class LoginNet {

        public static void loadConfigs() {
            // Errors are only printed; the cached configs stay as they were.
            AppExecutors.runNetworkIO(() -> {
                try {
                    loadConfigsSync();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }

        static void loadConfigsSync() throws IOException {
            JsonObject answer = HttpManager.get("/api/config/list");
            if (HttpManager.isOk(answer)) {
                // data must be a flat object of string values; a failed answer leaves the cache
                // untouched.
                Map<String, String> configs = HttpManager.gson.fromJson(answer.get("data"),
                        new TypeToken<Map<String, String>>() {}.getType());
                CacheUtils.saveConfigs(configs);
            }
        }

        /** Deletes the signed-in account; the backend checks the password. */
        public static void logoutAccount(String password) {
            delete(HttpManager.json("password", password));
        }

        /** One-key login variant: the backend checks the phone number, which is the user name. */
        public static void logoutAccountByPhone() {
            // Sends the cached user name, which this flow treats as the phone number.
            delete(HttpManager.json("phone", CacheUtils.getUserPassword().getUserName()));
        }

        private static void delete(JsonObject body) {
            AppExecutors.runNetworkIO(() -> {
                try {
                    JsonObject answer = HttpManager.post("/api/user/delete", body);
                    // The local login is cleared only when the backend accepted. The event is
                    // posted either way, with the backend's message.
                    if (HttpManager.isOk(answer)) CacheUtils.exitLogin();
                    EventBus.getDefault().post(new DeleteUserEvent(HttpManager.isOk(answer), HttpManager.msg(answer)));
                } catch (Exception e) {
                    EventBus.getDefault().post(new DeleteUserEvent(false, "网络异常，请重试"));
                }
            });
        }
    }
}
