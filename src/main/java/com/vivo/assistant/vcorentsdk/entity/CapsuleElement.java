/*
 * Carries one capsule element across processes as a Parcelable: its type, text, color, icon,
 * timestamp and click PendingIntent. Callers fill it through the no-argument constructor and the
 * setters. writeToParcel and the Parcel constructor move the six fields in one fixed order.
 */
package com.vivo.assistant.vcorentsdk.entity;

import android.app.PendingIntent;
import android.graphics.Color;
import android.graphics.drawable.Icon;
import android.os.Parcel;
import android.os.Parcelable;

public final class CapsuleElement implements Parcelable {
    /**
     * No setter exists for type or color, so a locally built element keeps -1 and black; only a
     * Parcel can bring other values.
     */
    private int type = -1;//element类型
    private String text;
    private int color = Color.BLACK;
    private Icon icon;
    private long timestamp;
    private PendingIntent intent;//单个元素的点击事件

    public void setIntent(PendingIntent intent) {
        this.intent = intent;
    }

    public void setText(String text) {
        this.text =text;
    }

    public void setIcon(Icon icon){
        this.icon = icon;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public CapsuleElement() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor read for read; swapping two writes
        // shifts every later field.
        dest.writeInt(this.type);
        dest.writeString(this.text);
        dest.writeInt(this.color);
        dest.writeParcelable(this.icon, flags);
        dest.writeLong(this.timestamp);
        dest.writeParcelable(this.intent, flags);
    }

    protected CapsuleElement(Parcel in) {
        this.type = in.readInt();
        this.text = in.readString();
        this.color = in.readInt();
        this.icon = in.readParcelable(Icon.class.getClassLoader());
        this.timestamp = in.readLong();
        this.intent = in.readParcelable(PendingIntent.class.getClassLoader());
    }

    public static final Parcelable.Creator<CapsuleElement> CREATOR = new Parcelable.Creator<CapsuleElement>() {
        @Override
        public CapsuleElement createFromParcel(Parcel source) {
            return new CapsuleElement(source);
        }

        @Override
        public CapsuleElement[] newArray(int size) {
            return new CapsuleElement[size];
        }
    };
}
