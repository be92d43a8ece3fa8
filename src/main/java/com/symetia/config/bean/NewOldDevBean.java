/*
 * Holds NEWCONF, whose EN value is a String, so compare it with equals.
 */
package com.symetia.config.bean;

/**
 * 新旧设备流程配置界面
 */

public class NewOldDevBean {
    public NEWCONFEntity NEWCONF;

    public static class NEWCONFEntity {
        /**
         * EN : 0
         */

        public String EN;
    }
}
