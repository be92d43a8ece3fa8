/*
 * Holds STATUS with a single TIME value, kept as raw text and not parsed.
 */
package com.symetia.config.bean;

public class StatusBean {

    /**
     * STATUS : {"TIME":"2016-05-06 00:25:29"}
     */

    public STATUSBean STATUS;

    public static class STATUSBean {
        /**
         * TIME : 2016-05-06 00:25:29
         */

        public String TIME;
    }
}
