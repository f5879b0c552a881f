/*
 * The fields are kept by @Keep under their JSON key names; error_code stays 0 when the reply
 * leaves it unset.
 */
package com.mr.wang.scan.camera.ocr;

import android.support.annotation.Keep;

/**
 * Error fields of a reply; error_code 110 means the access token is no longer valid.
 */
@Keep
public class AccessTokenError {
    @Keep
    public int error_code;
    @Keep
    public String error_msg;

    public int getError_code() {
        return error_code;
    }
}
