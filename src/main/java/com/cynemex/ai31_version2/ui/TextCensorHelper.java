/*
 * Screens user text before it is accepted: first against a blocked-word list read from cached
 * config, then, when a config switch turns it on, against a remote text-censor service. Both local
 * outcomes (a blocked word found, or the remote check turned off) call back at once on the
 * caller's thread. The remote path runs requestCensor on a network thread and posts each outcome
 * back with AppExecutors.runOnUi. The service reply goes through handleResponse, which uses
 * getErrorMessage to turn error codes into user-facing text. onSucceed carries either the service
 * conclusion, the fixed "合规" text, or the prompt asking the user to change the input, so callers
 * must read the message itself to tell these apart.
 */
package com.cynemex.ai31_version2.ui;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.cynemex.ai31_version2.net.AppExecutors;
import com.cynemex.ai31_version2.net.CacheUtils;
import com.cynemex.ai31_version2.net.ai.AiInterface;
import com.cynemex.ai31_version2.net.constants.SysConfigEnum;
import com.cynemex.ai31_version2.util.CommonUtils;

import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class TextCensorHelper {
    /**
     * Connect and read are each capped at 10 seconds, so a stalled censor call ends in the
     * exception path within about that time instead of holding the network thread.
     */
    public static final OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS);

    /**
     * Built once and shared by every check, so all requests reuse one client and its connection
     * pool.
     */
    public static final OkHttpClient client = clientBuilder.build();

    public static void checkText(Context context, String content, TextCensorCallback callback) {
        // An empty default means a missing config entry skips the local blocked-word check
        // entirely.
        String blackWords = CacheUtils.getConfig(SysConfigEnum.AITOOL_BLACK_WORDS.getKeyName(), "");
        if (!TextUtils.isEmpty(blackWords)) {
            boolean blackContent = CommonUtils.containsBlackWords(content, blackWords);
            if (blackContent) {
                callback.onSucceed("您输入的内容中包含敏感词，请修改后输入");
                return;
            }
        }
        // The switch defaults to false, so without that config entry no network request is made
        // and every text that passed the local check is reported through onSucceed.
        if (!CacheUtils.getConfigBoolean(SysConfigEnum.AITOOL_ENABLE_TEXTCENSOR.getKeyName(), false)) {
            callback.onSucceed("合规");
            return;
        }
        // The blocking HTTP call below must not run on the caller's thread, so it is handed to the
        // network executor.
        AppExecutors.runNetworkIO(() -> {
            requestCensor(callback, content);
        });
    }

    public static void requestCensor(TextCensorCallback callback, String content) {
        try {
            // The token is taken from the return value; the result-type callback is passed in but
            // not relied on here.
            final String token = AiInterface.getToken("CENSOR", (resultType) -> {
                onTokenResult(resultType);
            });
            // An empty or null token means no request is sent; the failure still reaches the
            // callback on the UI thread with code -1.
            if (TextUtils.isEmpty(token)) {
                AppExecutors.runOnUi(() -> {
                    reportTokenError(callback);
                });
                return;
            }
            // The text is form-encoded so that characters like '&' or '+' reach the service intact
            RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"),
                    "text=" + URLEncoder.encode(String.valueOf(content), "UTF-8"));
            Request request = new Request.Builder()
                    .url(com.cynemex.ai31_version2.net.ServerConfig.baseUrl() + "/rest/2.0/solution/v1/text_censor/v2/user_defined?access_token=" + token)
                    .method("POST", body)
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .addHeader("Accept", "application/json")
                    .build();
            LogUtils.dTag("TextCensor","body：" + content);
            Response response = client.newCall(request).execute();
            // Reads the whole body into memory; a body that is not JSON makes the JSONObject
            // constructor below throw, which the catch block reports.
            String responseStr = response.body().string();
            LogUtils.dTag("TextCensor","response：" + responseStr);
            JSONObject jsonResult = new JSONObject(responseStr);
            // Parsing is done on the network thread and only the parsed object is handed to the UI
            // thread.
            AppExecutors.runOnUi(() -> {
                handleResponse(jsonResult, callback);
            });
        } catch (Exception e) {
            e.printStackTrace();
            AppExecutors.runOnUi(() -> {
                reportException(callback, e);
            });
        }
    }

    /**
     * The presence of error_code alone picks the branch; without it, a missing conclusion field
     * gives an empty string through optString.
     */
    public static void handleResponse(JSONObject response, TextCensorCallback callback) {
        if (response.has("error_code")) {
            callback.onError(response.optInt("error_code"), getErrorMessage(response.optInt("error_code"), response.optString("error_msg")));
        } else {
            callback.onSucceed(response.optString("conclusion"));
        }
    }

    public static void reportException(TextCensorCallback callback, Exception e) {
        // The message passed on may be null when the exception carries none.
        callback.onError(-1, e.getMessage());
    }

    // The token request result is not used here
    public static void onTokenResult(int resultType) {
    }

    public static void reportTokenError(TextCensorCallback callback) {
        callback.onError(-1, "获取Token失败，请重试");
    }

    /**
     * Maps known service error codes to fixed messages; codes 1 and 216500 share the same text.
     * Any other code falls back to the service's own error_msg, so a code of 5 returns whatever
     * the response put in error_msg, possibly an empty string.
     */
    public static String getErrorMessage(int errorCode, String errorMsg) {
        if (errorCode == 1) {
            return "服务器内部错误，请重试请求";
        } else if (errorCode == 2) {
            return "服务暂不可用，请重试请求";
        } else if (errorCode == 3) {
            return "调用的API不存在";
        } else if (errorCode == 4) {
            return "集群超限额";
        } else if (errorCode == 6) {
            return "没有接口权限";
        } else if (errorCode == 17) {
            return "每天流量超限额";
        } else if (errorCode == 18) {
            return "QPS超限额";
        } else if (errorCode == 19) {
            return "请求总量超限额";
        } else if (errorCode == 100) {
            return "无效参数";
        } else if (errorCode == 110) {
            return "Access Token失效";
        } else if (errorCode == 111){
            return "Access token过期";
        } else if (errorCode == 216015){
            return "模块关闭";
        } else if (errorCode == 216100){
            return "非法参数";
        } else if (errorCode == 216101){
            return "参数数量不够";
        } else if (errorCode == 216102){
            return "业务不支持";
        } else if (errorCode == 216103){
            return "参数太长";
        } else if (errorCode == 216110){
            return "AppID不存在";
        } else if (errorCode == 216111){
            return "非法用户ID";
        } else if (errorCode == 216200){
            return "空的图片";
        } else if (errorCode == 216201){
            return "图片格式错误";
        } else if (errorCode == 216202){
            return "图片大小错误";
        } else if (errorCode == 216300){
            return "DB错误";
        } else if (errorCode == 216400){
            return "后端系统错误";
        } else if (errorCode == 216401){
            return "业务层内部错误，请重试请求";
        } else if (errorCode == 216500){
            return "服务器内部错误，请重试请求";
        } else {
            return errorMsg;
        }
    }

    /**
     * Receives exactly one call per check, on the UI thread for the remote path or on the caller's
     * thread for the local outcomes.
     */
    public interface TextCensorCallback {
        void onSucceed(String msg);

        void onError(int errorCode, String errorMsg);
    }
}
