/*
 * Builds one shared OkHttp client with a 5 s connect timeout, 3 s read and write timeouts and a
 * logging interceptor whose level follows AppConfig.debug. The static block builds it when the
 * class loads, so getClient normally just returns the cached instance.
 */
package app.storage;

import app.config.AppConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpClientHolder {
    /**
     * Public and mutable; if set to null, the next getClient call builds a fresh client.
     */
    public static OkHttpClient client;
    static {
        getClient();
    }
    public static OkHttpClient getClient() {

        if (client == null) {
            //打印日志
            HttpLoggingInterceptor httpInterceptor = new HttpLoggingInterceptor
                    (HttpLoggingInterceptor.Logger.DEFAULT);
            OkHttpClient.Builder builder;
            // Both branches create the same plain builder; only the log level differs: full
            // request and response bodies in debug, nothing otherwise.
            if (AppConfig.debug) {
                builder = new OkHttpClient.Builder();
                httpInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            } else {
                builder = new OkHttpClient.Builder();
                httpInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            }
            client = builder
                    //设置连接超时时间
                    .connectTimeout(5000, TimeUnit.MILLISECONDS)
                    .readTimeout(3000, TimeUnit.MILLISECONDS)
                    .writeTimeout(3000, TimeUnit.MILLISECONDS)
                    .addInterceptor(httpInterceptor)
                    .build();
        }

        return client;
    }
}
