/*
 * Lets Android rebuild PendingIntentWrapper objects from a Parcel by passing each parcel to the
 * wrapper's Parcel constructor.
 */
package com.vivo.garrivik.local.notification;

import android.os.Parcel;
import android.os.Parcelable;

final class PendingIntentWrapperCreator implements Parcelable.Creator<PendingIntentWrapper> {

    @Override
    public PendingIntentWrapper createFromParcel(final Parcel parcel) {
        return new PendingIntentWrapper(parcel);
    }

    @Override
    public PendingIntentWrapper[] newArray(final int size) {
        // Elements start null; the parcel system fills them.
        return new PendingIntentWrapper[size];
    }

}
