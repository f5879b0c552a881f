/*
 * Data holder for a language-detection response: a data object holds detections as a list of
 * lists, and each inner entry carries a language code, a reliability flag and a confidence score.
 * Fields are public and also have getters and setters. Nothing is validated, so any level may be
 * null after parsing.
 */
package com.mr.wang.powertranslate.bean;

import java.util.List;

public class GoogleDetection {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        public List<List<DetectionsBean>> detections;

        public List<List<DetectionsBean>> getDetections() {
            return detections;
        }

        public void setDetections(List<List<DetectionsBean>> detections) {
            this.detections = detections;
        }

        public static class DetectionsBean {

            public String language;
            public boolean isReliable;
            public double confidence;

            public double getConfidence() {
                return confidence;
            }

            public String getLanguage() {

                return language;
            }

            /**
             * The doubled prefix makes bean introspection derive the property name isReliable,
             * which matches the field.
             */
            public boolean isIsReliable() {
                return isReliable;
            }

            public void setConfidence(double confidence) {
                this.confidence = confidence;
            }

            public void setIsReliable(boolean isReliable) {
                this.isReliable = isReliable;
            }

            public void setLanguage(String language) {
                this.language = language;
            }
        }
    }
}
