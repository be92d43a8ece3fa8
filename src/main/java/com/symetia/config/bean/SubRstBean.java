/*
 * Plain holder, not Serializable, along SPECP.VPCH.SUB, where each SUB entry has an RSFR list of
 * FR, RST and BR values. The sample has three SUB entries with 5, 11 and 11 RSFR items; nothing
 * here fixes these counts. It matches MainRstBean in shape, except that RST is a double and there
 * is no SERIAL field.
 */
package com.symetia.config.bean;

import java.util.List;

/**
 * GA定制化配置
 * 子码流视频参数
 */

public class SubRstBean {

    /**
     * SPECP : {"VPCH":{"SUB":[{"RSFR":[{"FR":"41","RST":2.1,"BR":"614400"},{"FR":"31","RST":0,"BR":"1024000"},{"FR":"38","RST":0,"BR":"1228800"},{"FR":"61","RST":0,"BR":"1228800"},{"FR":"C7","RST":0,"BR":"1228800"}]},{"RSFR":[{"FR":"61","RST":0,"BR":"64000"},{"FR":"B7","RST":0,"BR":"64000"},{"FR":"B7","RST":1.2,"BR":"128000"},{"FR":"B7","RST":2,"BR":"153600"},{"FR":"B7","RST":3,"BR":"204800"},{"FR":"B7","RST":4,"BR":"307200"},{"FR":"B7","RST":5,"BR":"512000"},{"FR":"C7","RST":0,"BR":"614400"},{"FR":"C7","RST":1.5,"BR":"768000"},{"FR":"71","RST":0,"BR":"1024000"},{"FR":"83","RST":0,"BR":"1228800"}]},{"RSFR":[{"FR":"61","RST":0,"BR":"64000"},{"FR":"B7","RST":0,"BR":"64000"},{"FR":"B7","RST":1.2,"BR":"128000"},{"FR":"B7","RST":2,"BR":"153600"},{"FR":"B7","RST":3,"BR":"204800"},{"FR":"B7","RST":4,"BR":"307200"},{"FR":"B7","RST":5,"BR":"512000"},{"FR":"C7","RST":0,"BR":"614400"},{"FR":"C7","RST":1.5,"BR":"768000"},{"FR":"71","RST":0,"BR":"1024000"},{"FR":"83","RST":0,"BR":"1228800"}]}]}}
     */

    public SPECPBean SPECP;

    public static class SPECPBean {
        /**
         * VPCH : {"SUB":[{"RSFR":[{"FR":"41","RST":2.1,"BR":"614400"},{"FR":"31","RST":0,"BR":"1024000"},{"FR":"38","RST":0,"BR":"1228800"},{"FR":"61","RST":0,"BR":"1228800"},{"FR":"C7","RST":0,"BR":"1228800"}]},{"RSFR":[{"FR":"61","RST":0,"BR":"64000"},{"FR":"B7","RST":0,"BR":"64000"},{"FR":"B7","RST":1.2,"BR":"128000"},{"FR":"B7","RST":2,"BR":"153600"},{"FR":"B7","RST":3,"BR":"204800"},{"FR":"B7","RST":4,"BR":"307200"},{"FR":"B7","RST":5,"BR":"512000"},{"FR":"C7","RST":0,"BR":"614400"},{"FR":"C7","RST":1.5,"BR":"768000"},{"FR":"71","RST":0,"BR":"1024000"},{"FR":"83","RST":0,"BR":"1228800"}]},{"RSFR":[{"FR":"61","RST":0,"BR":"64000"},{"FR":"B7","RST":0,"BR":"64000"},{"FR":"B7","RST":1.2,"BR":"128000"},{"FR":"B7","RST":2,"BR":"153600"},{"FR":"B7","RST":3,"BR":"204800"},{"FR":"B7","RST":4,"BR":"307200"},{"FR":"B7","RST":5,"BR":"512000"},{"FR":"C7","RST":0,"BR":"614400"},{"FR":"C7","RST":1.5,"BR":"768000"},{"FR":"71","RST":0,"BR":"1024000"},{"FR":"83","RST":0,"BR":"1228800"}]}]}
         */

        public VPCHBean VPCH;

        public static class VPCHBean {

            /**
             * SUB and each RSFR list stay null until assigned.
             */
            public List<SUBBean> SUB;

            public static class SUBBean {
                public List<RSFRBean> RSFR;

                /**
                 * FR and BR are text: BR strings order by characters, so "64000" sorts after
                 * "1228800"; parse them with Long.parseLong before numeric comparison.
                 */
                public static class RSFRBean {
                    /**
                     * FR : 41
                     * RST : 2.1
                     * BR : 614400
                     */

                    public String FR;
                    /**
                     * RST must be a double because the sample holds fractional values such as 2.1,
                     * 1.2 and 1.5; an int field could not hold them.
                     */
                    public double RST;
                    public String BR;
                }
            }
        }
    }
}
