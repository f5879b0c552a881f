/*
 * Parsed bean whose field names match the service's JSON keys, and whose type is a TranslateEvent.
 * Each TransResultBean pairs a source line with its translation, in the order of trans_result.
 */
package com.mr.wang.powertranslate.bean;

import translate.core.TranslateEvent;

import java.util.List;

/**
 * Baidu's answer: the detected source, the target and one entry per translated line.
 */
public class BaiduTranslateResult implements TranslateEvent {
    public String from;
    public String to;
    public List<TransResultBean> trans_result;

    public List<TransResultBean> getTrans_result() {
        return trans_result;
    }

    public static class TransResultBean {
        public String src;
        public String dst;

        public String getSrc() {
            return src;
        }

        public String getDst() {
            return dst;
        }
    }
}
