/*
 * Serializable, cloneable tree that mirrors a settings document: EVEM holds an MDA list and an MDP
 * list, and each MDA item pairs an APLAN grid of S/E integer pairs with an APRO group of small
 * setting objects. Copying goes through AlarmBean.clone, which calls EVEMEntity.clone, so a copy
 * gets its own AlarmBean, EVEMEntity and MDA/MDP lists while every list element stays shared with
 * the source. Every class in the tree declares serialVersionUID 6L.
 */
package com.symetia.config.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * GAor配置界面
 * 报警设置界面
 */

public class AlarmBean implements Serializable, Cloneable {

    /**
     * EVEM : {"MDA":[{"APLAN":{"RSI":[[{"S":0,"E":2},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0}],[{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0}],[{"S":13,"E":1427},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0}],[{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0}],[{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0}],[{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0}],[{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0}],[{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0}],[{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0}],[{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0}],[{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0}],[{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0}],[{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0}],[{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0}]]},"APRO":{"AE":{"BSE":8},"AFS":{"CHL":0},"AS":{"SOID":0,"SOT":0},"AR":{"DRS":-1,"PRS":30,"CH":0},"AFP":{"TM":0},"ABC":{"QE":0},"APT":[{"T":0,"V":0},{"T":0,"V":0},{"T":0,"V":0},{"T":0,"V":0}],"AB":{"BT":20},"PUS":{"EN":0},"FTPUP":{"EN":0},"SPS":{"CH":2},"AFRS":{"CWME":0,"CWQA":0,"CWCL":0,"CWL":0},"LAA":{"EN":0}}},{"APLAN":{"RSI":[[{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0}],[{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0}],[{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0}],[{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0}],[{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0}],[{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0}],[{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0}],[{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0}],[{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0}],[{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0}],[{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0}],[{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0}],[{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0}],[{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0}]]},"APRO":{"AE":{"BSE":8},"AFS":{"CHL":0},"AS":{"SOID":1,"SOT":0},"AR":{"DRS":-1,"PRS":30,"CH":1},"AFP":{"TM":0},"ABC":{"QE":0},"APT":[{"T":0,"V":0},{"T":0,"V":0},{"T":0,"V":0},{"T":0,"V":0}],"AB":{"BT":20},"PUS":{"EN":0},"FTPUP":{"EN":0},"SPS":{"CH":2},"AFRS":{"CWME":0,"CWQA":0,"CWCL":0,"CWL":0},"LAA":{"EN":0}}},{"APLAN":{"RSI":[[{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0}],[{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0}],[{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0}],[{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0}],[{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0}],[{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0}],[{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0}],[{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0}],[{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0}],[{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0}],[{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0}],[{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0}],[{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0}],[{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0}]]},"APRO":{"AE":{"BSE":8},"AFS":{"CHL":0},"AS":{"SOID":2,"SOT":0},"AR":{"DRS":-1,"PRS":30,"CH":2},"AFP":{"TM":0},"ABC":{"QE":0},"APT":[{"T":0,"V":0},{"T":0,"V":0},{"T":0,"V":0},{"T":0,"V":0}],"AB":{"BT":20},"PUS":{"EN":0},"FTPUP":{"EN":0},"SPS":{"CH":2},"AFRS":{"CWME":0,"CWQA":0,"CWCL":0,"CWL":0},"LAA":{"EN":0}}},{"APLAN":{"RSI":[[{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0}],[{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0}],[{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0}],[{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0}],[{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0}],[{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0}],[{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0}],[{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0}],[{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0}],[{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0}],[{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0}],[{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0}],[{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0}],[{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0},{"S":0,"E":0}]]},"APRO":{"AE":{"BSE":8},"AFS":{"CHL":0},"AS":{"SOID":3,"SOT":0},"AR":{"DRS":-1,"PRS":30,"CH":3},"AFP":{"TM":0},"ABC":{"QE":0},"APT":[{"T":0,"V":0},{"T":0,"V":0},{"T":0,"V":0},{"T":0,"V":0}],"AB":{"BT":20},"PUS":{"EN":0},"FTPUP":{"EN":0},"SPS":{"CH":2},"AFRS":{"CWME":0,"CWQA":0,"CWCL":0,"CWL":0},"LAA":{"EN":0}}}],"MDP":[{"SST":0,"RGN":"0x0","EN":0},{"SST":0,"RGN":"0x0","EN":0},{"SST":0,"RGN":"0x0","EN":0},{"SST":0,"RGN":"0x0","EN":0}]}
     */

    public EVEMEntity EVEM;
    /**
     * Java serialization compares this value with the one stored in a stream; changing it makes
     * older streams fail to load with InvalidClassException. It is 6L here and in every nested
     * class.
     */
    public static final long serialVersionUID = 6L;

    /**
     * Object.clone gives a shallow field copy, so without the next step the copy and the source
     * would share one EVEMEntity. EVEM must be non-null, or EVEM.clone() throws
     * NullPointerException. The copy is two levels deep: after copy.EVEM.MDA.remove(0) the source
     * list keeps its size, but setting copy.EVEM.MDA.get(0).APRO.AB.BT = 5 also changes the
     * source, because the MDAEntity object is the same.
     */
    @Override
    protected AlarmBean clone() throws CloneNotSupportedException {
        AlarmBean alarmBean = (AlarmBean) super.clone();
        // Replacing the field on the copy is what detaches the two objects at the EVEM level; the
        // source's EVEM stays untouched.
        alarmBean.EVEM = EVEM.clone();
        return alarmBean;
    }

    /**
     * Root of the settings: MDA and MDP are lists whose sizes nothing here fixes; the sample holds
     * four entries in each.
     */
    public static class EVEMEntity implements Serializable, Cloneable {
        public static final long serialVersionUID = 6L;

        public List<MDAEntity> MDA;
        public List<MDPEntity> MDP;

        /**
         * Each list is cloned as an ArrayList, which copies only the element references. Both
         * lists must be ArrayList instances: a null list makes the clone call throw
         * NullPointerException, and any other List type makes the cast throw ClassCastException.
         */
        @Override
        protected EVEMEntity clone() throws CloneNotSupportedException {
            EVEMEntity even = (EVEMEntity) super.clone();
            even.MDA = (List<MDAEntity>) ((ArrayList)this.MDA).clone();
            even.MDP = (List<MDPEntity>) ((ArrayList)this.MDP).clone();

            return even;
        }

        /**
         * One entry of MDA. It implements Cloneable but has no clone of its own, so
         * EVEMEntity.clone leaves the same MDAEntity objects in both lists.
         */
        public static class MDAEntity implements Serializable, Cloneable {
            public static final long serialVersionUID = 6L;

            /**
             * No constructor or initializer fills APLAN or APRO, so each stays null until
             * something assigns it.
             */
            public APLANEntity APLAN;
            public APROEntity APRO;

            /**
             * RSI is a list of lists of S/E pairs; the sample has 14 inner lists of 7 pairs each,
             * but nothing here checks those sizes, so index reads must bound-check both levels.
             */
            public static class APLANEntity implements Serializable, Cloneable {
                public static final long serialVersionUID = 6L;

                public List<List<RSIEntity>> RSI;

                /**
                 * One S/E integer pair. In the sample S is never above E (S 13 with E 1427, S 0
                 * with E 2), but the class does not enforce that order.
                 */
                public static class RSIEntity implements Serializable, Cloneable {
                    public static final long serialVersionUID = 6L;

                    /**
                     * S : 0
                     * E : 2
                     */

                    public int S;
                    /**
                     * S and E are plain ints with default 0, so a new RSIEntity reads as the
                     * all-zero pair seen in most of the sample.
                     */
                    public int E;
                }
            }

            /**
             * Settings group for one MDA entry. It is only Serializable, not Cloneable, and
             * AlarmBean.clone never copies it, so copies share it.
             */
            public static class APROEntity implements Serializable {
                public static final long serialVersionUID = 6L;

                /**
                 * AE : {"BSE":8}
                 * AFS : {"CHL":0}
                 * AS : {"SOID":0,"SOT":0}
                 * AR : {"DRS":-1,"PRS":30,"CH":0}
                 * AFP : {"TM":0}
                 * ABC : {"QE":0}
                 * APT : [{"T":0,"V":0},{"T":0,"V":0},{"T":0,"V":0},{"T":0,"V":0}]
                 * AB : {"BT":20}
                 * PUS : {"EN":0}
                 * FTPUP : {"EN":0}
                 * SPS : {"CH":2}
                 * AFRS : {"CWME":0,"CWQA":0,"CWCL":0,"CWL":0}
                 * LAA : {"EN":0}
                 */

                public AEEntity AE;
                public AFSEntity AFS;
                public ASEntity AS;
                public ABEntity AB;
                /**
                 * AR holds three ints; the sample sets DRS to -1, so readers of DRS must accept
                 * negative values.
                 */
                public AREntity AR;
                public PUSEntity PUS;
                public FTPUPEntity FTPUP;
                public SPSEntity SPS;
                public LAAEntity LAA;
                /**
                 * APT is a list of T/V pairs; the sample gives four, a count nothing here
                 * enforces, and clone shares the list with the copy.
                 */
                public List<APTEntity> APT;

                /**
                 * The small classes from here to LAAEntity each wrap one to three int fields and
                 * add nothing else; all are Serializable with the shared 6L version.
                 */
                public static class AEEntity implements Serializable {
                    public static final long serialVersionUID = 6L;

                    /**
                     * BSE : 8
                     */

                    public int BSE;
                }

                public static class AFSEntity implements Serializable {
                    public static final long serialVersionUID = 6L;

                    /**
                     * CHL : 0
                     */

                    public int CHL;
                }

                /**
                 * In the sample SOID takes 0 to 3 across the four MDA entries, as does
                 * AREntity.CH, while the other APRO values repeat in each; nothing here ties these
                 * fields to the entry's position in MDA.
                 */
                public static class ASEntity implements Serializable {
                    public static final long serialVersionUID = 6L;

                    /**
                     * SOID : 0
                     * SOT : 0
                     */

                    public int SOID;
                    public int SOT;
                }

                public static class APTEntity implements Serializable {
                    public static final long serialVersionUID = 6L;

                    /**
                     * T : 0
                     * V : 0
                     */

                    public int T;
                    public int V;
                }

                public static class ABEntity implements Serializable {
                    public static final long serialVersionUID = 6L;

                    /**
                     * BT : 20
                     */

                    public int BT;
                }

                public static class AREntity implements Serializable {
                    public static final long serialVersionUID = 6L;

                    /**
                     * DRS : -1
                     * PRS : 30
                     * CH : 0
                     */

                    public int DRS;
                    public int PRS;
                    public int CH;
                }

                /**
                 * PUSEntity, FTPUPEntity and LAAEntity have the same single EN int but stay
                 * separate types, so one cannot be assigned where another is expected.
                 */
                public static class PUSEntity implements Serializable {
                    public static final long serialVersionUID = 6L;

                    /**
                     * EN : 0
                     */

                    public int EN;
                }

                public static class FTPUPEntity implements Serializable {
                    public static final long serialVersionUID = 6L;

                    /**
                     * EN : 0
                     */

                    public int EN;
                }

                /**
                 * SPSEntity.CH is separate from AREntity.CH; the sample sets it to 2 in every
                 * entry.
                 */
                public static class SPSEntity implements Serializable {
                    public static final long serialVersionUID = 6L;

                    /**
                     * CH : 2
                     */

                    public int CH;
                }

                public static class LAAEntity implements Serializable {
                    public static final long serialVersionUID = 6L;

                    /**
                     * EN : 0
                     */

                    public int EN;
                }
            }
        }

        /**
         * One entry of MDP: two ints and RGN, which stays a String; the sample value 0x0 carries a
         * hex prefix that Integer.parseInt rejects but Integer.decode accepts.
         */
        public static class MDPEntity implements Serializable {
            public static final long serialVersionUID = 6L;

            /**
             * SST : 0
             * RGN : 0x0
             * EN : 0
             */

            public int SST;
            public String RGN;
            public int EN;
        }
    }
}
