/*
 * Runtime exception whose message is passed through StringUtils.defaultIfNull with an empty-string
 * fallback.
 */
package com.mr.wang.scan.camera.ocr;

import android.support.annotation.Keep;

import app.util.StringUtils;

@Keep
public class TokenLoseException extends RuntimeException {

    public TokenLoseException(String message) {
        super(StringUtils.defaultIfNull(message, ""));
    }
}
