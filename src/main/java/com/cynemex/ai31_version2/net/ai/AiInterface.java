package com.cynemex.ai31_version2.net.ai;

import android.app.Activity;

import com.cynemex.ai31_version2.net.AppExecutors;
import com.cynemex.ai31_version2.net.HttpManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;
import okio.BufferedSource;

/** The AI text service: streamed answers, content audit, service tokens, and event counts. */
public class AiInterface {
    /** The streaming call in flight, so a screen can cancel it. */
    public static Call mCall;

    /** Checks the text against the service's word list; the callback (on a worker thread) gets 1 passed, -1 rejected, -2 audit error. */
    public static void contextAudit(String content, IAuditCallBack callBack) {
        AppExecutors.runNetworkIO(() -> {
            int result = -2;
            try {
                JsonObject answer = HttpManager.post("/api/ai/audit", HttpManager.json("content", content));
                if (HttpManager.isOk(answer)) result = answer.getAsJsonObject("data").get("result").getAsInt();
            } catch (Exception e) {
                e.printStackTrace();
            }
            callBack.onResult(result);
        });
    }

    /**
     * Asks for an answer to sendData. The service streams it as lines of {"content":"piece"}; each piece
     * goes to onSucceed(1, piece), then the whole text to onSucceed(2, text) and onComplete(), all on the
     * main thread.
     */
    public static void requestResponse(Activity activity, String sendData, String extra, Listener listener) {
        Call call = HttpManager.client.newCall(
                HttpManager.postRequest("/api/ai/chat", HttpManager.json("content", sendData, "extra", extra)));
        mCall = call;
        AppExecutors.runNetworkIO(() -> {
            try (Response response = call.execute()) {
                if (!response.isSuccessful()) {
                    int code = response.code();
                    String msg = response.body().string();
                    AppExecutors.runOnUi(() -> listener.onError(code, msg));
                    return;
                }
                StringBuilder all = new StringBuilder();
                BufferedSource source = response.body().source();
                String line;
                while ((line = source.readUtf8Line()) != null) {
                    if (line.isEmpty()) continue;
                    String piece = JsonParser.parseString(line).getAsJsonObject().get("content").getAsString();
                    all.append(piece);
                    AppExecutors.runOnUi(() -> listener.onSucceed(1, piece));
                }
                String text = all.toString();
                AppExecutors.runOnUi(() -> {
                    listener.onSucceed(2, text);
                    listener.onComplete();
                });
            } catch (IOException e) {
                if (!call.isCanceled()) AppExecutors.runOnUi(() -> listener.onError(-1, "connection error: " + e.getMessage()));
            }
        });
    }

    /** Gets an access token for a service of the given type (blocking). Returns "" on failure. */
    public static String getToken(String type, ITokenCallBack callBack) {
        try {
            JsonObject answer = HttpManager.post("/api/ai/token", HttpManager.json("type", type));
            if (HttpManager.isOk(answer)) {
                callBack.onResult(1);
                return answer.getAsJsonObject("data").get("token").getAsString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        callBack.onResult(-1);
        return "";
    }

    /** Counts an event with the backend; counted for the signed-in user too. */
    public static void sendCounts(String event) {
        AppExecutors.runNetworkIO(() -> {
            try {
                HttpManager.post("/api/event/count", HttpManager.json("event", event));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public interface Listener {
        void onError(int errorCode, String errorInfo);

        /** statusCode 0/1: a streamed piece; other: the final text. */
        void onSucceed(int statusCode, String result);

        void onComplete();

        void onToLongError();
    }

    public interface IAuditCallBack {
        void onResult(int result);
    }

    public interface ITokenCallBack {
        void onResult(int resultType);
    }
}
