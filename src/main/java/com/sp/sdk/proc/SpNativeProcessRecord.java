/*
 * Carries a native process's uid, pid, name and package name across a Parcel, with a leading
 * version number that the reader checks before reading the fields. The Parcel constructor and
 * CREATOR rebuild a record by reading the fields in the same order writeToParcel writes them:
 * version, uid, pid, name, then pkgName.
 */
package com.sp.sdk.proc;

import android.os.Parcel;
import android.os.Parcelable;

import process.AppUsageAdapter;

public class SpNativeProcessRecord implements Parcelable {

    /**
     * Parcel readers build instances through CREATOR, which hands the Parcel to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<SpNativeProcessRecord> CREATOR = new Parcelable.Creator<SpNativeProcessRecord>(){

        @Override
        public SpNativeProcessRecord createFromParcel(Parcel parcel) {
            return new SpNativeProcessRecord(parcel);
        }

        @Override
        public SpNativeProcessRecord[] newArray(int size) {
            return new SpNativeProcessRecord[size];
        }
    };

    public int uid;
    public int pid;
    public String pkgName;
    public String name;

    public SpNativeProcessRecord(){}
    public SpNativeProcessRecord(Parcel in){
        readFromParcel(in);
    }

    private void readFromParcel(Parcel in){
        // Any version of 1 or above is read with the version 1 layout; a lower value consumes only
        // the version int and leaves every field at its default (0 or null).
        int version = in.readInt();
        if(version >= 1){
            uid = in.readInt();
            pid = in.readInt();
            name = AppUsageAdapter.readString(in);
            pkgName = AppUsageAdapter.readString(in);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString(){
        StringBuilder sb = new StringBuilder();
        sb.append("uid: ");
        sb.append(uid);
        sb.append("\tpid: ");
        sb.append(pid);
        sb.append("\tname: ");
        sb.append(name);
        sb.append(" pkgName:");
        sb.append(pkgName);
        sb.append("\n");
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(1); // version
        out.writeInt(uid);
        out.writeInt(pid);
        AppUsageAdapter.writeString(out, name);
        AppUsageAdapter.writeString(out, pkgName);
    }
}
