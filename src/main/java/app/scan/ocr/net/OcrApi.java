/*
 * Retrofit declaration of the text-recognition call: a single form-encoded POST whose fields carry
 * the access token, the image as a Base64 string and three recognition options, returning the
 * parsed result as an Observable.
 */
package app.scan.ocr.net;

import com.mr.wang.scan.camera.ocr.RecognitionResultBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface OcrApi {
    @FormUrlEncoded
    @POST("rest/2.0/ocr/v1/general_basic")
    Observable<RecognitionResultBean> recognizeText(@Field("access_token") String accessToken,
                                                    @Field("image") String imageBase64,
                                                    @Field("paragraph") String paragraph,
                                                    @Field("detect_direction") String detectDirection,
                                                    @Field("language_type") String languageType);
}
