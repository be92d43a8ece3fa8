/*
 * Provides a small named-placeholder formatter, plus parsing and text helpers that return 0 or an
 * empty string instead of throwing.
 */
package com.symetia.utils;

import android.widget.TextView;

import com.symetia.config.utils.UiUtils;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class StringUtils
{
    private final Map<String, Object> tags = new LinkedHashMap<String, Object>();
    public  String mFormat;

    private StringUtils(String format)
    {
        this.mFormat = format;
    }

    public static StringUtils from(String format)
    {
        return new StringUtils(format);
    }

    public StringUtils with(String token, Object value)
    {
        // The token is placed into a regex unescaped. LinkedHashMap keeps first-insertion order,
        // so replacements run in the order of the first with() call for each token; repeating a
        // token only updates its value.
        tags.put("\\{" + token + "\\}", value);
        return this;
    }

    public String format()
    {
        String result = mFormat;
        for (Map.Entry<String, Object> entry : tags.entrySet())
        {
            // Example: from("{a}-{b}").with("a",1).with("b",2) gives "1-2". The value text is a
            // replaceAll replacement, so $ and \ in it have regex meaning, and a null value
            // throws.
            result = result.replaceAll(entry.getKey(), entry.getValue().toString());
        }
        return result;
    }

    public static String formatBaseOnChina(String format, Object... args)
    {
        return String.format(Locale.getDefault(), format, args);
    }

    public static int strint2Int(String params)
    {
        try
        {
            // Null or non-numeric input returns 0, the same as "0", so callers cannot tell these
            // cases apart.
            return Integer.parseInt(params);
        } catch (Exception e)
        {
        }
        return 0;
    }

    public static int string2Int(TextView tv)
    {
        try
        {
            // The text is trimmed first. A null view yields "", which fails to parse, so the
            // result is 0.
            return Integer.parseInt(getString(tv));
        } catch (Exception e)
        {
        }
        return 0;
    }

    public static int getTvLength(TextView tv)
    {
        try
        {
            return getString(tv).length();
        } catch (Exception e)
        {

        }
        return 0;
    }

    public static String getString(TextView tv)
    {
        try
        {
            return tv.getText().toString().trim();
        } catch (Exception e)
        {

        }
        return "";
    }

    public static String getString(int resId)
    {
        try
        {
            return UiUtils.getString(resId);
        } catch (Exception e)
        {

        }
        return "";
    }
}
