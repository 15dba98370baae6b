/*
 * Lets Android rebuild NotificationWrapper objects from a Parcel by handing each parcel to the
 * wrapper's Parcel constructor.
 */
package com.vivo.garrivik.local.notification;

import android.os.Parcel;
import android.os.Parcelable;

final class NotificationWrapperCreator implements Parcelable.Creator<NotificationWrapper> {

    @Override
    public NotificationWrapper createFromParcel(final Parcel parcel) {
        return new NotificationWrapper(parcel);
    }

    @Override
    public NotificationWrapper[] newArray(final int size) {
        // Elements start null; the parcel system fills them.
        return new NotificationWrapper[size];
    }

}
