/*
 * Wraps a JSON string in the fixed prefix and suffix from Constants before it is sent to the
 * device.
 */
package com.symetia.config.utils;

import com.symetia.config.constant.Constants;

public class JsonUtils {
    public static String getUpJsonString(String jsonString) {
        StringBuilder sb = new StringBuilder();
        sb.append(Constants.JsonStringPrefix)
                .append(jsonString)
                .append(Constants.JsonSstringSuffix);
        return sb.toString();
    }
}
