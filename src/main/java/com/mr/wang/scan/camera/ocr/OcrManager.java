/*
 * Sends images to a remote OCR service and turns the response into plain text. A bitmap, or a file
 * decoded into one, is JPEG-encoded, Base64-encoded and passed to OcrApi.recognizeText together
 * with the access token that saveAccessToken stored in preferences. The token is read again on
 * every request, so requests made before any token is saved send an empty string. Requests run on
 * the io scheduler and deliver results on the Android main thread. extractText and
 * extractTextOrError flatten a RecognitionResultBean into a string, following the paragraph
 * grouping when the response includes it.
 */
package com.mr.wang.scan.camera.ocr;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import app.scan.ocr.net.OcrApi;
import app.scan.ocr.net.OcrServiceFactory;
import app.support.SpHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import net.idik.lib.cipher.so.CipherCore;

public class OcrManager {

    /**
     * Both credentials are resolved once, when the class loads, through CipherCore.getString.
     */
    public static final String clientId = CipherCore.getString("fe99064bf24e1cd23a35db70725f9c4f");
    public static final String clientSecret = CipherCore.getString("a8f5fd7765bdbe0ca00051c3f2e98df1");

    /**
     * OCR识别语言类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface OcrLanguageType {
    }

    public static void saveAccessToken(String token) {
        SpHelper.getDefault().edit().putString("access_token", token).apply();
    }


    public static Observable<RecognitionResultBean> recognize(Bitmap bitmap) {
        return recognizeWithLanguage(bitmap, "CHN_ENG");
    }

    /**
     * The encoding happens inside flatMap, so it runs on the io thread. An exception thrown there
     * reaches subscribers as onError on the main thread.
     */
    public static Observable<RecognitionResultBean> recognizeWithLanguage(Bitmap bitmap, @OcrLanguageType String type) {
        return Observable.just(bitmap)
                .flatMap((Function<Bitmap, ObservableSource<RecognitionResultBean>>) bmp -> {
                    String bmpStr = encodeBase64(bmp);
                    return OcrServiceFactory.retrofit.create(OcrApi.class).recognizeText(SpHelper.getDefault().preferences.getString("access_token", ""), bmpStr, "true", "true", type);
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Observe on MainThread
     */
    public static Observable<RecognitionResultBean> recognizeFile(String filePath, String language) {
        return Observable.just(filePath)
                .flatMap((Function<String, ObservableSource<RecognitionResultBean>>) path -> {
                    // decodeFile returns null for a path it cannot decode. The encode step then
                    // throws, and the error arrives through the Observable.
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    String bmpStr = encodeBase64(bitmap);
                    return OcrServiceFactory.retrofit.create(OcrApi.class).recognizeText(SpHelper.getDefault().preferences.getString("access_token", ""), bmpStr, "true", "true", language);
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns an empty string for a null result or an empty word list. Otherwise it concatenates
     * the words in the order given by each paragraph's index list, or in response order when there
     * are no paragraphs.
     */
    public static String extractText(RecognitionResultBean resultBean) {
        if (resultBean == null || resultBean.getWords_result() == null || resultBean.getWords_result().isEmpty()) {
            return "";
        }
        List<RecognitionResultBean.WordsResultBean> wordsResult = resultBean.getWords_result();
        List<RecognitionResultBean.ParagraphsResultBean> paragraphsResultBeans = resultBean.getParagraphs_result();
        StringBuilder builder = new StringBuilder();
        if (paragraphsResultBeans != null) {
            for (RecognitionResultBean.ParagraphsResultBean paragraphsResultBean : paragraphsResultBeans) {
                List<Integer> wordsIdx = paragraphsResultBean.getWordsResultIdx();
                for (Integer wordindex : wordsIdx) {
                    // Each index must be a valid position in words_result.
                    builder.append(wordsResult.get(wordindex).getWords());
                }
            }
            return builder.toString().endsWith("\n") ? builder.toString().trim() : builder.toString();
        } else {
            for (RecognitionResultBean.WordsResultBean wordsResultBean : wordsResult) {
                builder.append(wordsResultBean.getWords());
            }
        }
        return builder.toString();
    }

    /**
     * bitmap => Base64
     */
    public static String encodeBase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 keeps full JPEG quality. Base64.DEFAULT wraps the output with line breaks.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }


    /**
     * Works like extractText, but uses a fixed failure message for a missing result. Each
     * paragraph is prefixed with four tabs and followed by a blank line.
     */
    public static String extractTextOrError(RecognitionResultBean resultBean) {
        if (resultBean == null || resultBean.getWords_result() == null || resultBean.getWords_result().isEmpty()) {
            return "文字识别失败";
        }
        List<RecognitionResultBean.WordsResultBean> wordsResult = resultBean.getWords_result();
        List<RecognitionResultBean.ParagraphsResultBean> paragraphsResultBeans = resultBean.getParagraphs_result();
        StringBuilder builder = new StringBuilder();
        if (paragraphsResultBeans != null) {
            for (RecognitionResultBean.ParagraphsResultBean paragraphsResultBean : paragraphsResultBeans) {
                List<Integer> wordsIdx = paragraphsResultBean.getWordsResultIdx();
                builder.append("\t\t\t\t");
                for (Integer wordindex : wordsIdx) {
                    builder.append(wordsResult.get(wordindex).getWords());
                }
                builder.append("\n\n");
            }
            // For example, paragraphs [0,1] and [2] over the words "Hi", "there" and "Bye" build
            // "\t\t\t\tHithere\n\n\t\t\t\tBye\n\n". Trimming then gives "Hithere\n\n\t\t\t\tBye",
            // which drops the first paragraph's indent.
            return builder.toString().endsWith("\n") ? builder.toString().trim() : builder.toString();
        } else {
            for (RecognitionResultBean.WordsResultBean wordsResultBean : wordsResult) {
                builder.append(wordsResultBean.getWords());
            }
        }
        return builder.toString();
    }
}
