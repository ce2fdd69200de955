/*
 * Built through parse. After parse, error is either the raw text or the "error" value, which may
 * be empty.
 */
package com.valberex.valberex.modules.libsina.m;

import org.json.JSONObject;

/**
 * 微博 OpenAPI 错误信息: {"error":..., "error_code":..., "request":...}
 */
public class ErrorInfo {
    public String error;
    public String error_code;
    public String request;

    /**
     * A text that is not Weibo's error JSON is kept whole as the error.
     */
    public static ErrorInfo parse(String jsonString) {
        ErrorInfo info = new ErrorInfo();
        // Set before parsing, so text that fails to parse stays here whole and error_code stays
        // null.
        info.error = jsonString;
        try {
            JSONObject json = new JSONObject(jsonString);
            // optString gives "" for a missing key, so valid JSON without "error" leaves error
            // empty.
            info.error = json.optString("error");
            info.error_code = json.optString("error_code");
            info.request = json.optString("request");
        } catch (Exception e) {
        }
        return info;
    }

    @Override
    public String toString() {
        // error_code is null only when parsing failed, because optString never returns null; that
        // case prints just the raw text.
        if (error_code == null) {
            return "error: " + error;
        }
        return "error: " + error + ", error_code: " + error_code + ", request: " + request;
    }
}
