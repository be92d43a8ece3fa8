package com.symetia.config.utils;

import android.text.TextUtils;
import android.widget.EditText;

public class StringUtils {
    
    /**
     * Counts the text after trimming; a null field gives 0.
     */
    public static int getTvLength(EditText et) {
    	if (et == null || TextUtils.isEmpty(et.getText().toString().trim())) {
			return 0;
		} else {
			return et.getText().toString().trim().length();
		}
    	
    }
    
    /**
     * 将EditText的内容转成int输出，如果Et为空返回0
     * @param et
     * @return
     */
    public static int etToInteger(EditText et){
    	// et must not be null. Text that isn't a whole number, or is out of int range, throws
    	// NumberFormatException.
    	String ipntsString=et.getText().toString().trim();
    	if (TextUtils.isEmpty(ipntsString)) {
    		return 0;
		} else {
			return Integer.valueOf(ipntsString);
		}
    }

    /**
     * True when the trimmed text is a port: a whole number from 0 to 65535.
     */
    public static boolean isPort(EditText et) {
    	String port = et.getText().toString().trim();
    	return port.matches("\\d{1,5}") && Integer.valueOf(port) <= 65535;
    }
}
