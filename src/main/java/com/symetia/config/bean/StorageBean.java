/*
 * Parcelable holder for a storage report: an error text and code, a count, and six lists of
 * indexes, sizes, statuses, types and units. The sample gives each list STORAGECOUNT entries, but
 * nothing here checks that, so an index valid in one list may be missing in another. CREATOR
 * builds instances through the Parcel constructor.
 */
package com.symetia.config.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 存储设置
 */

public class StorageBean implements Parcelable {

    /**
     * ERRORCAUSE : no such process
     * ERRORCODE : 0
     * STORAGECOUNT : 3
     * STORAGEINDEX : [0,1,2]
     * STORAGELASTSIZE : [626924,89409,149033]
     * STORAGESTATUS : [2,2,2]
     * STORAGETOTALSIZE : [9635940,15292405,29606080]
     * STORAGETYPE : [2,2,2]
     * STORAGEUNIT : [2,1,1]
     */

    public String ERRORCAUSE;
    public int ERRORCODE;
    public int STORAGECOUNT;
    public List<Integer> STORAGEINDEX;
    /**
     * Both size lists hold Long while the other lists hold Integer; the Parcel constructor reads
     * each with the matching loader.
     */
    public List<Long> STORAGELASTSIZE;
    public List<Integer> STORAGESTATUS;
    public List<Long> STORAGETOTALSIZE;
    public List<Integer> STORAGETYPE;
    public List<Integer> STORAGEUNIT;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order here must equal the read order in the Parcel constructor; inserting or
        // moving one write shifts every later read.
        dest.writeString(this.ERRORCAUSE);
        dest.writeInt(this.ERRORCODE);
        dest.writeInt(this.STORAGECOUNT);
        dest.writeList(this.STORAGEINDEX);
        dest.writeList(this.STORAGELASTSIZE);
        dest.writeList(this.STORAGESTATUS);
        dest.writeList(this.STORAGETOTALSIZE);
        dest.writeList(this.STORAGETYPE);
        dest.writeList(this.STORAGEUNIT);
    }

    public StorageBean() {
    }

    protected StorageBean(Parcel in) {
        this.ERRORCAUSE = in.readString();
        this.ERRORCODE = in.readInt();
        this.STORAGECOUNT = in.readInt();
        // Each list is created empty before readList fills it, so after unparcelling every list is
        // a fresh ArrayList owned by the new object.
        this.STORAGEINDEX = new ArrayList<Integer>();
        in.readList(this.STORAGEINDEX, Integer.class.getClassLoader());
        this.STORAGELASTSIZE = new ArrayList<Long>();
        in.readList(this.STORAGELASTSIZE, Long.class.getClassLoader());
        this.STORAGESTATUS = new ArrayList<Integer>();
        in.readList(this.STORAGESTATUS, Integer.class.getClassLoader());
        this.STORAGETOTALSIZE = new ArrayList<Long>();
        in.readList(this.STORAGETOTALSIZE, Long.class.getClassLoader());
        this.STORAGETYPE = new ArrayList<Integer>();
        in.readList(this.STORAGETYPE, Integer.class.getClassLoader());
        this.STORAGEUNIT = new ArrayList<Integer>();
        in.readList(this.STORAGEUNIT, Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<StorageBean> CREATOR = new Parcelable.Creator<StorageBean>() {
        @Override
        public StorageBean createFromParcel(Parcel source) {
            return new StorageBean(source);
        }

        @Override
        public StorageBean[] newArray(int size) {
            return new StorageBean[size];
        }
    };
}
