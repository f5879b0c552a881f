/*
 * Holds one translation result item: the detected source language with its score, and a list of
 * translations that each pair output text with a target language code. It implements
 * TranslateEvent, so it can be passed wherever that type is accepted. Public fields mirror the
 * getters and setters, and none are checked, so detectedLanguage or translations may be null.
 */
package com.mr.wang.powertranslate.bean;

import translate.core.TranslateEvent;

import java.util.List;

public class MicrosoftTranslateResult implements TranslateEvent{

    public DetectedLanguageBean detectedLanguage;
    /**
     * There may be several entries here; read getText() and getTo() from each one rather than
     * assuming a single result.
     */
    public List<TranslationsBean> translations;

    public DetectedLanguageBean getDetectedLanguage() {
        return detectedLanguage;
    }

    public List<TranslationsBean> getTranslations() {
        return translations;
    }



    public void setDetectedLanguage(DetectedLanguageBean detectedLanguage) {
        this.detectedLanguage = detectedLanguage;
    }

    public void setTranslations(List<TranslationsBean> translations) {
        this.translations = translations;
    }

    public static class DetectedLanguageBean {

        public String language;
        public double score;

        public String getLanguage() {
            return language;
        }

        public double getScore() {
            return score;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public void setScore(double score) {
            this.score = score;
        }
    }

    public static class TranslationsBean {

        public String text;
        public String to;

        public String getText() {
            return text;
        }

        public String getTo() {
            return to;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTo(String to) {
            this.to = to;
        }
    }
}
