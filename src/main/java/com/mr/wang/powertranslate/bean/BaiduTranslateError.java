/*
 * The @JsonAdapter annotation makes Gson use the nested Reader whenever this type is parsed, so a
 * parsed error body is already an exception and can be thrown or handed to an error callback as it
 * is.
 */
package com.mr.wang.powertranslate.bean;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.JsonAdapter;

import java.lang.reflect.Type;

/**
 * Baidu's error answer, thrown so that it reaches onError; the message is Baidu's error text.
 */
@JsonAdapter(BaiduTranslateError.Reader.class)
public class BaiduTranslateError extends RuntimeException {
    public String error_code;
    public String error_msg;

    @Override
    public String getMessage() {
        // Overridden because the fields are set after construction, which leaves the Throwable's
        // own message null.
        return error_msg;
    }

    /**
     * Reads the two fields by name: Gson cannot fill the fields a Throwable inherits.
     */
    public static class Reader implements JsonDeserializer<BaiduTranslateError> {
        @Override
        public BaiduTranslateError deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
            JsonObject object = json.getAsJsonObject();
            BaiduTranslateError error = new BaiduTranslateError();
            // Both keys must be present: get returns null for a missing key and getAsString on
            // null throws NullPointerException; a numeric error_code is read as its text.
            error.error_code = object.get("error_code").getAsString();
            error.error_msg = object.get("error_msg").getAsString();
            return error;
        }
    }
}
