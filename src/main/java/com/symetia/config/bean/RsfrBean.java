/*
 * Parcelable holder for an ENC number and an RSFR list of FR, RST and BR entries. writeToParcel
 * and the Parcel constructor move the two fields in the same order, and CREATOR routes
 * unparcelling through that constructor.
 */
package com.symetia.config.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 预览子码类型设置
 */

public class RsfrBean implements Parcelable {
    /**
     * ENC : 2.0
     * RSFR : [{"FR":"B7","RST":5,"BR":"51200"},{"FR":"B7","RST":5,"BR":"61440"},{"FR":"B7","RST":4,"BR":"102400"},{"FR":"B7","RST":3,"BR":"153600"},{"FR":"B7","RST":2,"BR":"204800"},{"FR":"B7","RST":1,"BR":"409600"},{"FR":"C7","RST":0,"BR":"614400"},{"FR":"C7","RST":1,"BR":"819200"},{"FR":"71","RST":0,"BR":"1024000"},{"FR":"83","RST":0,"BR":"1228800"},{"FR":"B7","RST":0,"BR":"1228800"}]
     */

    public double ENC;
    public List<RSFREntity> RSFR;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor: ENC first, then RSFR; swapping either side
        // misreads the data. RSFR elements are Serializable, which lets writeList write them.
        dest.writeDouble(this.ENC);
        dest.writeList(this.RSFR);
    }

    public RsfrBean() {
    }

    protected RsfrBean(Parcel in) {
        this.ENC = in.readDouble();
        this.RSFR = new ArrayList<RSFREntity>();
        // The RSFREntity class loader lets readList resolve the element class while reading.
        in.readList(this.RSFR, RSFREntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<RsfrBean> CREATOR = new Parcelable.Creator<RsfrBean>() {
        @Override
        public RsfrBean createFromParcel(Parcel source) {
            return new RsfrBean(source);
        }

        @Override
        public RsfrBean[] newArray(int size) {
            return new RsfrBean[size];
        }
    };

    public static class RSFREntity implements Serializable {
        /**
         * FR : B7
         * RST : 5
         * BR : 51200
         */

        public String FR;
        /**
         * RST is a double, unlike the int in MainRstBean.
         */
        public double RST;
        public String BR;
    }
}
