/*
 * Carries parallel arrays of recent task names and task ids across a Parcel, written and read in
 * that order (names, then ids), with no version number.
 */
package com.sp.sdk.proc;

import android.os.Parcel;
import android.os.Parcelable;

public class SpRecentTask implements Parcelable{

    private String[] taskNames;
    private int[] taskIds;

    protected SpRecentTask(Parcel in) {
        // Either array reads back as null when a null array was written, and the two lengths are
        // read independently of each other.
        taskNames = in.createStringArray();
        taskIds = in.createIntArray();
    }

    public SpRecentTask() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeStringArray(taskNames);
        out.writeIntArray(taskIds);
    }

    public static final Parcelable.Creator<SpRecentTask> CREATOR = new Creator<SpRecentTask>() {

        @Override
        public SpRecentTask createFromParcel(Parcel source) {
            return new SpRecentTask(source);
        }

        @Override
        public SpRecentTask[] newArray(int size) {
            return new SpRecentTask[size];
        }
    };
}
