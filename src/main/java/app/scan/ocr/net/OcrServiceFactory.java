/*
 * Holds the shared Retrofit instance and OkHttpClient used for OCR calls. The static block builds
 * Retrofit when the class is first used. It points Retrofit at the host from the scan.ocr.host
 * system property, or at the built-in default, and adds Gson conversion, RxJava 2 call adapters
 * and the shared client. That client carries the token-refresh interceptor.
 */
package app.scan.ocr.net;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class OcrServiceFactory {
    public static Retrofit retrofit;

    static {
        // The host is a setting (system property scan.ocr.host) so a local stand-in can take its place.
        String baseUrl = System.getProperty("scan.ocr.host", "https://aip.baidubce.com/");
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(getOkHttpClient())
                .build();
    }

    /**
     * Created lazily by getOkHttpClient; the static block above is its first caller, so it is
     * already set by the time retrofit exists.
     */
    public static OkHttpClient okHttpClient;

    public static OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(HttpLoggingInterceptor.Logger.DEFAULT);
            // request URLs and bodies carry the client secret and access token, so nothing is logged
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            // Connecting may take up to 10 seconds; reads and writes may take up to 5 seconds
            // each.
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
