/*
 * Serializable holder along SPECP.VPCH.SUB, where SUB is a raw List with no fixed element type;
 * serializing the bean succeeds only if every element of SUB is serializable. All classes use
 * serialVersionUID 3L.
 */
package com.symetia.config.bean;

import java.io.Serializable;
import java.util.List;

/**
 * GA定制化配置
 * 子码流视频参数
 */

public class SubVideoBean implements Serializable{
    public static final long serialVersionUID = 3L;

    /**
     * SPECP : {"VPCH":{"SUB":[]}}
     */

    public SPECPEntity SPECP;

    public static class SPECPEntity implements Serializable{
        public static final long serialVersionUID = 3L;

        /**
         * VPCH : {"SUB":[]}
         */

        public VPCHEntity VPCH;

        public static class VPCHEntity implements Serializable{
            public static final long serialVersionUID = 3L;

            public List SUB;
        }
    }
}
