/*
 * Plain holder, not Serializable, for a nested option table along SPECP.VPCH.MAIN, where each MAIN
 * entry has an RSFR list of FR, RST and BR values. MAIN entries may differ in length: the sample
 * has 15 and 12 RSFR items, and nothing here fixes either count. SERIAL is a single int beside
 * SPECP.
 */
package com.symetia.config.bean;

import java.util.List;

public class MainRstBean {

    /**
     * SPECP : {"VPCH":{"MAIN":[{"RSFR":[{"FR":"41","RST":2,"BR":"614400"},{"FR":"41","RST":1,"BR":"819200"},{"FR":"31","RST":0,"BR":"1024000"},{"FR":"41","RST":0,"BR":"1024000"},{"FR":"51","RST":0,"BR":"1024000"},{"FR":"61","RST":0,"BR":"1024000"},{"FR":"61","RST":1,"BR":"1228800"},{"FR":"71","RST":1,"BR":"1638400"},{"FR":"83","RST":3,"BR":"2048000"},{"FR":"B7","RST":0,"BR":"2048000"},{"FR":"C7","RST":0,"BR":"2048000"},{"FR":"C7","RST":2,"BR":"2457600"},{"FR":"12","RST":0,"BR":"3072000"},{"FR":"17","RST":0,"BR":"3840000"},{"FR":"1E","RST":0,"BR":"7680000"}]},{"RSFR":[{"FR":"41","RST":2,"BR":"614400"},{"FR":"41","RST":1,"BR":"819200"},{"FR":"31","RST":0,"BR":"1024000"},{"FR":"41","RST":0,"BR":"1024000"},{"FR":"51","RST":0,"BR":"1024000"},{"FR":"61","RST":0,"BR":"1024000"},{"FR":"61","RST":1,"BR":"1228800"},{"FR":"71","RST":1,"BR":"1638400"},{"FR":"83","RST":3,"BR":"2048000"},{"FR":"B7","RST":0,"BR":"2048000"},{"FR":"C7","RST":0,"BR":"2048000"},{"FR":"C7","RST":2,"BR":"2457600"}]}]}}
     * SERIAL : 1
     */

    public SPECPBean SPECP;
    /**
     * SERIAL sits beside SPECP at the top level and defaults to 0.
     */
    public int SERIAL;

    public static class SPECPBean {
        /**
         * VPCH : {"MAIN":[{"RSFR":[{"FR":"41","RST":2,"BR":"614400"},{"FR":"41","RST":1,"BR":"819200"},{"FR":"31","RST":0,"BR":"1024000"},{"FR":"41","RST":0,"BR":"1024000"},{"FR":"51","RST":0,"BR":"1024000"},{"FR":"61","RST":0,"BR":"1024000"},{"FR":"61","RST":1,"BR":"1228800"},{"FR":"71","RST":1,"BR":"1638400"},{"FR":"83","RST":3,"BR":"2048000"},{"FR":"B7","RST":0,"BR":"2048000"},{"FR":"C7","RST":0,"BR":"2048000"},{"FR":"C7","RST":2,"BR":"2457600"},{"FR":"12","RST":0,"BR":"3072000"},{"FR":"17","RST":0,"BR":"3840000"},{"FR":"1E","RST":0,"BR":"7680000"}]},{"RSFR":[{"FR":"41","RST":2,"BR":"614400"},{"FR":"41","RST":1,"BR":"819200"},{"FR":"31","RST":0,"BR":"1024000"},{"FR":"41","RST":0,"BR":"1024000"},{"FR":"51","RST":0,"BR":"1024000"},{"FR":"61","RST":0,"BR":"1024000"},{"FR":"61","RST":1,"BR":"1228800"},{"FR":"71","RST":1,"BR":"1638400"},{"FR":"83","RST":3,"BR":"2048000"},{"FR":"B7","RST":0,"BR":"2048000"},{"FR":"C7","RST":0,"BR":"2048000"},{"FR":"C7","RST":2,"BR":"2457600"}]}]}
         */

        public VPCHBean VPCH;

        public static class VPCHBean {
            public List<MAINBean> MAIN;

            public static class MAINBean {
                public List<RSFRBean> RSFR;

                /**
                 * FR and BR are kept as text. BR values compare wrongly as strings:
                 * "614400".compareTo("1024000") is positive because 6 sorts after 1, so numeric
                 * ordering needs Long.parseLong first. FR values such as B7 or 1E are not decimal,
                 * so Integer.parseInt on them throws NumberFormatException.
                 */
                public static class RSFRBean {
                    /**
                     * FR : 41
                     * RST : 2
                     * BR : 614400
                     */

                    public String FR;
                    /**
                     * RST is an int here; SubRstBean uses a double because its sample has values
                     * such as 2.1.
                     */
                    public int RST;
                    public String BR;
                }
            }
        }
    }
}
