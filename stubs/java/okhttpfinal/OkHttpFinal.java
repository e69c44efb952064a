// Stand-in for the okhttpfinal library (unserved): holds the OkHttpClient and the common params/headers.
package okhttpfinal;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class OkHttpFinal {
    private static final OkHttpFinal INSTANCE = new OkHttpFinal();

    // Used as is until init is called.
    OkHttpClient client = new OkHttpClient();
    List<Part> commonParams = new ArrayList<>();
    Headers commonHeaders = new Headers.Builder().build();

    public static OkHttpFinal getInstance() {
        return INSTANCE;
    }

    public void init(OkHttpFinalConfiguration config) {
        // No proxy is set, so the JVM proxy settings apply through the default ProxySelector.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(config.timeout, TimeUnit.MILLISECONDS)
                .readTimeout(config.timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(config.timeout, TimeUnit.MILLISECONDS)
                .cache(config.cache);
        if (config.interceptors != null) {
            for (Interceptor interceptor : config.interceptors) {
                builder.addInterceptor(interceptor);
            }
        }
        client = builder.build();
        commonParams = config.commonParams != null ? config.commonParams : new ArrayList<Part>();
        commonHeaders = config.commonHeaders != null ? config.commonHeaders : new Headers.Builder().build();
    }
}
