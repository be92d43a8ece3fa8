/*
 * Serializable holder for network settings in two branches: NWSM groups DDNS, ETHERNET with its
 * PIP address fields and DNS servers, PORT, UPNP, EMAIL and two loose strings, FW and SN, and NWPM
 * wraps FTPS. The classes carry data only; every one implements Serializable and declares
 * serialVersionUID 7L, so an instance passes whole through Java serialization as long as its lists
 * hold serializable elements.
 */
package com.symetia.config.bean;

import java.io.Serializable;
import java.util.List;

/**
 * GAor配置界面
 * 本地设置界面
 */

public class NetworkBean implements Serializable{
    /**
     * Private and shared, as 7L, by every nested class; streams written under another value fail
     * to load.
     */
    private static final long serialVersionUID = 7L;

    /**
     * NWSM : {"DDNS":{"DDNSSWITCH":0,"HOSTNAME":"","SNAME":"","USERID":"","PWD":"","PORT":8889,"DE81":0},"ETHERNET":{"IPMODE":1,"PIP":{"IPADDR":"192.168.5.131","SUBMASK":"255.255.255.0","GATEWAY":"192.168.5.1"},"DNSMODE":1,"DNS":{"PDNS":"","ADNS":""}},"PORT":{"PORTLIST":[]},"UPNP":{"ENABLE":0},"EMAIL":{"EMAILSWITCH":0,"SENDINTERVAL":60,"SENDERNAME":"","SENDERPWD":"","SENDERUSER":"","SMTPSERVER":"","SSLSWITCH":0,"SSERVERPORT":25,"RECVLIST":[]},"FW":"AHD_AIO_VER:AHD_SC8023_VIO_20141121","SN":"19830101BK106P321521"}
     * NWPM : {"FTPS":{"EN":0,"SERVERIP":"","PORT":0,"LOGINUSER":"","LOGINPWD":"","SUBFOLDER":""}}
     */

    public NWSMEntity NWSM;
    public NWPMEntity NWPM;

    public static class NWSMEntity implements Serializable{
        private static final long serialVersionUID = 7L;

        /**
         * DDNS : {"DDNSSWITCH":0,"HOSTNAME":"","SNAME":"","USERID":"","PWD":"","PORT":8889,"DE81":0}
         * ETHERNET : {"IPMODE":1,"PIP":{"IPADDR":"192.168.5.131","SUBMASK":"255.255.255.0","GATEWAY":"192.168.5.1"},"DNSMODE":1,"DNS":{"PDNS":"","ADNS":""}}
         * PORT : {"PORTLIST":[]}
         * UPNP : {"ENABLE":0}
         * EMAIL : {"EMAILSWITCH":0,"SENDINTERVAL":60,"SENDERNAME":"","SENDERPWD":"","SENDERUSER":"","SMTPSERVER":"","SSLSWITCH":0,"SSERVERPORT":25,"RECVLIST":[]}
         * FW : AHD_AIO_VER:AHD_SC8023_VIO_20141121
         * SN : 19830101BK106P321521
         */

        public DDNSEntity DDNS;
        public ETHERNETEntity ETHERNET;
        public PORTEntity PORT;
        public UPNPEntity UPNP;
        public EMAILEntity EMAIL;
        public String FW;
        public String SN;

        public static class DDNSEntity implements Serializable{
            private static final long serialVersionUID = 7L;

            /**
             * DDNSSWITCH : 0
             * HOSTNAME :
             * SNAME :
             * USERID :
             * PWD :
             * PORT : 8889
             * DE81 : 0
             */

            public int DDNSSWITCH;
            /**
             * HOSTNAME, SNAME, USERID and PWD are empty strings in the sample, so empty text is a
             * normal value here, not only null.
             */
            public String HOSTNAME;
            public String SNAME;
            public String USERID;
            public String PWD;
            public int PORT;
            public int DE81;
            /**
             * DDNSTYPE has no key in the sample; as a plain int field it stays 0 unless something
             * sets it.
             */
            public int DDNSTYPE;
        }

        /**
         * IPMODE and DNSMODE are ints beside the PIP and DNS objects; nothing here links a mode
         * value to whether the matching object is filled.
         */
        public static class ETHERNETEntity  implements Serializable{
            private static final long serialVersionUID = 7L;

            /**
             * IPMODE : 1
             * PIP : {"IPADDR":"192.168.5.131","SUBMASK":"255.255.255.0","GATEWAY":"192.168.5.1"}
             * DNSMODE : 1
             * DNS : {"PDNS":"","ADNS":""}
             */

            public int IPMODE;
            public PIPEntity PIP;
            public int DNSMODE;
            public DNSEntity DNS;

            /**
             * Addresses are dotted text strings, not parsed or checked here, so malformed values
             * pass through unchanged.
             */
            public static class PIPEntity implements Serializable{
                private static final long serialVersionUID = 7L;

                /**
                 * IPADDR : 192.168.5.131
                 * SUBMASK : 255.255.255.0
                 * GATEWAY : 192.168.5.1
                 */

                public String IPADDR;
                public String SUBMASK;
                public String GATEWAY;
            }

            public static class DNSEntity implements Serializable{
                private static final long serialVersionUID = 7L;

                /**
                 * PDNS :
                 * ADNS :
                 */

                public String PDNS;
                public String ADNS;
            }
        }

        public static class PORTEntity implements Serializable{
            private static final long serialVersionUID = 7L;

            /**
             * PORTLIST holds boxed Integer values; the sample list is empty, and a null element
             * would fail on unboxing to int.
             */
            public List<Integer> PORTLIST;
        }

        public static class UPNPEntity implements Serializable{
            private static final long serialVersionUID = 7L;

            /**
             * ENABLE : 0
             */

            public int ENABLE;
        }

        /**
         * Switches and numbers are ints beside the text fields; SENDINTERVAL and SSERVERPORT are
         * 60 and 25 in the sample, but no range is enforced.
         */
        public static class EMAILEntity implements Serializable{
            private static final long serialVersionUID = 7L;

            /**
             * EMAILSWITCH : 0
             * SENDINTERVAL : 60
             * SENDERNAME :
             * SENDERPWD :
             * SENDERUSER :
             * SMTPSERVER :
             * SSLSWITCH : 0
             * SSERVERPORT : 25
             * RECVLIST : []
             */

            public int EMAILSWITCH;
            public int SENDINTERVAL;
            public String SENDERNAME;
            public String SENDERPWD;
            public String SENDERUSER;
            public String SMTPSERVER;
            public int SSLSWITCH;
            public int SSERVERPORT;
            /**
             * RECVLIST is a list of strings, empty in the sample and null until assigned, so
             * callers check both cases.
             */
            public List<String> RECVLIST;
        }
    }

    public static class NWPMEntity implements Serializable{
        private static final long serialVersionUID = 7L;

        /**
         * FTPS : {"EN":0,"SERVERIP":"","PORT":0,"LOGINUSER":"","LOGINPWD":"","SUBFOLDER":""}
         */

        public FTPSEntity FTPS;

        /**
         * FTPS repeats the switch, address, port and login pattern: EN and PORT are ints, the rest
         * text, and every sample value is empty or 0.
         */
        public static class FTPSEntity  implements Serializable{
            private static final long serialVersionUID = 7L;

            /**
             * EN : 0
             * SERVERIP :
             * PORT : 0
             * LOGINUSER :
             * LOGINPWD :
             * SUBFOLDER :
             */

            public int EN;
            public String SERVERIP;
            public int PORT;
            public String LOGINUSER;
            public String LOGINPWD;
            public String SUBFOLDER;
        }
    }
}
