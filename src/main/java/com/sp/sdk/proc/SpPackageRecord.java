/*
 * Carries a package's name, uid, flags and its process records across a Parcel, nesting each
 * SpProcessRecord through that class's CREATOR. writeToParcel emits a version int, then pkgName,
 * uid, pkgFlags and the typed process array, and readFromParcel has to consume them in exactly
 * that order. toString renders one package line followed by one indexed line per process.
 */
package com.sp.sdk.proc;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Locale;

import process.AppUsageAdapter;

public class SpPackageRecord implements Parcelable {

    public String pkgName;
    public int uid;
    public int pkgFlags;
    public SpProcessRecord[] processList;

    public SpPackageRecord(){}

    public SpPackageRecord(Parcel in){
        readFromParcel(in);
    }

    /**
     * Numbers each process from zero, so two records give "[0]:<first>\n[1]:<second>\n"; a null or
     * zero-length array gives "No process" instead.
     */
    private String describeProcesses(){
        StringBuilder sb = new StringBuilder();
        final int size = (processList != null ? processList.length : 0);
        if(size > 0){
            for(int i = 0; i < size; i++){
                sb.append('[');
                sb.append(i);
                sb.append("]:");
                sb.append(processList[i]);
                sb.append('\n');
            }
        }
        else{
            sb.append("No process");
        }
        return sb.toString();
    }

    public void readFromParcel(Parcel in){
        int version = in.readInt();
        if(version >= 1) {
            // version 1
            pkgName = AppUsageAdapter.readString(in);
            uid = in.readInt();
            pkgFlags = in.readInt();

            // A null array written by writeTypedArray comes back here as null, not as an empty
            // array, so processList can be null after reading.
            processList = in.createTypedArray(SpProcessRecord.CREATOR);
        }
    }

    public static final Parcelable.Creator<SpPackageRecord> CREATOR = new Parcelable.Creator<SpPackageRecord>() {

        @Override
        public SpPackageRecord createFromParcel(Parcel pkg) {
            return new SpPackageRecord(pkg);
        }

        @Override
        public SpPackageRecord[] newArray(int size) {
            return new SpPackageRecord[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString(){
        // A null or empty pkgName prints as the text "null", and the numbers are formatted for the
        // device's default locale.
        return String.format(Locale.getDefault(), "pkgName:%s\tuid:%d\tpkgFlags:%d\n" +
                "---processList:\n%s",
                (TextUtils.isEmpty(pkgName)?"null":pkgName), uid, pkgFlags, describeProcesses());
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(1); // version number

        // version 1
        AppUsageAdapter.writeString(out, pkgName);
        out.writeInt(uid);
        out.writeInt(pkgFlags);

        out.writeTypedArray(processList, flags);
    }
}
