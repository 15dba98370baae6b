// Stand-in for the phone maker's assistant notification SDK (com.vivo.assistant.vcorentsdk, not
// served): the lock-screen part of a notification. This app never sets one, so it carries nothing.
package com.vivo.assistant.vcorentsdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class NewLockScreen implements Parcelable {

    public NewLockScreen() {
    }

    protected NewLockScreen(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NewLockScreen> CREATOR = new Creator<NewLockScreen>() {
        @Override
        public NewLockScreen createFromParcel(Parcel in) {
            return new NewLockScreen(in);
        }

        @Override
        public NewLockScreen[] newArray(int size) {
            return new NewLockScreen[size];
        }
    };
}
