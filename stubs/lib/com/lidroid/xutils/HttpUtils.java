// Stands in for xUtils 2 (com.lidroid.xutils): HttpUtils.send, handed on to OkHttp, with the Apache cookie store.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpUtils {

    private static final OkHttpClient BASE = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private CookieStore cookieStore;

    public HttpUtils configCookieStore(CookieStore cookieStore) {
        this.cookieStore = cookieStore;
        return this;
    }

    public void send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callBack) {
        send(method, url, null, callBack);
    }

    /** Sends on OkHttp's threads; the callbacks come back on the main thread. */
    public void send(HttpRequest.HttpMethod method, String url, RequestParams params, final RequestCallBack<String> callBack) {
        callBack.onStart();
        Request request;
        try {
            Request.Builder builder = new Request.Builder().url(url);
            if (method == HttpRequest.HttpMethod.POST) builder.post(body(params));
            request = builder.build();
        } catch (IllegalArgumentException e) {
            callBack.onFailure(new HttpException(0, e.getMessage(), e), e.getMessage());
            return;
        }
        OkHttpClient client = cookieStore == null ? BASE : BASE.newBuilder().cookieJar(new StoreJar(cookieStore)).build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                fail(callBack, new HttpException(0, e.getMessage(), e));
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) {
                try {
                    final int code = response.code();
                    final String text = response.body().string();
                    if (code >= 300) {
                        fail(callBack, new HttpException(code, response.message(), null));
                        return;
                    }
                    MAIN.post(() -> {
                        callBack.onLoading(text.length(), text.length(), false);
                        callBack.onSuccess(new ResponseInfo<>(text, code));
                    });
                } catch (IOException e) {
                    fail(callBack, new HttpException(0, e.getMessage(), e));
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void fail(final RequestCallBack<String> callBack, final HttpException error) {
        MAIN.post(() -> callBack.onFailure(error, error.getMessage()));
    }

    /** A form body, or a multipart body as soon as one of the fields is a file. */
    private static RequestBody body(RequestParams params) {
        List<Object[]> fields = params == null ? new ArrayList<Object[]>() : params.getBodyParams();
        boolean multipart = false;
        for (Object[] field : fields) multipart |= field[1] instanceof File;
        if (!multipart) {
            FormBody.Builder form = new FormBody.Builder();
            for (Object[] field : fields) form.add((String) field[0], field[1] == null ? "" : (String) field[1]);
            return form.build();
        }
        MultipartBody.Builder parts = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Object[] field : fields) {
            if (field[1] instanceof File) {
                File file = (File) field[1];
                parts.addFormDataPart((String) field[0], file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file));
            } else {
                parts.addFormDataPart((String) field[0], field[1] == null ? "" : (String) field[1]);
            }
        }
        return parts.build();
    }

    /** Hands the Apache store's cookies to OkHttp and keeps the ones the server sets. */
    private static final class StoreJar implements CookieJar {
        private final CookieStore store;

        StoreJar(CookieStore store) {
            this.store = store;
        }

        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            for (Cookie c : cookies) {
                BasicClientCookie cookie = new BasicClientCookie(c.name(), c.value());
                cookie.setDomain(c.domain());
                cookie.setPath(c.path());
                cookie.setSecure(c.secure());
                if (c.persistent()) cookie.setExpiryDate(new Date(c.expiresAt()));
                store.addCookie(cookie);
            }
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> cookies = new ArrayList<>();
            Date now = new Date();
            for (org.apache.http.cookie.Cookie c : store.getCookies()) {
                if (c.isExpired(now)) continue;
                String domain = c.getDomain() != null ? c.getDomain() : url.host();
                Cookie cookie = new Cookie.Builder().name(c.getName()).value(c.getValue())
                        .domain(domain.startsWith(".") ? domain.substring(1) : domain)
                        .path(c.getPath() != null ? c.getPath() : "/").build();
                if (cookie.matches(url)) cookies.add(cookie);
            }
            return cookies;
        }
    }
}
