/*
 * Wraps OkHttp and Gson for the app's JSON backend. post and get build a request to the configured
 * base URL with the cached token header, run it blocking and parse the body into a JsonObject.
 * isOk and msg read the code/msg envelope of those answers, and json builds flat string bodies.
 * register and findUserPasswordByOrder run a post inside AppExecutors.runNetworkIO and report
 * through their callback interfaces. The client and gson are shared with the other net classes.
 */
package com.cynemex.ai31_version2.net;

import com.cynemex.ai31_version2.net.common.vo.FindUserPasswordByOrderVO;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Calls to the account and config backend. Requests and answers are JSON; answers are
 * {"code":0,"msg":"...","data":...} with code 0 for success. The signed-in user's token goes in the
 * "token" header.
 */
public class HttpManager {
    /**
     * One client serves every call here and the streaming chat call, so OkHttp pools their
     * connections; the 60 s read time leaves room for slow answers.
     */
    public static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();
    /**
     * Package-visible so the login and config code parse data with the same instance.
     */
    static final Gson gson = new Gson();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static JsonObject post(String path, JsonObject body) throws IOException {
        return execute(postRequest(path, body));
    }

    /** A POST of the JSON body to the backend path, with the user's token. */
    public static Request postRequest(String path, JsonObject body) {
        // Builds the request without running it, so a caller can make its own Call and keep it for
        // cancelling.
        return request(path).post(RequestBody.create(JSON, body.toString())).build();
    }

    public static JsonObject get(String path) throws IOException {
        return execute(request(path).get().build());
    }

    /**
     * The token is read on each build, so a token saved by login goes out with the next request;
     * the path is appended as is, so it should begin with a slash.
     */
    private static Request.Builder request(String path) {
        return new Request.Builder().url(ServerConfig.baseUrl() + path)
                .addHeader("token", CacheUtils.getToken());
    }

    /**
     * Blocks the calling thread. The body is read fully before try-with-resources closes the
     * response. A body that isn't a JSON object throws, and the callers' catch blocks treat that
     * like a network failure.
     */
    private static JsonObject execute(Request request) throws IOException {
        try (Response response = client.newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    public static boolean isOk(JsonObject answer) {
        // A missing code counts as failure; only the number 0 is success.
        return answer.has("code") && answer.get("code").getAsInt() == 0;
    }

    public static String msg(JsonObject answer) {
        return answer.has("msg") && !answer.get("msg").isJsonNull() ? answer.get("msg").getAsString() : "";
    }

    /**
     * Takes alternating keys and values, e.g. json("a","1","b","2") gives {"a":"1","b":"2"}; an
     * odd count throws on the last key.
     */
    public static JsonObject json(String... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) o.addProperty(keyValues[i], keyValues[i + 1]);
        return o;
    }

    /** Registers a user; the callback gets a non-empty code on success, an empty one and a message on failure. */
    public static void register(String userName, String password, IRegisCallBack callBack) {
        AppExecutors.runNetworkIO(() -> {
            try {
                JsonObject answer = post("/api/user/register", json("userName", userName, "password", password));
                // Success is signalled by the non-empty code "0", not by anything in the backend's
                // data.
                if (isOk(answer)) callBack.callback("0", msg(answer));
                else callBack.callback("", msg(answer));
            } catch (Exception e) {
                // Any exception, parse errors included, ends in an empty code and a fixed retry
                // message.
                callBack.callback("", "网络异常，请重试");
            }
        });
    }

    /** Sets a new password for the user who paid the given order. */
    public static void findUserPasswordByOrder(String orderNo, String newPassword, IFindUserPasswordByOrderVO callBack) {
        AppExecutors.runNetworkIO(() -> {
            try {
                JsonObject answer = post("/api/user/resetPasswordByOrder", json("orderNo", orderNo, "password", newPassword));
                if (isOk(answer)) {
                    // data is mapped onto the VO, so only its userName field is read.
                    callBack.callbackIFindUserPasswordByOrderVO(gson.fromJson(answer.get("data"), FindUserPasswordByOrderVO.class));
                } else {
                    callBack.error(msg(answer));
                }
            } catch (Exception e) {
                callBack.error("网络异常，请重试");
            }
        });
    }

    public interface IRegisCallBack {
        void callback(String code, String msg);
    }

    public interface IFindUserPasswordByOrderVO {
        void callbackIFindUserPasswordByOrderVO(FindUserPasswordByOrderVO vo);

        void error(String msg);
    }
}
