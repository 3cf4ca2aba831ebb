package app.sync;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Makes one HTTP call off the main thread and hands its outcome to an {@link HttpCallback} on the
 * main thread, with the body already read.
 * The system property {@code lyrics.server} (for example http://127.0.0.1:8080) replaces the
 * scheme, host and port of every requested address; unset, the address is called as it is.
 */
public class HttpClient {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final HttpCallback callback;
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    public HttpClient(HttpCallback callback) {
        this.callback = callback;
    }

    /**
     * @param url     the address to call
     * @param body    sent with POST; null makes a GET
     * @param timeout the whole call's time limit in seconds; 0 sets none
     */
    public void request(String url, @Nullable RequestBody body, int timeout) {
        HttpUrl address = HttpUrl.get(url);
        String server = System.getProperty("lyrics.server");
        if (server != null) {
            HttpUrl to = HttpUrl.get(server);
            address = address.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build();
        }
        Request request = new Request.Builder().url(address).method(body == null ? "GET" : "POST", body).build();
        OkHttpClient client = CLIENT.newBuilder().callTimeout(timeout, TimeUnit.SECONDS).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                mainThread.post(() -> callback.onFailure(e));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                try (ResponseBody received = response.body()) {
                    ResponseBody read = ResponseBody.create(received.bytes(), received.contentType());
                    Response done = response.newBuilder().body(read).build();
                    mainThread.post(() -> {
                        try {
                            callback.onResponse(done);
                        } catch (IOException e) {
                            callback.onFailure(e);
                        }
                    });
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        });
    }

    /** Receives a call's outcome on the main thread. */
    public interface HttpCallback {
        void onFailure(IOException e);

        void onResponse(Response response) throws IOException;
    }
}
