/*
 * Describes one app process as a Parcelable: its identity, packages, scheduling values, last
 * activity time, and the reasons it was created or died. SpPackageRecord embeds these records in
 * its processList. writeToParcel writes a version int followed by the fields in a fixed order, and
 * readFromParcel reads them back in that same order, so moving or adding a field on only one side
 * shifts every later read. bindToMe holds another SpProcessRecord, so writing, reading and
 * printing recurse along that chain until they reach a null link.
 */
package com.sp.sdk.proc;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.Locale;

import process.AppUsageAdapter;

public class SpProcessRecord implements Parcelable{

    public String processName;
    public int pid;
    public String pkgName;
    public int pkgFlags;
    public int uid;
    public String[] pkgList;
    public String[] depPkgList;
    public int flags;
    public int states;
    public int adj;
    public int processState;
    public int schedGroup;
    public long lastActivityTime;
    public boolean isDeath;
    public String createReason;
    public String deathReason;
    public SpProcessRecord bindToMe;

    /**
     * Any version of 1 or above is read with the version 1 layout; a lower version leaves every
     * field at its default.
     */
    public void readFromParcel(Parcel in){
        int version = in.readInt();
        if(version >= 1){
            processName = AppUsageAdapter.readString(in);
            pid = in.readInt();
            pkgName = AppUsageAdapter.readString(in);
            pkgFlags = in.readInt();
            uid = in.readInt();
            pkgList = in.createStringArray();
            depPkgList = in.createStringArray();
            flags = in.readInt();

            // On the wire the order is processState, lastActivityTime, adj, states, schedGroup,
            // which differs from the declaration order and has to stay matched with writeToParcel.
            processState = in.readInt();
            lastActivityTime = in.readLong();

            adj = in.readInt();
            states = in.readInt();
            schedGroup = in.readInt();

            // Only the exact value 1 reads as true; 0 or any other int gives false.
            isDeath = in.readInt() == 1;

            createReason = AppUsageAdapter.readString(in);
            deathReason = AppUsageAdapter.readString(in);

            // readTypedObject returns null when the writer stored a null marker, which is what
            // ends the bindToMe chain.
            bindToMe = in.readTypedObject(SpProcessRecord.CREATOR);
        }
    }

    public static final Parcelable.Creator<SpProcessRecord> CREATOR
            = new Parcelable.Creator<SpProcessRecord>() {

        @Override
        public SpProcessRecord createFromParcel(Parcel parcel) {
            return new SpProcessRecord(parcel);
        }

        @Override
        public SpProcessRecord[] newArray(int size) {
            return new SpProcessRecord[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString(){
        // bindToMe is formatted with its own toString, so each process bound to this one prints on
        // its own lines beneath it.
        return String.format(Locale.getDefault(), "processName:%s\tpid:%d\tpkgName:%s\t" +
                        "pkgFlags:%d\tuid:%d\tpkgList:%s\tdepPkgList:%s\t" +
                        "flags:%d\tprocessState:%d\tlastActivityTime:%d\tadj:%d\tstates:%d\tschedGroup:%d\t" +
                        "isDeath:%s\tcreateReason:%s\tdeathReason:%s\n" +
                        "---bindToMe:\n" +
                        "%s",
                processName, pid, pkgName, pkgFlags,
                uid, Arrays.toString(pkgList), Arrays.toString(depPkgList), flags,
                processState, lastActivityTime, adj, states, schedGroup, isDeath,
                createReason, deathReason, bindToMe);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(1); // version number

        AppUsageAdapter.writeString(out, processName);
        out.writeInt(pid);
        AppUsageAdapter.writeString(out, pkgName);
        out.writeInt(pkgFlags);
        out.writeInt(uid);
        out.writeStringArray(pkgList);
        out.writeStringArray(depPkgList);
        // The flags parameter shadows the field, so this.flags is needed to write the record's own
        // flags; the parameter itself is passed on to the nested bindToMe write below.
        out.writeInt(this.flags);

        out.writeInt(processState);
        out.writeLong(lastActivityTime);

        out.writeInt(adj);
        out.writeInt(states);
        out.writeInt(schedGroup);

        out.writeInt(isDeath ? 1 : 0);

        AppUsageAdapter.writeString(out, createReason);
        AppUsageAdapter.writeString(out, deathReason);

        out.writeTypedObject(bindToMe, flags);
    }

    public SpProcessRecord(){}

    public SpProcessRecord(Parcel in){
        readFromParcel(in);
    }
}
