package api;

import com.cynemex.ai31_version2.MyApplication;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Client of the PPT service. Every call carries the headers appId, timestamp (seconds) and signature
 * (see SignUtil) and returns the answer's JSON text: {"flag":..,"code":0,"desc":"..","data":..}.
 */
public class ApiClient {
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    private final String baseUrl;
    /** The last call, so the caller can cancel it. */
    public Call call;

    public ApiClient(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /** Outline from a topic or a text. */
    public String createOutlineFromStyle(String appId, String timestamp, String signature, String query) throws IOException {
        RequestBody body = new FormBody.Builder().add("query", query == null ? "" : query)
                .add("language", language()).build();
        return execute(request("/api/aippt/createOutline", appId, timestamp, signature).post(body));
    }

    /** Outline from an uploaded document. */
    public String createOutlineFromCache(String appId, String timestamp, String signature, File file) throws IOException {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("fileName", file.getName())
                .addFormDataPart("language", language())
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        return execute(request("/api/aippt/createOutlineByDoc", appId, timestamp, signature).post(body));
    }

    /** The outline language picked on the Create tab (cn, en, ja, ...). */
    private static String language() {
        return Objects.toString(MyApplication.getInstance().languageCode, "cn");
    }

    /** Templates, filtered by style, colour and industry ("" or null = any). */
    public String themeList(String appId, String timestamp, String signature, String style, String color, String industry) throws IOException {
        HttpUrl url = HttpUrl.parse(baseUrl + "/api/aippt/themeList").newBuilder()
                .addQueryParameter("style", style == null ? "" : style)
                .addQueryParameter("color", color == null ? "" : color)
                .addQueryParameter("industry", industry == null ? "" : industry)
                .build();
        return execute(headers(new Request.Builder().url(url), appId, timestamp, signature).get());
    }

    /** Starts building a PPT from the (edited) outline with a template; the answer holds the sid. */
    public String createPptByOutline(String appId, String timestamp, String signature, String query, String outlineJson, String templateId) throws IOException {
        JsonObject json = new JsonObject();
        json.addProperty("query", query == null ? "" : query);
        json.add("outline", JsonParser.parseString(outlineJson));
        json.addProperty("templateId", templateId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        return execute(request("/api/aippt/createPptByOutline", appId, timestamp, signature).post(body));
    }

    /** Progress of the PPT with this sid: data.process 0..100, then data.pptUrl. */
    public String checkProgress(String appId, String timestamp, String signature, String sid) throws IOException {
        HttpUrl url = HttpUrl.parse(baseUrl + "/api/aippt/progress").newBuilder()
                .addQueryParameter("sid", sid).build();
        return execute(headers(new Request.Builder().url(url), appId, timestamp, signature).get());
    }

    private Request.Builder request(String path, String appId, String timestamp, String signature) {
        return headers(new Request.Builder().url(baseUrl + path), appId, timestamp, signature);
    }

    private Request.Builder headers(Request.Builder builder, String appId, String timestamp, String signature) {
        return builder.addHeader("appId", appId).addHeader("timestamp", timestamp).addHeader("signature", signature);
    }

    private String execute(Request.Builder builder) throws IOException {
        call = client.newCall(builder.build());
        try (Response response = call.execute()) {
            return response.body().string();
        }
    }
}
