// Stand-in for RxHttp (com.rxjava.rxhttp), whose RxHttp class its own annotation processor generates
// and which no registry serves in that form: a form POST (or a GET with the params as its query) on
// OkHttp (on the client that init gives, with its interceptors), answered as an RxJava 2 Observable of
// the body text or of the body parsed with Gson. A status other than 2xx is an error.
package rxhttp.wrapper.param;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RxHttp {
    private static volatile OkHttpClient client = new OkHttpClient();
    private static final Gson GSON = new Gson();
    private final String url;
    private final FormBody.Builder form = new FormBody.Builder();
    private final HttpUrl.Builder query;

    private RxHttp(String url, boolean get) {
        this.url = url;
        query = get ? HttpUrl.get(url).newBuilder() : null;
    }

    public static void init(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    public static RxHttp postForm(String url) {
        return new RxHttp(url, false);
    }

    public static RxHttp get(String url) {
        return new RxHttp(url, true);
    }

    public RxHttp add(String key, Object value) {
        if (value != null) {
            if (query != null) {
                query.addQueryParameter(key, String.valueOf(value));
            } else {
                form.add(key, String.valueOf(value));
            }
        }
        return this;
    }

    public RxHttp add(Map<String, ?> params) {
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            if (entry.getKey() != null) {
                add(entry.getKey(), entry.getValue());
            }
        }
        return this;
    }

    public Observable<String> asString() {
        return Observable.fromCallable(() -> {
            Request request = query != null ? new Request.Builder().url(query.build()).build()
                    : new Request.Builder().url(url).post(form.build()).build();
            try (Response response = client.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                return response.body().string();
            }
        }).subscribeOn(Schedulers.io());
    }

    public <T> Observable<T> asObject(Class<T> type) {
        return asString().map(body -> GSON.fromJson(body, type));
    }
}
