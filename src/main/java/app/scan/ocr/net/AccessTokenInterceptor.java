/*
 * Retries OCR requests whose access token has been lost. Each response is read without being
 * consumed and parsed as a token error. When the error code marks a lost token, the interceptor
 * fetches a fresh token with the client credentials, saves it through OcrManager, rewrites the
 * form body to carry it and sends the request once more. If the refresh fails it throws
 * TokenLoseException, whose message the OCR observer shows.
 */
package app.scan.ocr.net;

import android.text.TextUtils;

import com.mr.wang.scan.camera.ocr.AccessTokenBean;
import com.mr.wang.scan.camera.ocr.AccessTokenError;
import com.mr.wang.scan.camera.ocr.OcrManager;
import com.mr.wang.scan.camera.ocr.TokenLoseException;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.nio.charset.Charset;

import okio.Buffer;
import okio.BufferedSource;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class AccessTokenInterceptor implements Interceptor {

    public Gson gson = new Gson();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        // The request is always sent first; a refresh happens only in reaction to its response.
        Response originalResponse = chain.proceed(originalRequest);

        boolean tokenLost = false;

        try {
            ResponseBody responseBody = originalResponse.body();
            BufferedSource source = responseBody.source();
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();
            Charset charset = Charset.forName("UTF-8");
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                charset = contentType.charset(Charset.forName("UTF-8"));
            }
            // Reading a clone leaves the buffered bytes in place, so the caller can still read the
            // body of the response returned below.
            String content = buffer.clone().readString(charset);
            // Any failure in this block, such as a body that is not JSON, is swallowed and the
            // original response is returned unchanged.
            AccessTokenError tokenError = gson.fromJson(content, AccessTokenError.class);
            // error code 110 triggers a token refresh
            if (tokenError.getError_code() == 110) {
                tokenLost = true;
            }
        } catch (Exception e) {
            //ignored
        }

        if (tokenLost) {
            // The first response is closed before the token request so its connection is released;
            // after this point it is never returned.
            originalResponse.close();
            String url = System.getProperty("scan.ocr.host", "https://aip.baidubce.com/") +
                    "oauth/2.0/token?grant_type=client_credentials" +
                    "&client_id=" + OcrManager.clientId +
                    "&client_secret=" + OcrManager.clientSecret;
            Request newRequest = new Request.Builder().url(url).get().build();
            // This uses the same shared client, so the token request also passes through this
            // interceptor.
            Response newResponse = OcrServiceFactory.getOkHttpClient().newCall(newRequest).execute();
            if (newResponse.isSuccessful() && newResponse.body() != null) {
                JsonReader reader = gson.newJsonReader(newResponse.body().charStream());
                AccessTokenBean result = gson.fromJson(reader, AccessTokenBean.class);
                newResponse.close();
                if (result != null && !TextUtils.isEmpty(result.getAccess_token())) {
                    String token = result.getAccess_token();
                    OcrManager.saveAccessToken(token);

                    // replace the leading access_token parameter with the new token
                    String params = "access_token=" + token;
                    RequestBody requestBody = originalRequest.body();
                    Buffer buffer = new Buffer();
                    requestBody.writeTo(buffer);
                    String oldParams = buffer.readUtf8();
                    // Keeps everything from the first '&' on, so the original body must begin with
                    // the access_token field, as OcrApi declares it first:
                    // "access_token=old&image=..." becomes "access_token=new&image=...".
                    String realParams = oldParams.substring(oldParams.indexOf("&"));

                    Request.Builder builder = chain.request().newBuilder();
                    // newBuilder keeps the original URL and headers; only the body is replaced by
                    // the form with the new token.
                    builder.post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), params + realParams));
                    return chain.proceed(builder.build());
                }
            }
            newResponse.close();
            // Reached when the token call fails, has no body or yields no token; this message is
            // what the crop screen shows.
            throw new TokenLoseException("获取授权码失败");
        }
        return originalResponse;
    }
}
