/*
 * Turns one input string into a Baidu translation result inside an RxJava map step. It signs the
 * query with the app id, secret key and a millisecond salt, then posts a form to the presenter's
 * url through the shared HTTP client. The JSON reply is parsed with the presenter's Gson, and the
 * view supplies the source and target languages.
 */
package translate.baidu;

import android.text.TextUtils;

import app.config.AppConfig;
import app.storage.HttpClientHolder;

import com.mr.wang.powertranslate.bean.BaiduTranslateError;
import com.mr.wang.powertranslate.bean.BaiduTranslateResult;

import io.reactivex.functions.Function;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import translate.core.LanguageManager;

public class BaiduTranslateFunction implements Function {
    public final BaiduPresenter presenter;
    public final BaiduView engine;

    public BaiduTranslateFunction(BaiduPresenter presenter, BaiduView engine) {
        this.presenter = presenter;
        this.engine = engine;
    }

    @Override
    public Object apply(Object o) throws Exception {
        BaiduTranslateResult baiduResult = null;

        String query = new String(((String) o).getBytes(StandardCharsets.UTF_8));
        // The salt that is hashed into the sign is the same value sent in the salt field, so both
        // must come from this one variable.
        long salt = System.currentTimeMillis();

        // The sign input joins appid, query, salt and key in that order, with no separators.
        String src = AppConfig.selectionState.getAppId() + query + salt + AppConfig.selectionState.secretKey; // 加密前的原文
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            md5.update(src.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        byte[] digest = md5.digest();
        StringBuffer buffer = new StringBuffer("");
        // Each signed byte becomes two lowercase hex digits: byte -1 becomes 255 and then "ff",
        // and 10 becomes "0a". A 16-byte MD5 therefore gives a 32-character sign.
        for (int i = 0; i < digest.length; i++) {
            int a = digest[i];
            if (digest[i] < 0) {
                a = 256 + a;
            }
            if (a < 16) {
                buffer.append("0");
            }
            buffer.append(Integer.toHexString(a));
        }

        String sign = buffer.toString();
        String from;
        // An explicit source language wins; otherwise the stored input language for languageIndex
        // is used, which defaults to "auto".
        if (!TextUtils.isEmpty(engine.sourceLanguage)) {
            from = engine.sourceLanguage;
        } else {
            from = LanguageManager.InstanceHolder.instance.getInputLanguage(engine.languageIndex);
        }
        String to = engine.getBaiduLanguage();

        FormBody body =
                new FormBody.Builder(null).add("to", to)
                        .add("from", from)
                        .add("appid", AppConfig.selectionState.getAppId())
                        .add("salt", String.valueOf(salt))
                        .add("sign", sign)
                        .add("q", query)
                        .build();

        Request request = new Request.Builder().url(presenter.url).post(body).build();

        Response response = HttpClientHolder.getClient().newCall(request).execute();
        // A non-2xx status skips parsing, and the method returns null instead of throwing.
        if (response.isSuccessful()) {
            String json = response.body().string();

            // A body holding error_code is parsed as BaiduTranslateError and thrown, so the stream
            // reaches onError rather than a result.
            if (json.contains("error_code")) {
                BaiduTranslateError error = presenter.gson.fromJson(json, BaiduTranslateError.class);
                throw error;
            }

            baiduResult = presenter.gson.fromJson(json, BaiduTranslateResult.class);
        }

        return baiduResult;
    }
}
