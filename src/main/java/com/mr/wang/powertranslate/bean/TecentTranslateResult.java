/*
 * Holds a translation response wrapped in a Response object. That object carries an optional Error
 * with a code and a message, alongside the result fields: source and target language codes, the
 * translated TargetText and a RequestId. Like the other result bean, it implements TranslateEvent.
 * Field names keep their leading capitals, and every setter stores its value without checking it.
 */
package com.mr.wang.powertranslate.bean;

import translate.core.TranslateEvent;

public class TecentTranslateResult implements TranslateEvent{

    public ResponseBean getResponse() {
        return Response;
    }

    public void setResponse(ResponseBean Response) {
        this.Response = Response;
    }

    public ResponseBean Response;

    public static class ResponseBean {

        /**
         * Check Error before trusting the result fields; the code itself never relates the two.
         */
        public ErrorBean Error;
        public String Source;
        public String RequestId;
        public String TargetText;
        public String Target;

        public ErrorBean getError() {
            return Error;
        }

        public String getSource() {
            return Source;
        }

        public String getRequestId() {
            return RequestId;
        }

        public String getTargetText() {
            return TargetText;
        }

        public String getTarget() {
            return Target;
        }

        /**
         * This setter has no this. prefix. That works only because the lowercase parameter error
         * does not shadow the field Error.
         */
        public void setError(ErrorBean error) {
            Error = error;
        }

        public void setSource(String Source) {
            this.Source = Source;
        }

        public void setRequestId(String RequestId) {
            this.RequestId = RequestId;
        }

        public void setTargetText(String TargetText) {
            this.TargetText = TargetText;
        }

        public void setTarget(String Target) {
            this.Target = Target;
        }

        public static class ErrorBean {

            public String Code;
            public String Message;

            public String getCode() {
                return Code;
            }

            public String getMessage() {
                return Message;
            }

            public void setCode(String Code) {
                this.Code = Code;
            }

            public void setMessage(String Message) {
                this.Message = Message;
            }
        }
    }
}
