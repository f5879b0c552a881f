/*
 * Holds the parsed OCR response that OcrManager's extractText methods read. Field names follow the
 * response's snake_case keys, and @Keep stops shrinkers from removing or renaming them.
 * words_result contains the recognised words. Each paragraph is a list of indices into that array.
 */
package com.mr.wang.scan.camera.ocr;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class RecognitionResultBean {

    /**
     * log id
     */
    @Keep
    public long log_id;

    /**
     * paragraph信息
     */
    @Keep
    public List<ParagraphsResultBean> paragraphs_result;

    @Keep
    /**
     * 分段数量
     */
    public int paragraphs_result_num;

    /**
     * 识别结果数组
     */
    @Keep
    public List<WordsResultBean> words_result;

    /**
     * 识别结果数，表示words_result的元素个数
     */
    @Keep
    public int words_result_num;

    public long getLog_id() {
        return log_id;
    }

    public List<ParagraphsResultBean> getParagraphs_result() {
        return paragraphs_result;
    }

    public int getParagraphs_result_num() {
        return paragraphs_result_num;
    }

    public List<WordsResultBean> getWords_result() {
        return words_result;
    }

    public int getWords_result_num() {
        return words_result_num;
    }

    public void setLog_id(long log_id) {
        this.log_id = log_id;
    }

    public void setParagraphs_result(List<ParagraphsResultBean> paragraphs_result) {
        this.paragraphs_result = paragraphs_result;
    }

    public void setParagraphs_result_num(int paragraphs_result_num) {
        this.paragraphs_result_num = paragraphs_result_num;
    }

    public void setWords_result(List<WordsResultBean> words_result) {
        this.words_result = words_result;
    }

    public void setWords_result_num(int words_result_num) {
        this.words_result_num = words_result_num;
    }

    /**
     * Each entry of words_result_idx is a position in the outer words_result list, which
     * OcrManager reads in order.
     */
    public static class ParagraphsResultBean {
        @Keep
        public List<Integer> words_result_idx;

        public List<Integer> getWordsResultIdx() {
            return words_result_idx;
        }
    }

    public static class WordsResultBean {
        @Keep
        public String words;

        public String getWords() {
            return words;
        }
    }
}
