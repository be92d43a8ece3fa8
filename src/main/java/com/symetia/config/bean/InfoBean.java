/*
 * Serializable holder for device details: NWSM carries three text fields, FW, SN and MAC, and
 * DEVEMM wraps SSP with a String DEVN and an int UID. Each class here declares serialVersionUID
 * 5L.
 */
package com.symetia.config.bean;

import java.io.Serializable;

/**
 * GAor配置界面
 * 设备信息
 */

public class InfoBean implements Serializable{

    /**
     * NWSM : {"FW":"AHD_AIO_VER:AHD_SC8023_VIO_20142706","SN":"19830101BK106P321521","MAC":"00:11:22:33:44:55"}
     * DEVEMM : {"SSP":{"DEVN":"","UID":32}}
     */

    public NWSMEntity NWSM;
    public DEVEMMEntity DEVEMM;
    private static final long serialVersionUID = 5L;

    public static class NWSMEntity implements Serializable{
        private static final long serialVersionUID = 5L;

        /**
         * FW : AHD_AIO_VER:AHD_SC8023_VIO_20142706
         * SN : 19830101BK106P321521
         * MAC : 00:11:22:33:44:55
         */

        public String FW;
        public String SN;
        public String MAC;
    }

    public static class DEVEMMEntity implements Serializable {
        private static final long serialVersionUID = 5L;
        /**
         * SSP : {"DEVN":"","UID":32}
         */

        public SSPEntity SSP;

        public static class SSPEntity implements Serializable{
            private static final long serialVersionUID = 5L;

            /**
             * DEVN :
             * UID : 32
             */

            public String DEVN;
            public int UID;
        }
    }
}
