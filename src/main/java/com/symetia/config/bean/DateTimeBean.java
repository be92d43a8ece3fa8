/*
 * Serializable holder for time settings in two branches: NWSM wraps an NTP object with two ints
 * and a server name, and DEVEMM wraps TIMEP, which holds two ints, a time-zone text and a DST
 * object of start and end fields. No class here has behaviour; every nested class is also
 * Serializable and declares serialVersionUID 4L.
 */
package com.symetia.config.bean;

import java.io.Serializable;

/**
 * GAor配置界面
 * 时间配置界面
 */

public class DateTimeBean implements Serializable {
    /**
     * NWSM : {"NTP":{"INTERNELTIME":3600,"SERVERNAME":"time.windows.com.","NTPSWITCH":1}}
     * DEVEM : {"TIMEP":{"TIMEM":0,"DATEM":0,"DST":{"EWIND":0,"SMON":4,"STARTTIME":513958718,"EMON":10,"DSTS":1,"ES":1,"SS":1,"EH":1,"EW":0,"EWEEK":0,"SW":0,"ENDTIME":1455299534801247,"SH":1,"EWTIME":0,"SWTIME":0,"SWIND":0,"SWEEK":0,"EM":1,"SMTIME":0,"SWEEKTIME":0,"DSTM":0,"SM":1},"TIMEZ":"(GMT+08:00)"}}
     */

    public NWSMEntity NWSM;
    public DEVEMMEntity DEVEMM;
    /**
     * Private 4L, repeated in every nested class; changing it stops streams written with 4L from
     * deserializing.
     */
    private static final long serialVersionUID = 4L;

    public static class NWSMEntity implements Serializable {
        private static final long serialVersionUID = 4L;

        /**
         * NTP : {"INTERNELTIME":3600,"SERVERNAME":"time.windows.com.","NTPSWITCH":1}
         */

        public NTPEntity NTP;

        /**
         * INTERNELTIME and NTPSWITCH are plain ints; the sample gives 3600 and 1, and nothing here
         * checks their ranges.
         */
        public static class NTPEntity implements Serializable {
            private static final long serialVersionUID = 4L;

            /**
             * INTERNELTIME : 3600
             * SERVERNAME : time.windows.com.
             * NTPSWITCH : 1
             */

            public int INTERNELTIME;
            public String SERVERNAME;
            public int NTPSWITCH;
        }
    }

    public static class DEVEMMEntity implements Serializable {
        private static final long serialVersionUID = 4L;

        /**
         * TIMEP : {"TIMEM":0,"DATEM":0,"DST":{"EWIND":0,"SMON":4,"STARTTIME":513958718,"EMON":10,"DSTS":1,"ES":1,"SS":1,"EH":1,"EW":0,"EWEEK":0,"SW":0,"ENDTIME":1455299534801247,"SH":1,"EWTIME":0,"SWTIME":0,"SWIND":0,"SWEEK":0,"EM":1,"SMTIME":0,"SWEEKTIME":0,"DSTM":0,"SM":1},"TIMEZ":"(GMT+08:00)"}
         */

        public TIMEPEntity TIMEP;

        /**
         * TIMEZ is stored as given text, such as (GMT+08:00), and nothing here parses it into a
         * TimeZone or an offset.
         */
        public static class TIMEPEntity implements Serializable {
            private static final long serialVersionUID = 4L;

            /**
             * TIMEM : 0
             * DATEM : 0
             * DST : {"EWIND":0,"SMON":4,"STARTTIME":513958718,"EMON":10,"DSTS":1,"ES":1,"SS":1,"EH":1,"EW":0,"EWEEK":0,"SW":0,"ENDTIME":1455299534801247,"SH":1,"EWTIME":0,"SWTIME":0,"SWIND":0,"SWEEK":0,"EM":1,"SMTIME":0,"SWEEKTIME":0,"DSTM":0,"SM":1}
             * TIMEZ : (GMT+08:00)
             */

            public int TIMEM;
            public int DATEM;
            /**
             * DST and the other object fields stay null until assigned, since nothing here creates
             * them.
             */
            public DSTEntity DST;
            public String TIMEZ;

            /**
             * Mostly int fields from the DST sample; only STARTTIME and ENDTIME are long.
             */
            public static class DSTEntity implements Serializable {
                private static final long serialVersionUID = 4L;

                /**
                 * EWIND : 0
                 * SMON : 4
                 * STARTTIME : 513958718
                 * EMON : 10
                 * DSTS : 1
                 * ES : 1
                 * SS : 1
                 * EH : 1
                 * EW : 0
                 * EWEEK : 0
                 * SW : 0
                 * ENDTIME : 1455299534801247
                 * SH : 1
                 * EWTIME : 0
                 * SWTIME : 0
                 * SWIND : 0
                 * SWEEK : 0
                 * EM : 1
                 * SMTIME : 0
                 * SWEEKTIME : 0
                 * DSTM : 0
                 * SM : 1
                 */
                public int EWIND;
                public int SMON;
                /**
                 * STARTTIME's sample 513958718 fits an int, but it shares ENDTIME's long type.
                 */
                public long STARTTIME;
                public int EMON;
                public int DSTS;
                public int ES;
                public int SS;
                public int EH;
                public int EWEEK;
                public int SW;
                /**
                 * ENDTIME needs a long: the sample 1455299534801247 is far above
                 * Integer.MAX_VALUE, 2147483647, and would not fit an int.
                 */
                public long ENDTIME;
                public int SH;
                public int SWIND;
                public int SWEEK;
                public int EM;
                public int DSTM;
                public int SM;
            }
        }
    }
}
