// Stand-in for the okhttpfinal library (unserved): GET/POST/download over okhttp3, callbacks on the main thread.
package okhttpfinal;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class HttpRequest {
    // Failure codes for errors that carry no HTTP status.
    private static final int ERROR_IO = -1;
    private static final int ERROR_PARSE = -2;
    private static final Gson GSON = new Gson();

    private HttpRequest() {
    }

    /** Params go to the query string, UTF-8 encoded, in insertion order. */
    public static void get(String url, RequestParams params, BaseHttpRequestCallback callback) {
        StringBuilder sb = new StringBuilder(String.valueOf(url));
        char sep = url != null && url.indexOf('?') >= 0 ? '&' : '?';
        try {
            for (Part part : allParts(params)) {
                sb.append(sep).append(URLEncoder.encode(part.key, "UTF-8"))
                        .append('=').append(URLEncoder.encode(part.value, "UTF-8"));
                sep = '&';
            }
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
        execute(sb.toString(), null, params, callback);
    }

    /** Params go in a form-urlencoded body. */
    public static void post(String url, RequestParams params, BaseHttpRequestCallback callback) {
        FormBody.Builder body = new FormBody.Builder();
        for (Part part : allParts(params)) {
            body.add(part.key, part.value);
        }
        execute(url, body.build(), params, callback);
    }

    public static void download(String url, final File target, final FileDownloadCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        callback.onStart();
        Call call;
        try {
            call = OkHttpFinal.getInstance().client.newCall(new Request.Builder().url(url).build());
        } catch (RuntimeException e) {
            postDownloadEnd(main, callback, false);
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postDownloadEnd(main, callback, false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                boolean done = false;
                try {
                    ResponseBody body = response.body();
                    if (response.isSuccessful() && body != null) {
                        done = save(body, target, main, callback);
                    }
                } catch (IOException e) {
                    done = false;
                } finally {
                    response.close();
                }
                postDownloadEnd(main, callback, done);
            }
        });
    }

    private static boolean save(ResponseBody body, File target, Handler main, final FileDownloadCallback callback)
            throws IOException {
        File dir = target.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        long length = body.contentLength();
        long written = 0;
        long start = SystemClock.elapsedRealtime();
        int lastPercent = -1;
        byte[] buf = new byte[8192];
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(target);
        try {
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
                written += n;
                final int percent = length > 0 ? (int) (written * 100 / length) : 0;
                if (percent != lastPercent) {
                    lastPercent = percent;
                    long ms = Math.max(1, SystemClock.elapsedRealtime() - start);
                    final long speed = written * 1000 / ms;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onProgress(percent, speed);
                        }
                    });
                }
            }
        } finally {
            out.close();
        }
        return length < 0 || written == length;
    }

    private static void postDownloadEnd(Handler main, final FileDownloadCallback callback, final boolean done) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (done) {
                    callback.onDone();
                } else {
                    callback.onFailure();
                }
            }
        });
    }

    private static List<Part> allParts(RequestParams params) {
        List<Part> parts = new ArrayList<>(OkHttpFinal.getInstance().commonParams);
        if (params != null) {
            parts.addAll(params.parts);
        }
        return parts;
    }

    private static void execute(String url, FormBody body, RequestParams params,
                                final BaseHttpRequestCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        HttpCycleContext owner = params != null ? params.cycleContext : null;
        final HttpTaskHandler.Task task = HttpTaskHandler.getInstance().add(owner != null ? owner.getHttpTaskKey() : null);
        callback.onStart();
        Request request;
        try {
            Request.Builder builder = new Request.Builder().url(url).headers(OkHttpFinal.getInstance().commonHeaders);
            request = (body != null ? builder.post(body) : builder).build();
        } catch (RuntimeException e) {
            deliver(main, task, callback, false, null, ERROR_IO, String.valueOf(e.getMessage()));
            return;
        }
        Call call = OkHttpFinal.getInstance().client.newCall(request);
        task.call = call;
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(main, task, callback, false, null, ERROR_IO, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                String text;
                try {
                    ResponseBody rb = response.body();
                    text = rb != null ? rb.string() : "";
                } catch (IOException e) {
                    deliver(main, task, callback, false, null, ERROR_IO, String.valueOf(e.getMessage()));
                    return;
                } finally {
                    response.close();
                }
                if (!response.isSuccessful()) {
                    deliver(main, task, callback, false, null, response.code(), response.message());
                    return;
                }
                Type type = callback.responseType();
                Object result = text;
                if (type != String.class) {
                    try {
                        result = GSON.fromJson(text, type);
                    } catch (RuntimeException e) {
                        result = null;
                    }
                }
                if (result == null) {
                    deliver(main, task, callback, false, null, ERROR_PARSE, "parse error");
                } else {
                    deliver(main, task, callback, true, result, 0, null);
                }
            }
        });
    }

    /** Runs one of onSuccess/onFailure, then onFinish, on the main thread unless the task was cancelled. */
    private static void deliver(Handler main, final HttpTaskHandler.Task task, final BaseHttpRequestCallback callback,
                                final boolean ok, final Object result, final int code, final String msg) {
        main.post(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                if (task.cancelled) {
                    return;
                }
                HttpTaskHandler.getInstance().finish(task);
                if (ok) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailure(code, msg);
                }
                callback.onFinish();
            }
        });
    }
}
