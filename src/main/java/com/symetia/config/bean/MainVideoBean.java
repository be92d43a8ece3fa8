/*
 * Serializable holder along SPECP.VPCH.MAIN, where MAIN is a raw List with no fixed element type,
 * empty in the sample; serializing the bean succeeds only if every MAIN element is serializable.
 */
package com.symetia.config.bean;

import java.io.Serializable;
import java.util.List;

/**
 * GA定制化设置
 * 主码流视频参数
 */
public class MainVideoBean implements Serializable {

    /**
     * SPECP : {"VPCH":{"MAIN":[]}}
     */

    public SPECPEntity SPECP;
    public static final long serialVersionUID = 3L;

    public static class SPECPEntity implements Serializable{
        public static final long serialVersionUID = 3L;

        /**
         * VPCH : {"MAIN":[]}
         */

        public VPCHEntity VPCH;

        public static class VPCHEntity implements Serializable{
            public static final long serialVersionUID = 3L;

            public List MAIN;
            }
        }
    }
