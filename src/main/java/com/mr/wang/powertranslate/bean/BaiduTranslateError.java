package com.mr.wang.powertranslate.bean;

/**
 * Baidu's error answer, thrown so that it reaches onError; the message is Baidu's error text.
 */
public class BaiduTranslateError extends RuntimeException {
    public String error_code;
    public String error_msg;

    @Override
    public String getMessage() {
        return error_msg;
    }
}
