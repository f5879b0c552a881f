/*
 * @Keep stops code shrinking from removing or renaming the field, so JSON can still be matched to
 * it by the name access_token.
 */
package com.mr.wang.scan.camera.ocr;

import android.support.annotation.Keep;

/**
 * Reply of the token request.
 */
@Keep
public class AccessTokenBean {
    @Keep
    public String access_token;

    public String getAccess_token() {
        return access_token;
    }
}
