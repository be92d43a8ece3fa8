package com.symetia.config.utils;

public class JsonUtils {
    /**
     * Inserts jsonString as it is, so it must already be a valid JSON value; {"A":1} becomes
     * {"PARAMETER":{"A":1}}.
     */
    public static String getUpJsonString(String jsonString) {
        StringBuilder sb = new StringBuilder();
        sb.append("{\"PARAMETER\":")
                .append(jsonString)
                .append("}");
        return sb.toString();
    }
}
