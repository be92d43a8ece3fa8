/*
 * Holds a STORM, PDM, PADM tree of integer settings and declares itself Parcelable, with CREATOR
 * routing unparcelling through the Parcel constructor. The nested entity classes implement neither
 * Parcelable nor Serializable.
 */
package com.symetia.config.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * SA场景配置
 * 存储设置
 */
public class DiskBean implements Parcelable {

    /**
     * STORM : {"PDM":{"PADM":{"OM":0,"SVD":3},"M":-1}}
     */

    public STORMEntity STORM;

    public static class STORMEntity {
        /**
         * PDM : {"PADM":{"OM":0,"SVD":3},"M":-1}
         */

        public PDMEntyti PDM;

        public static class PDMEntyti {
            /**
             * PADM : {"OM":0,"SVD":3}
             * M : -1
             */

            public PADMEntity PADM;
            public int M;

            public static class PADMEntity {
                /**
                 * OM : 0
                 * SVD : 3
                 */

                public int OM;
                public int SVD;
            }
        }
    }

    @Override
    public int describeContents() {
        // Zero means the parcelled form contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public DiskBean() {
    }

    protected DiskBean(Parcel in) {
    }

    /**
     * Android looks up this public static CREATOR field by name when rebuilding a DiskBean, or an
     * array of them, from a Parcel.
     */
    public static final Creator<DiskBean> CREATOR = new Creator<DiskBean>() {
        @Override
        public DiskBean createFromParcel(Parcel source) {
            return new DiskBean(source);
        }

        @Override
        public DiskBean[] newArray(int size) {
            return new DiskBean[size];
        }
    };
}
