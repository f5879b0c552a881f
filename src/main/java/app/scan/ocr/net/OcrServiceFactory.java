package app.scan.ocr.net;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import e.h.b.q;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import m.B;
import m.G;
import m.I;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class OcrServiceFactory {
    /**
     * Built once when the class loads. Any exception in the static block surfaces as
     * ExceptionInInitializerError on first use.
     */
    public static G retrofit;

    static {
        B platform = B.a;
        List converterFactories = new ArrayList<>();
        List adapterFactories = new ArrayList<>();
        String baseUrl = "https://aip.baidubce.com/";
        I.a(baseUrl, "baseUrl == null");
        HttpUrl httpUrl = HttpUrl.get("https://aip.baidubce.com/");
        I.a(httpUrl, "baseUrl == null");
        List<String> pathSegments = httpUrl.pathSegments();
        if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
            throw new IllegalArgumentException("baseUrl must end in /: " + httpUrl);
        } else {
            q gson = new q();
            m.a.a.a_2 gsonConverterFactory = new m.a.a.a_2(gson);
            I.a(gsonConverterFactory, "factory == null");
            converterFactories.add(gsonConverterFactory);
            RxJava2CallAdapterFactory callAdapterFactory = RxJava2CallAdapterFactory.create();
            I.a(callAdapterFactory, "factory == null");
            adapterFactories.add(callAdapterFactory);
            // Normal calls use the shared client from getOkHttpClient. The interceptor's token
            // request uses the same client, so that request also passes through
            // AccessTokenInterceptor.
            OkHttpClient callFactory = getOkHttpClient();
            I.a(callFactory, "client == null");
            OkHttpClient client = callFactory;
            I.a(callFactory, "factory == null");
            if (httpUrl == null) {
                throw new IllegalStateException("Base URL required.");
            } else {
                if (client == null) {
                    client = new OkHttpClient();
                }

                Executor executor = platform.a();
                List callAdapterFactories = new ArrayList<>(adapterFactories);
                callAdapterFactories.addAll(platform.a(executor));
                // Capacity covers the custom factories, the extra entry added first, and
                // platform.c() more.
                List converterFactories1 = new ArrayList<>(converterFactories.size() + 1 + platform.c());
                converterFactories1.add(new m.a_2());
                converterFactories1.addAll(converterFactories);
                converterFactories1.addAll(platform.b());
                // Both factory lists are made unmodifiable before being handed over, so later
                // changes to the local lists cannot reach them.
                converterFactories = Collections.unmodifiableList(converterFactories1);
                adapterFactories = Collections.unmodifiableList(callAdapterFactories);
                retrofit = new G(client, httpUrl, converterFactories, adapterFactories, executor, false);
            }
        }
    }

    public static OkHttpClient okHttpClient;

    /**
     * Builds the shared client lazily. Later calls return the same instance.
     */
    public static OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(HttpLoggingInterceptor.Logger.DEFAULT);
            // request URLs and bodies carry the client secret and access token, so nothing is logged
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            // 10 s to connect and 5 s for each read or write, so a slow OCR upload or reply fails
            // with a timeout error.
            okHttpClient = builder.connectTimeout(10000L, TimeUnit.MILLISECONDS)
                    .readTimeout(5000L, TimeUnit.MILLISECONDS)
                    .writeTimeout(5000L, TimeUnit.MILLISECONDS)
                    .addInterceptor(httpLoggingInterceptor)
                    .addInterceptor(new AccessTokenInterceptor())
                    .build();
        }
        return okHttpClient;
    }

}
