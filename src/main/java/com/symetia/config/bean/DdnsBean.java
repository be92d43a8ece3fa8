/*
 * Plain holder, not Serializable, for GETDDNSLIST, a list of items each pairing an int VALUE with
 * String TYPE and SELECT.
 */
package com.symetia.config.bean;

import java.util.List;

/**
 * GAor配置界面
 * IP Camera输入界面
 */

public class DdnsBean {

    public List<GETDDNSLISTBean> GETDDNSLIST;

    public static class GETDDNSLISTBean {
        /**
         * VALUE : 0
         * TYPE : without
         * SELECT : 0
         */

        public int VALUE;
        public String TYPE;
        public String SELECT;
    }
}
